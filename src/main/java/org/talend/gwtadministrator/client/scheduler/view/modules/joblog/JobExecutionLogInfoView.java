/*
 * Builds the detail form shown for one selected log entry. It lists the info fields except the
 * preview, and shows the full log as a 200-pixel text area whose button opens that execution's log
 * in a new browser window. The configuration is created in a static method passed to the
 * superclass constructor. Its listener therefore holds the owning JobExecutionLogView and reads
 * the task and execution ids at click time, not when the form is built.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.joblog;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.google.gwt.user.client.Window;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBeanDesc;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.widgets.infoview.InfoFieldDescriptor;
import org.talend.gwttoolkit.client.widgets.infoview.InfoViewConfig;
import org.talend.gwttoolkit.client.widgets.infoview.MyVerticalInformationsView;
import org.talend.gwttoolkit.client.widgets.infoview.field.FieldOption;

public class JobExecutionLogInfoView extends MyVerticalInformationsView<JobExecutionLogBean, FormService<JobExecutionLogBean>> {

    public JobExecutionLogInfoView(EventBus eventBus, final JobExecutionLogView jobExecutionLogView) {
        super(eventBus, initInfoViewConfig(jobExecutionLogView));
    }

    /**
     * Both duplicate hooks name the id field.
     */
    protected String getDuplicateToBeNullName() {
        return JobExecutionLogBeanDesc.id.name();
    }

    protected String getDuplicateName() {
        return JobExecutionLogBeanDesc.id.name();
    }

    @Override
    protected JobExecutionLogBean getBeanInstance() {
        return new JobExecutionLogBean();
    }

    protected String getTitleView() {
        return I18nUtils.getMessages().job_execution_logs_title();
    }

    /**
     * Must be static because it runs as an argument to the superclass constructor, before this
     * instance exists.
     */
    private static InfoViewConfig initInfoViewConfig(final JobExecutionLogView jobExecutionLogView) {
        InfoViewConfig infoViewConfig = new InfoViewConfig(JobExecutionLogBeanDesc.INFO_FIELDS);
        // The preview is left out; the log field below is configured as a text area with a button
        // instead.
        infoViewConfig.omit(new DescriptorEnum[] { JobExecutionLogBeanDesc.previewLog });

        InfoFieldDescriptor logField = new InfoFieldDescriptor(JobExecutionLogBeanDesc.log,
                InfoFieldDescriptor.FIELD_TYPE.TEXTAREAWITHBUTTON);
        logField.addOption(FieldOption.HEIGHT, 200);
        logField.addOption(FieldOption.LABEL_NAME, JobExecutionLogBeanDesc.log.getLabel());

        Listener downLogListener = new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Both ids are read when the button is clicked. The execution id is the one
                // recorded by the view's row-selection handler.
                String jobExecutionId = jobExecutionLogView.getJobExecutionId();
                Integer idQuartzJob = jobExecutionLogView.getSelectedQuartzJobId();
                String logFile = "task_" + idQuartzJob + "_OUT_ERR_ALL_EXEC.log";
                String href = Window.Location.getHref();
                String urlTabs[] = href.split("/");
                String url = "";
                for (int i = 0; i < urlTabs.length - 1; i++) {
                    url += urlTabs[i] + "/";
                }
                // Same address as the grid's whole-log download plus the execution id. For
                // example, task 7 and execution "x" give
                // "…/readFile?file=task_7_OUT_ERR_ALL_EXEC.log&jobExecutionId=x".
                url += "readFile?file=" + logFile + "&jobExecutionId=" + jobExecutionId;

                Window.open(url, null, null);
            }

        };
        logField.addOption(FieldOption.LISTENER, downLogListener);
        infoViewConfig.configure(logField);
        return infoViewConfig;
    }

   /**
    * Makes every label bold; !important lets it override competing label styles.
    */
   public String getAllLabelsStyle() {
        return "font-weight:bold !important;";
    }

}
