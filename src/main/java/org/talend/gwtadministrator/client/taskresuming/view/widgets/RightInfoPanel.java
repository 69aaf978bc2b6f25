/*
 * Shows one task resuming record as a read-only form, with one field for each bean property in the
 * order they are added. Dates, log types, checkpoint statuses and log priorities go through
 * converters that turn them into display values. The context information goes into a text area as
 * formatted JSON. When a record is bound, the job name becomes the form heading.
 */
package org.talend.gwtadministrator.client.taskresuming.view.widgets;

import com.extjs.gxt.ui.client.binding.Converter;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.google.web.bindery.event.shared.EventBus;

import java.util.Date;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_PRIORITY;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBeanDesc;
import org.talend.gwtadministrator.client.taskresuming.view.renderer.CheckpointRenderer;
import org.talend.gwttoolkit.client.misc.Utils;
import org.talend.gwttoolkit.client.module.form.ReadOnlyFormView;

public class RightInfoPanel extends ReadOnlyFormView<TaskResumingBean> {

    public RightInfoPanel(EventBus eventBus) {
        super(eventBus);
        add(TaskResumingBeanDesc.id);
        // The cast requires the event date value to be a Date before StringUtil formats it.
        add(TaskResumingBeanDesc.eventDate, new Converter() {

            @Override
            public Object convertModelValue(Object value) {
                return StringUtil.formatDate((Date) value);
            }
        });

        // The raw log type string is rendered through CheckpointRenderer rather than shown as
        // stored.
        add(TaskResumingBeanDesc.logType, new Converter() {

            @Override
            public Object convertModelValue(Object value) {
                return CheckpointRenderer.renderLogType((String) value);
            }
        });

        add(TaskResumingBeanDesc.jobName);
        add(TaskResumingBeanDesc.isResumeFromHere);
        // The value must be a CheckpointStatus, and likewise the priority below must be a
        // LOG_PRIORITY, or the cast fails.
        add(TaskResumingBeanDesc.checkpointStatus, new Converter() {

            @Override
            public Object convertModelValue(Object value) {
                return CheckpointRenderer.renderStatus((CheckpointStatus) value);
            }
        });

        add(TaskResumingBeanDesc.startResumingComponent);
        add(TaskResumingBeanDesc.label);
        add(TaskResumingBeanDesc.failureInstructions);
        add(TaskResumingBeanDesc.logPriority, new Converter() {

            @Override
            public Object convertModelValue(Object value) {
                return CheckpointRenderer.renderLogPriority((LOG_PRIORITY) value);
            }
        });

        add(TaskResumingBeanDesc.message);
        add(TaskResumingBeanDesc.stackTrace);
        add(TaskResumingBeanDesc.errorCode);
        add(TaskResumingBeanDesc.project);
        add(TaskResumingBeanDesc.jobVersion);
        add(TaskResumingBeanDesc.jobContext);
        // Uses a TextArea instead of the default field so the multi-line output of
        // Utils.formatJson stays readable; the value must be a String.
        add(TaskResumingBeanDesc.contextInformation, (Field) new TextArea(), new Converter() {

            @Override
            public Object convertModelValue(Object value) {
                return Utils.formatJson((String) value);
            }
        });

    }

    protected void onBind(ModelData modelData) {
        // Calls toString on the jobName property, so a record with no job name throws
        // NullPointerException here.
        String title = modelData.get(TaskResumingBeanDesc.jobName.name()).toString();
        setHeadingHtml(title);
    }

    @Override
    public TaskResumingBean getBeanInstance() {
        // Returns a new, empty bean on each call.
        return new TaskResumingBean();
    }

}
