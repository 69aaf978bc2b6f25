/*
 * Adds a launch-resuming button and an info section to the paging toolbar of the checkpoint grid.
 * The button is enabled only while the selected grid record has the CHECKPOINT log type, and it is
 * disabled after every store load. A click sends the selected record's part id and the grid
 * service's task execution history id to the resuming service. If that succeeds, the returned
 * request id is turned into a history id and stored in the sub module. Three seconds later the
 * wait box closes and the info refresher restarts.
 */
package org.talend.gwtadministrator.client.taskresuming.view.widgets;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.statistics.view.widgets.ToolBarInfo;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_TYPE;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingGridService;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.client.taskresuming.view.modules.CheckpointGridView;
import org.talend.gwtadministrator.client.taskresuming.view.modules.TaskResumingSubModule;
import org.talend.gwttoolkit.client.custom.widget.TalendPagingToolBar;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;

public class ResumingToolBar extends TalendPagingToolBar {

    /**
     * Created disabled in init; only the grid selection listener enables it, and only for
     * checkpoint records.
     */
    private Button launchButton;

    /**
     * Gets the current history id from startRefresher; this class starts and stops its refresher.
     */
    private ToolBarInfo toolBarInfo;

    private CheckpointGridView gridView;

    public ResumingToolBar(CheckpointGridView gridView, int pageSize) {
        super(pageSize);
        // Must be set before init, because init ends in startRefresher, which reads this grid
        // view's service.
        this.gridView = gridView;
        // Creates launchButton, which the listeners registered below enable and disable.
        init();//init toolbar button enity
        // only checkpoint records can be resumed
        this.gridView.getGrid().getSelectionModel().addListener(Events.SelectionChange,
                new Listener<SelectionChangedEvent<BeanModel>>() {

                    @Override
                    public void handleEvent(SelectionChangedEvent<BeanModel> be) {

                        // An empty selection always disables the button.
                        if (be.getSelection().size() > 0) {

                            // Only the event's selected item decides the button state.
                            TaskResumingBean resumingBean = be.getSelectedItem().getBean();
                            // LOG_TYPE.get maps the bean's raw log type to the enum;
                            // CHECKPOINT.equals is false for any other result, null included, so
                            // the button is then disabled.
                            LOG_TYPE logType = LOG_TYPE.get(resumingBean.getLogType());

                            if (LOG_TYPE.CHECKPOINT.equals(logType)) {
                                launchButton.enable();
                            } else {
                                launchButton.disable();
                            }

                        } else {
                            launchButton.disable();
                        }
                    }

                });
        // Every load of the grid's store, for example a page change, disables the button until a
        // later selection change enables it again.
        this.gridView.getStore().getLoader().addLoadListener(new LoadListener() {

            public void loaderLoad(LoadEvent le) {
                launchButton.disable();
            }

        });

    }

    /**
     * Adds the launch button and the info part of the toolbar.
     */
    private void init() {

        //view
        add(new SeparatorToolItem());

        this.launchButton = new Button();
        this.launchButton.setIcon(IconUtil.create(AdmIcons.INSTANCE.jobConductor_run()));
        this.launchButton.setText(I18nUtils.getMessages().taskresuming_button_launch_resuming_title());
        // Starts disabled because no record is selected yet.
        this.launchButton.disable();
        this.launchButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {

                // Reads the selection when the button is clicked; with nothing selected the value
                // is null and the click does nothing.
                BeanModel beanModel = (BeanModel) ResumingToolBar.this.gridView.getGrid().getSelectionModel().getSelectedItem();
                if (beanModel != null) {
                    TaskResumingBean bean = beanModel.getBean();
                    onLaunchingResuming(bean);
                }
            }

        });

        add(this.launchButton);

        // view info
        add(new SeparatorToolItem());
        // toolBarInfo must exist before startRefresher on the next line uses it.
        this.toolBarInfo = new ToolBarInfo(this);
        startRefresher();

    }

    /**
     * Builds a new wrench button with a menu of two check items on each call; the items have
     * listeners attached but hold no further state here.
     */
    protected Button createFilterButton() {

        Button button = new Button();
        button.setIcon(IconUtil.create(Icons.INSTANCE.wrench_orange()));
        Menu menu = new Menu();
        final CheckMenuItem menuItem1 = new CheckMenuItem(I18nUtils.getMessages().taskresuming_config_showOtherlogs());
        menuItem1.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {

            }
        });
        menu.add(menuItem1);

        final CheckMenuItem menuItem2 = new CheckMenuItem(
                I18nUtils.getMessages().taskresuming_config_showHaveContextInformation());
        menuItem2.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {

            }
        });
        menu.add(menuItem2);

        button.setMenu(menu);

        return button;
    }

    private void onLaunchingResuming(TaskResumingBean bean) {

        final String partId = bean.getPartId();

        // The cast requires the grid view's service to be a TaskResumingGridService; the id is the
        // one the grid is showing when the click happens.
        final Integer taskExecutionHistoryId = ((TaskResumingGridService) this.gridView.getService())
                .getTaskExecutionHistoryId();

        TaskResumingService.Util.getInstance().launchResuming(taskExecutionHistoryId, partId,
                new AsyncCallback<String>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        // A failed launch only shows the error, because no wait box has been
                        // opened yet.
                        MessageManager.displayMsg(caught.getMessage());
                    }

                    @Override
                    public void onSuccess(final String requestId) {

                        // The wait box is opened only after the launch succeeds. The second call's
                        // failure handler or the timer below closes it.
                        final MessageBox box = MessageBox.wait("", I18nUtils.getMessages()
                                .taskresuming_launching_waiting_message(), I18nUtils.getMessages()
                                .taskresuming_launching_waiting_title());
                        // Turns the request id returned by the launch into a task execution
                        // history id.
                        TaskResumingService.Util.getInstance().checkTaskExecutionHistoryId(requestId,
                                new AsyncCallback<Integer>() {

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        box.close();
                                        MessageManager.displayMsg(caught.getMessage());

                                    }

                                    @Override
                                    public void onSuccess(final Integer taskExecutionHistoryId) {
                                        // This runs whether or not the returned id is null. After
                                        // the 3000 ms delay it disables the button, closes the box
                                        // and restarts the refresher.
                                        Timer timer = new Timer() {

                                            @Override
                                            public void run() {
                                                ResumingToolBar.this.launchButton.disable();
                                                box.close();
                                                startRefresher();

                                            }
                                        };
                                        timer.schedule(3000);
                                        // A null id leaves the sub module's stored history id
                                        // unchanged.
                                        if (taskExecutionHistoryId != null) {
                                            TaskResumingSubModule.getInstance().setTaskExecutionHistoryId(
                                                    taskExecutionHistoryId);
                                        }
                                    }
                                });

                    }

                });

    }

    public void startRefresher() {
        // Reads the grid service's id again on every call, so the refresher follows whatever
        // history the grid shows at that moment.
        this.toolBarInfo.setTaskExecutionHistoryId(((TaskResumingGridService) this.gridView.getService())
                .getTaskExecutionHistoryId());
        this.toolBarInfo.startRefresher();
    }

    public void stopRefresher() {
        this.toolBarInfo.stopRefresher();
    }

}
