/*
 * Shows a read-only summary of one task execution in four collapsible field sets: task details,
 * job execution details, context parameter values and JVM parameter values. init builds all fields
 * once, empty; load fetches the execution record by id through the task resuming service and
 * copies its values into the fields when the reply arrives. The id passed to load is kept in a
 * field so the toolbar's refresh button can fetch the same execution again. Fields are only filled
 * on success, so a failed fetch leaves the previous values in place.
 */
package org.talend.gwtadministrator.client.taskresuming.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwttoolkit.client.custom.widget.TextAreaWithScroll;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;

public class ExecutionInfoPanel extends ContentPanel {

    /**
     * GWT.create resolves the messages interface through deferred binding, giving the localized
     * refresh labels and the load-success message.
     */
    protected ToolkitMessages toolkitMessages = (ToolkitMessages) GWT.create(ToolkitMessages.class);

    private TextField<String> taskTextField;

    private TextField<String> taskStartDateTextField;

    private TextField<String> taskEndDateTextField;

    private TextField<String> executionTimeTextField;

    private TextField<String> projectTextField;

    /**
     * Holds the execution's detailed status text.
     */
    private TextField<String> taskDetailTextField;

    private TextField<String> versionTextField;

    private TextField<String> contextTextField;

    private TextField<String> jobTextField;

    private TextField<String> jobStartDateTextField;

    private TextField<String> jobEndDateTextField;

    private TextField<String> jobDurationTextField;

    private TextField<String> jobServerTextField;

    /**
     * This field and contextValueTextField are typed as TextField but hold TextAreaWithScroll
     * instances created in init, so multi-line parameter lists fit in a 100-pixel-high box.
     */
    private TextField<String> jvmValueTextField;

    private TextField<String> contextValueTextField;

    /**
     * Last non-null id given to load; it stays null until then, and the refresh button reloads
     * whatever it holds.
     */
    private Integer taskExecutionHistoryId;

    /**
     * The toolbar is attached before init builds the form; FitLayout suits this panel because init
     * adds exactly one child, the form container.
     */
    public ExecutionInfoPanel() {
        setHeaderVisible(false);
        setLayout(new FitLayout());
        setFrame(false);

        // toolbar
        ToolBar toolbar = new ToolBar();
        toolbar.add(getRefreshButton(true));
        setTopComponent(toolbar);

        init();
    }

    protected void init() {
        FormPanel container = new FormPanel();
        container.setFrame(false);

        FormLayout formLayout = new FormLayout();
        // Each field set gets its own FormLayout instance with the same 105-pixel label column,
        // because a layout is bound to one container; the later sets create new ones rather than
        // reuse this one.
        formLayout.setLabelWidth(105);

        // Task Fieldset
        FieldSet taskSet = new FieldSet();
        taskSet.setCollapsible(true);
        taskSet.setLayout(formLayout);
        taskSet.setHeadingHtml(I18nUtils.getMessages().taskresuming_task());

        // Every field is read-only: the panel only displays the record, and values arrive solely
        // from load.
        taskTextField = new TextField<String>();
        taskTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_task());
        taskTextField.setReadOnly(true);
        taskSet.add(taskTextField);

        taskStartDateTextField = new TextField<String>();
        taskStartDateTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_startDate());
        taskStartDateTextField.setReadOnly(true);
        taskSet.add(taskStartDateTextField);

        taskEndDateTextField = new TextField<String>();
        taskEndDateTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_endDate());
        taskEndDateTextField.setReadOnly(true);
        taskSet.add(taskEndDateTextField);

        executionTimeTextField = new TextField<String>();
        executionTimeTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_executeTime());
        executionTimeTextField.setReadOnly(true);
        taskSet.add(executionTimeTextField);

        // The detail field is placed before project here, so the on-screen order differs from the
        // order in which load fills the fields.
        taskDetailTextField = new TextField<String>();
        taskDetailTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_taskDetail());
        taskDetailTextField.setReadOnly(true);
        taskSet.add(taskDetailTextField);

        projectTextField = new TextField<String>();
        projectTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_project());
        projectTextField.setReadOnly(true);
        taskSet.add(projectTextField);

        versionTextField = new TextField<String>();
        versionTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_version());
        versionTextField.setReadOnly(true);
        taskSet.add(versionTextField);

        contextTextField = new TextField<String>();
        contextTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_task_context());
        contextTextField.setReadOnly(true);
        taskSet.add(contextTextField);

        container.add(taskSet);

        // Job Execution FieldSet
        FieldSet jobExecutionSet = new FieldSet();
        jobExecutionSet.setCollapsible(true);

        formLayout = new FormLayout();
        formLayout.setLabelWidth(105);
        jobExecutionSet.setLayout(formLayout);
        jobExecutionSet.setHeadingHtml(I18nUtils.getMessages().taskresuming_jobExecution());

        jobTextField = new TextField<String>();
        jobTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jobExecution_job());
        jobTextField.setReadOnly(true);
        jobExecutionSet.add(jobTextField);

        jobStartDateTextField = new TextField<String>();
        jobStartDateTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jobExecution_startDate());
        jobStartDateTextField.setReadOnly(true);
        jobExecutionSet.add(jobStartDateTextField);

        jobEndDateTextField = new TextField<String>();
        jobEndDateTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jobExecution_endDate());
        jobEndDateTextField.setReadOnly(true);
        jobExecutionSet.add(jobEndDateTextField);

        jobDurationTextField = new TextField<String>();
        jobDurationTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jobExecution_duration());
        jobDurationTextField.setReadOnly(true);
        jobExecutionSet.add(jobDurationTextField);

        jobServerTextField = new TextField<String>();
        jobServerTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jobExecution_jobServer());
        jobServerTextField.setReadOnly(true);
        jobExecutionSet.add(jobServerTextField);

        container.add(jobExecutionSet);

        // context parameters value fieldset
        FieldSet contextSet = new FieldSet();
        contextSet.setCollapsible(true);

        formLayout = new FormLayout();
        formLayout.setLabelWidth(105);
        contextSet.setLayout(formLayout);
        contextSet.setHeadingHtml(I18nUtils.getMessages().taskresuming_contextParameters());

        // A scrolling text area with a fixed 100-pixel height, so a long list of context values
        // scrolls inside the box instead of growing the form.
        contextValueTextField = new TextAreaWithScroll();
        contextValueTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_contextParameters_contextValues());
        contextValueTextField.setHeight(100);
        contextValueTextField.setReadOnly(true);
        contextSet.add(contextValueTextField);

        container.add(contextSet);

        // jvm parameters value fieldset
        FieldSet jvmSet = new FieldSet();
        jvmSet.setCollapsible(true);

        formLayout = new FormLayout();
        formLayout.setLabelWidth(105);
        jvmSet.setLayout(formLayout);
        jvmSet.setHeadingHtml(I18nUtils.getMessages().taskresuming_jvmParameters());

        jvmValueTextField = new TextAreaWithScroll();
        jvmValueTextField.setFieldLabel(I18nUtils.getMessages().taskresuming_jvmParameters_jvmValues());
        jvmValueTextField.setHeight(100);
        jvmValueTextField.setReadOnly(true);
        jvmSet.add(jvmValueTextField);

        container.add(jvmSet);

        container.setHeaderVisible(false);
        container.setBodyBorder(false);
        container.setBorders(false);
        container.setHeight(625);
        container.setWidth(1230);
        // With scroll mode AUTO, content larger than the form's 1230 by 625 pixel area shows
        // scrollbars instead of being clipped.
        container.setScrollMode(Style.Scroll.AUTO);

        add(container);
    }

    public void load(final Integer taskExecutionHistoryId) {
        // A null id is ignored: nothing is fetched and the stored id and field values stay as they
        // were, so clicking refresh before any load does nothing.
        if (taskExecutionHistoryId != null) {
            // Stored before the call, so a refresh reloads this id even if this fetch fails.
            this.taskExecutionHistoryId = taskExecutionHistoryId;
            TaskResumingService.Util.getInstance().getTaskExecutionHistoryById(taskExecutionHistoryId,
                    new AsyncCallback<TaskExecutionHistoryBean>() {

                        @Override
                        public void onFailure(Throwable caught) {
                            MessageManager.displayMsg(caught.getMessage());
                        }

                        @Override
                        public void onSuccess(final TaskExecutionHistoryBean executionBean) {
                            taskTextField.setValue(executionBean.getTaskLabel());
                            // Dates arrive as values and are formatted for display by
                            // StringUtil.formatDate, while both durations arrive already formatted
                            // as strings in the record.
                            taskStartDateTextField.setValue(StringUtil.formatDate(executionBean.getTaskStartDate()));
                            taskEndDateTextField.setValue(StringUtil.formatDate(executionBean.getTaskEndDate()));
                            executionTimeTextField.setValue(executionBean.getTaskDurationStr());
                            taskDetailTextField.setValue(executionBean.getDetailedStatus());
                            projectTextField.setValue(executionBean.getProjectName());
                            jobTextField.setValue(executionBean.getTalendJobName());
                            versionTextField.setValue(executionBean.getTalendJobVersion());

                            jobStartDateTextField.setValue(StringUtil.formatDate(executionBean.getServerJobStartDate()));
                            jobEndDateTextField.setValue(StringUtil.formatDate(executionBean.getServerJobEndDate()));
                            jobDurationTextField.setValue(executionBean.getServerJobDurationStr());
                            contextTextField.setValue(executionBean.getContextName());
                            jobServerTextField.setValue(executionBean.getExecutionServerName());

                            // Context Parameters FieldSet
                            contextValueTextField.setValue(executionBean.getContextValues());

                            // JVM Parameters FieldSet
                            jvmValueTextField.setValue(executionBean.getJvmValues());

                            // The success message is shown only after every field has been set.
                            MessageManager.displayMsg(toolkitMessages.common_loadData_ok());
                        }
                    });
        }
    }

    /**
     * Builds a new button on each call; with addCommonListener false it has no click handler and
     * the caller must add one, with true a click reruns load with the stored id.
     */
    protected Button getRefreshButton(boolean addCommonListener) {
        Button refreshButton = null;
        if (refreshButton == null) {
            refreshButton = new Button();
            refreshButton.setText(toolkitMessages.common_action_refresh());
            refreshButton.setTitle(toolkitMessages.common_action_refresh_desc());
            refreshButton.setIcon(IconUtil.create(Icons.INSTANCE.refresh()));
            if (addCommonListener) {
                refreshButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

                    @Override
                    public void componentSelected(ButtonEvent ce) {
                        // Reads the field at click time, so it uses the id from the most recent
                        // non-null load, or does nothing if load never got one.
                        load(taskExecutionHistoryId);
                    }
                });
            }
        }

        return refreshButton;
    }

}
