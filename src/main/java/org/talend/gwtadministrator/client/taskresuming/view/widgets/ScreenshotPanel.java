/*
 * Shows the screenshot of a job part together with clickable icons for its checkpoints, logs and
 * tRunJob components. The icons are placed at their coordinates in an absolute layout. A grid
 * selection loads the image, by URL, and the icon data, which is fetched once for each job name
 * and part id and then cached. Icons whose part id matches the loaded one blink through a single
 * 500 ms timer that reschedules itself. Clicking an icon selects its grid row, clicking a tRunJob
 * icon opens the child job, and an up button opens the parent job; opening another job also clears
 * the grid selection.
 */
package org.talend.gwtadministrator.client.taskresuming.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.taskresuming.model.Hotspot;
import org.talend.gwtadministrator.client.taskresuming.model.JobKey;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;
import org.talend.gwtadministrator.client.taskresuming.model.icon.TRunJobIcon;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingGridService;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.client.taskresuming.view.modules.CheckpointGridView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.widgets.CustomizableImage;

public class ScreenshotPanel extends ContentPanel {

    private Image backImage;

    /**
     * Null while no blink timer runs; blinkEffect creates at most one, and cancelBlinkEffect
     * resets the field to null.
     */
    private Timer blinkEffectTimer;

    /**
     * Created once and reused. Its listener reads currentSelectedHotspot at click time, so it
     * always follows the hotspot drawn last.
     */
    private Button upToParentJobButton;

    private CheckpointGridView gridView;

    // just buffer current selected hotspot.
    private Hotspot currentSelectedHotspot;

    // hotspots already fetched, by job name and part id
    private Map<JobKey, Hotspot> cachedHotspots = new HashMap<JobKey, Hotspot>();

    // panels of the icons belonging to the selected record, they blink
    private List<ContentPanel> blinkPanels = new ArrayList<ContentPanel>();

    // panels of all icons drawn over the screenshot
    private List<ContentPanel> iconDivs = new ArrayList<ContentPanel>();

    private EventBus eventBus;

    /**
     * Sets only the event bus: no layout, image, toolbar or grid listener is created, and gridView
     * stays null, so load cannot run on an instance built this way.
     */
    public ScreenshotPanel(EventBus eventBus) {
        super();
        setEventBus(eventBus);
    }

    public ScreenshotPanel(CheckpointGridView gridView, EventBus eventBus) {
        super();
        this.eventBus = eventBus;
        this.gridView = gridView;
        setBorders(false);
        setBodyBorder(false);
        // The absolute layout lets each icon panel be placed with setPosition at the icon's
        // coordinates.
        setLayout(new AbsoluteLayout());
        setHeight(260);

        setScrollMode(Style.Scroll.AUTO);

        // init creates backImage and the hidden top toolbar that load and drawUpToParentButton
        // rely on.
        init();
        this.gridView.getGrid().getSelectionModel().addListener(Events.SelectionChange,
                new Listener<SelectionChangedEvent<BeanModel>>() {

                    @Override
                    public void handleEvent(SelectionChangedEvent<BeanModel> be) {
                        // An empty selection, such as the one deselectAll causes in
                        // loadScreenshotByPartId, does nothing, so the screenshot on display
                        // stays.
                        if (be.getSelection().size() > 0) {
                            TaskResumingBean resumingBean = be.getSelectedItem().getBean();

                            load(resumingBean.getJobName(), resumingBean.getPartId());

                            // Sends the first selected model to other sub modules as an
                            // OnGridSelect event.
                            ModelData modelData = be.getSelection().get(0);
                            if (null != modelData) {
                                getEventBus().fireEvent(
                                        new SubModuleEvent(SubModuleEvent.EventType.OnGridSelect, modelData));
                            }
                        }
                    }

                });

    }

    /**
     *
     * @param jobName
     * @param partId
     */
    public void load(String jobName, String partId) {
        // The image and the icons are both keyed by the same part id, so they always belong to the
        // same job part.
        loadBackImage(partId);
        loadHotpot(partId, jobName);

    }

    private void init() {
        this.backImage = new Image();
        this.backImage.setVisible(false);
        add(this.backImage);

        setTopComponent(new ToolBar());
        getTopComponent().setVisible(false);
    }

    protected void loadBackImage(String partId) {
        // A relative URL that carries the grid service's current history id and the part id; the
        // image stays hidden until the first call.
        this.backImage.setUrl("resumingScreenshot?taskExecutionHistoryId="
                + ((TaskResumingGridService) this.gridView.getService()).getTaskExecutionHistoryId() + "&partId="
                + partId);
        this.backImage.setVisible(true);
    }

    /**
     * Draws the icons of the job, from the cache or fetched from the server.
     *
     * @param partId
     * @param jobName
     */
    private void loadHotpot(final String partId, final String jobName) {

        setHeadingHtml(I18nUtils.getMessages().taskresuming_recoveryCheckPoints_screenshot_title() + " " + jobName);

        JobKey jobKey = new JobKey(jobName, partId);
        // A cache hit redraws without calling the server. A miss fetches the data and caches it.
        Hotspot hotspot = this.cachedHotspots.get(jobKey);
        if (hotspot == null) {
            fetchHotspot(partId, jobName);
        } else {
            drawHotspot(hotspot, partId);
        }
    }

    public void fetchHotspot(final String partId, final String jobName) {
        // The progress box is closed in both the failure and the success callback.
        final MessageBox box = MessageBox.progress("Please wait", "Loading items...", "Initializing...");
        TaskResumingService.Util.getInstance().getHotspotById(
                ((TaskResumingGridService) this.gridView.getService()).getTaskExecutionHistoryId(), partId,
                new AsyncCallback<Hotspot>() {

                    public void onFailure(Throwable caught) {
                        box.close();
                        MessageManager.displayMsg(caught.getMessage());
                    }

                    public void onSuccess(Hotspot hotspot) {
                        JobKey jobKey = new JobKey(jobName, partId);
                        // Cached before drawing; entries are only added, so a revisited part is
                        // never fetched again by this panel.
                        cachedHotspots.put(jobKey, hotspot);
                        box.close();
                        drawHotspot(hotspot, partId);
                    }
                });
    }

    private void drawHotspot(Hotspot hotspot, String partId) {
        // Removes the previous icons and resets the blink list before the three icon groups are
        // drawn.
        initHotspot();
        drawIcons(hotspot.getCheckpointIcons(), partId);
        drawIcons(hotspot.getLogIcons(), partId);
        drawIcons(hotspot.getTRunJobs(), partId);

        // Without a parent job the toolbar stays hidden, because initHotspot has just hidden it.
        if (hotspot.getHaveParentJob()) {
            drawUpToParentButton(hotspot);
        }
        // Runs after blinkPanels has been refilled; a timer that is already running picks up the
        // new panels on its next tick.
        blinkEffect();
    }

    private void initHotspot() {
        // iconDivs still holds panels from earlier draws, so only panels that are still children
        // are removed.
        if (blinkPanels != null) {
            blinkPanels.clear();
            getTopComponent().setVisible(false);
            // avoid remove exception of GXT
            for (ContentPanel div : iconDivs) {
                if (getItems().contains(div)) {
                    this.remove(div);
                }

            }
        }
    }

    /**
     *
     * @param icons
     * @param partId the partId of selected record , will add an border
     */
    private void drawIcons(final BaseIcon[] icons, String partId) {
        // A null or empty array draws nothing and also skips the doLayout call below, which runs
        // once for each non-empty array.
        if (null != icons && icons.length > 0) {
            for (int i = 0; i < icons.length; i++) {

                final BaseIcon icon = icons[i];
                ContentPanel divContainer = new ContentPanel();
                divContainer.setHeaderVisible(false);
                divContainer.setBodyBorder(false);
                // if original, just add border and select original checkpoint or warning;
                if (partId != null && partId.equals(icon.getPartId())) {
                    // Only icons whose part id equals the loaded part id blink; for example,
                    // loading part id p2 makes an icon with part id p2 blink.
                    this.blinkPanels.add(divContainer);
                }

                CustomizableImage iconImage = new CustomizableImage();

                iconImage.addDbClickEvent(new CustomizableImage.DbClickListener() {

                    @Override
                    public void onDbClick(Widget sender) {
                        // A double click on any icon, including a tRunJob icon, selects the grid
                        // row with that icon's part id.
                        setOneRowSelected(icon.getPartId());
                    }
                });

                iconImage.addClickHandler(new ClickHandler() {

                    public void onClick(ClickEvent event) {

                        if (icon instanceof TRunJobIcon) {
                            // Opens the child job's screenshot and uses the icon's label as the
                            // job name.
                            loadScreenshotByPartId(((TRunJobIcon) icon).getChildJobPartId(), icon.getLabel());
                        } else {
                            setOneRowSelected(icon.getPartId());
                        }

                    }

                });

                if (!StringUtil.isEmpty(icon.getImageName())) {
                    // Takes the text before the first dot of the image name, so an image named
                    // a.b.png gives the key resuming_a; if no resource exists under that key, the
                    // image gets none.
                    String iconKey = "resuming_" + icon.getImageName().split("\\.")[0];
                    if (AdmIcons.INSTANCE.getResource(iconKey) != null) {
                        ImageResource imageResource = (ImageResource) AdmIcons.INSTANCE.getResource(iconKey);
                        iconImage.setResource(imageResource);
                    }

                    // tRunJob panels are made fully transparent, so only the screenshot shows
                    // below the clickable area.
                    if (icon instanceof TRunJobIcon) {
                        // transparent the tRunJob background
                        divContainer.setBodyStyle("background-color:transparent;opacity:0;filter:alpha(opacity=0)");
                    }
                }

                iconImage.setTitle(icon.getLabel());
                DOM.setStyleAttribute(iconImage.getElement(), "cursor", "pointer");

                divContainer.add(iconImage);

                Integer left = icon.getCoordinate().getX();
                Integer top = icon.getCoordinate().getY();
                divContainer.setPosition(left, top);

                // fit border with width of div
                divContainer.setSize(iconImage.getWidth(), iconImage.getHeight());

                // The panel is sized to the image's width and height at this point so that the
                // blink border fits the icon.
                add(divContainer);
                // Kept so that initHotspot can remove the panel on the next draw.
                this.iconDivs.add(divContainer);
            }
            // resize panel length , when content greater than screen
            doLayout();
        }

    }

    private void drawUpToParentButton(Hotspot hotspot) {
        // recall when open child job
        currentSelectedHotspot = hotspot;
        // currentSelectedHotspot is updated on every call because the single listener below is
        // registered only once.
        if (upToParentJobButton == null) {
            upToParentJobButton = new Button();
            upToParentJobButton.setIcon(IconUtil.create(AdmIcons.INSTANCE.resuming_go_up()));
            upToParentJobButton.setToolTip(I18nUtils.getMessages().taskresuming_recoveryCheckPoints_upToParent_desc());
            ToolBar toolbar = (ToolBar) getTopComponent();

            toolbar.add(upToParentJobButton);
            upToParentJobButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

                @Override
                public void componentSelected(ButtonEvent ce) {
                    loadScreenshotByPartId(ScreenshotPanel.this.currentSelectedHotspot.getParentJobPartId(),
                            ScreenshotPanel.this.currentSelectedHotspot.getParentJobName());

                }
            });
        }
        getTopComponent().setVisible(true);
        doLayout();
    }

    /**
     *
     * @param partId
     */
    private void setOneRowSelected(String partId) {
        // findItem returns null when no loaded model has that part id. If the selection does
        // change, the grid listener reloads the screenshot for that part.
        this.gridView.getGrid().getSelectionModel().select(true, new ModelData[] { findItem(partId) });
    }

    /**
     *
     * @param partId
     * @return the grid model with this partId, or null
     */
    private ModelData findItem(String partId) {
        // Searches only the models loaded in the store, compares their partId property and returns
        // the first match.
        for (ModelData model : this.gridView.getStore().getModels()) {
            if (model.get("partId") != null && model.get("partId").equals(partId)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Toggles the border of the selected record's icons periodically, so they blink.
     */
    public void blinkEffect() {

        if (null == this.blinkEffectTimer) {
            final int delayMillis = 500;

            // currentState starts false, so the first tick sets a 0px border; after that the
            // border alternates between 1px and 0px every 500 ms.
            this.blinkEffectTimer = new Timer() {

                boolean currentState = false;

                @Override
                public void run() {

                    for (ContentPanel blinkPanel : ScreenshotPanel.this.blinkPanels) {

                        if (this.currentState) {
                            blinkPanel.el().applyStyles("border-width:1px;border-color:red;border-style:outset;");
                        } else {
                            blinkPanel.el().applyStyles("border-width:0px;border-color:red;border-style:outset;");
                        }

                        blinkPanel.focus();
                    }
                    this.currentState = !this.currentState;
                    // The timer reschedules itself, so it keeps running until cancelBlinkEffect
                    // cancels it.
                    schedule(delayMillis);
                }
            };
            this.blinkEffectTimer.schedule(delayMillis);
        }
    }

    public void loadScreenshotByPartId(String partId, String jobName) {

        // A part id or job name that is null or empty leaves both the screenshot and the selection
        // unchanged.
        if (!StringUtil.isEmpty(partId) && !StringUtil.isEmpty(jobName)) {
            this.load(jobName, partId);
            // clear the grid selection, so the screenshot is not loaded twice
            if (this.gridView.getGrid().getSelectionModel().getSelection().size() > 0) {
                // Deselecting fires a selection change with an empty selection, which the grid
                // listener ignores.
                this.gridView.getGrid().getSelectionModel().deselectAll();
            }

        }
    }

    public void cancelBlinkEffect() {
        if (this.blinkEffectTimer != null) {
            this.blinkEffectTimer.cancel();
            // Resetting the field lets a later blinkEffect call start a new timer.
            this.blinkEffectTimer = null;
        }

    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
