/*
 * Describes the columns of the job overview. Each constant is named after a JobOverviewBean
 * property and gets a label looked up from that name through I18nUtils.getField. It also carries a
 * StatusRenderer.Kind, which createRenderer turns into a cell renderer; constants given no kind
 * are drawn as plain text. Enum constants are single instances, so the converter maps set on a
 * constant are shared by every user of it.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.util.Map;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import org.talend.gwtadministrator.client.dashboard.view.render.StatusRenderer;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum JobOverviewBeanDesc implements DescriptorEnum {
    name,
    pid,
    /**
     * STATUS needs the property to hold an ExecutionStatus, DATE a Date and DURATION a Number,
     * because the renderer casts the value to these types.
     */
    priorityRank(StatusRenderer.Kind.STATUS),
    projectName,
    startTime(StatusRenderer.Kind.DATE),
    endTime(StatusRenderer.Kind.DATE),
    elapsedTime(StatusRenderer.Kind.DURATION);

    private String labelName;

    private Object defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    /**
     * The label is looked up once, when the constant is created at class initialisation, using the
     * constant's own name.
     */
    private JobOverviewBeanDesc() {
        labelName = I18nUtils.getField(this.name());
    }


    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getLabel() {
        return labelName;
    }

    public String getName() {
        return this.name();
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public String getKeyName() {
        return null;
    }

    /**
     * Built once, on the first call, from the converter and then kept. setConverter therefore has
     * to be called before the first call.
     */
    public Map<String, String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

    /**
     * TEXT for every constant built by the no-argument constructor.
     */
    private StatusRenderer.Kind kind = StatusRenderer.Kind.TEXT;

    private JobOverviewBeanDesc(StatusRenderer.Kind kind) {
        // this() sets the label and runs the TEXT initializer of kind; the given kind is then
        // written over it.
        this();
        this.kind = kind;
    }

    /**
     * Each call returns a new renderer from StatusRenderer.create for this constant's kind.
     */
    public GridCellRenderer<ModelData> createRenderer() {
        return StatusRenderer.create(kind);
    }

}
