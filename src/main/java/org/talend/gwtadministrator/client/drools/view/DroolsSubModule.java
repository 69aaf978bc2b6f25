/*
 * Sub-module view that shows a page in an inline frame, with the page address fetched from the
 * server, and lets the user refresh it. initViewPanel builds a fit-layout panel with a refresh
 * toolbar and starts the first fetch. Each fetch, whether at start-up or from the refresh button
 * through load, calls the Drools RPC service. When the URL arrives, the callback replaces any
 * earlier frame with a new one. The panel field is shared with the fetch callback, so the panel
 * must be built before any callback runs.
 */
package org.talend.gwtadministrator.client.drools.view;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Frame;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.drools.service.DroolsService;
import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class DroolsSubModule extends AbstractSubModule {

    /**
     * Holds the frame currently in the panel. It stays null until the first successful fetch,
     * which lets onSuccess tell whether there is an old frame to remove.
     */
    private Frame frame = null;

    /**
     * Created once in initViewPanel and written to by every fetch callback, which adds the new
     * frame to it.
     */
    private ContentPanel panel;

    /**
     * DroolsSubModule constructor.
     * 
     * @param userBean
     */
    public DroolsSubModule(UserBean userBean, I18nHandler i18nHandler) {
        super(userBean, i18nHandler);
    }

    public DroolsSubModule(UserBean userBean) {
        this(userBean, I18nGlobalUtils.getInstance());
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_drools();
    }

    public AbstractSubModule getInstance(UserBean userBean) {
        return new DroolsSubModule(userBean, I18nGlobalUtils.getInstance());
    }

    protected ContentPanel initViewPanel() {
        panel = new ContentPanel();
        panel.setHeaderVisible(false);
        panel.setLayout(new FitLayout());

        // The refresh button reruns the whole fetch through load, so the URL is asked for again
        // instead of the old frame simply being reloaded.
        Button b = new Button(I18nUtils.getMessages().button_refresh());
        b.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.refresh()));
        b.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                load();
            }
        });
        
        ToolBar toolBar = new ToolBar();
        toolBar.add(b);
        panel.setTopComponent(toolBar);

        // Starts the first fetch while the panel is still being built; the frame is added later,
        // when the server answers.
        loadFrame();

        return panel;
    }

    protected void loadFrame() {
        DroolsService.Util.getInstance().getDroolsUrl(new AsyncCallback<String>() {

            @Override
            public void onSuccess(String url) {
                // Clears the panel only when an earlier frame exists, so repeated refreshes never
                // stack frames on top of each other.
                if (null != frame)
                    panel.removeAll();

                // relative URLs are resolved against the Guvnor webapp on the current host
                if(url.startsWith("http")){
                	frame = new Frame(url);
                }
                else
                	frame = new Frame(Window.Location.getProtocol()+"//"+Window.Location.getHost()+"/drools-guvnor"+url);

                frame.setStyleName("businessmodel-frame");

                panel.add(frame);
                // Relayout is needed after adding the frame, so that the fit layout sizes the new
                // frame to fill the panel.
                panel.layout();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void load() {
        loadFrame();
    }

    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.drools();
    }

}
