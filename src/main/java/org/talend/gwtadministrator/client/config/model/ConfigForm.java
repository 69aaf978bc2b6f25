/*
 * Serializable bean for one configuration parameter: its module, label and value, an editable
 * flag, an ok flag with a message, and counts kept per group. A parameter is either SIMPLE or
 * MULTI, and a MULTI parameter also holds an array of values. Each constructor decides which of
 * these fields start set.
 */
package org.talend.gwtadministrator.client.config.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ConfigForm implements Serializable, Bean {

    private Integer id;

    private String module;

    private String label;

    private String value;

    private Boolean ok;

    private String message;

    private Boolean editable;

    /**
     * The name is stored in type as a string rather than as the enum itself; only the multiValues
     * constructor switches it to MULTI.
     */
    enum TYPE {
        SIMPLE,
        MULTI;
    }

    private String type = TYPE.SIMPLE.name();

    private String[] multiValues;

    /**
     * The group counters and the two flags below start at 0 and false, not null, so the unboxing
     * getters isNeedMenuRefresh and isNoSense do not see null for beans built by these
     * constructors or setters.
     */
    private Integer nbNumbersInGroup = 0;

    private Integer nbNoSensesInGroup = 0;

    private Integer nbErrorsInGroup = 0;

    private Boolean needMenuRefresh = false;

    private Boolean noSense = false;

    public ConfigForm() {
    }

    public ConfigForm(String module, String label) {
        this.module = module;
        this.label = label;
    }

    public ConfigForm(String module, String label, String value) {
        this.module = module;
        this.label = label;
        this.value = value;
    }

    /**
     * editable is autoboxed from a primitive here. The two- and three-argument constructors leave
     * it null, which isEditable reads as false.
     */
    public ConfigForm(Integer id, String module, String label, boolean editable) {
        setId(id);
        this.module = module;
        this.label = label;
        this.editable = editable;
    }

    public ConfigForm(Integer id, String module, String label, boolean editable, String[] multiValues) {
        setId(id);
        this.module = module;
        this.label = label;
        this.editable = editable;
        this.type = TYPE.MULTI.name();
        this.multiValues = multiValues;
    }

    public ConfigForm(Integer id, String module, String label, boolean editable, boolean needMenuRefresh) {
        setId(id);
        this.module = module;
        this.label = label;
        this.editable = editable;
        this.needMenuRefresh = needMenuRefresh;
    }
    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getOk() {
        return ok;
    }

    public void setOk(Boolean ok) {
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Boolean.TRUE.equals maps a null editable to false, which covers beans built by the
     * no-argument, two-argument and three-argument constructors.
     */
    public boolean isEditable() {
        return Boolean.TRUE.equals(editable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isNeedMenuRefresh() {
        return needMenuRefresh;
    }

    public void setNeedMenuRefresh(boolean needMenuRefresh) {
        this.needMenuRefresh = needMenuRefresh;
    }

    public Integer getNbErrorsInGroup() {
        return nbErrorsInGroup;
    }

    public void setNbErrorsInGroup(Integer nbErrorsInGroup) {
        this.nbErrorsInGroup = nbErrorsInGroup;
    }

    /**
     * Joins the id, label, value and editable result with '#'. For id 5, label port, no value and
     * editable true, it yields 5#port#null#true.
     */
    public String getParamElements() {
        return getId() + "#" + getLabel() + "#" + getValue() + "#" + isEditable();
    }

    public Integer getNbNumbersInGroup() {
        return nbNumbersInGroup;
    }

    public void setNbNumbersInGroup(Integer nbNumbersInGroup) {
        this.nbNumbersInGroup = nbNumbersInGroup;
    }

    public Integer getNbNoSensesInGroup() {
        return nbNoSensesInGroup;
    }

    public void setNbNoSensesInGroup(Integer nbNoSensesInGroup) {
        this.nbNoSensesInGroup = nbNoSensesInGroup;
    }

    public boolean isNoSense() {
        return noSense;
    }

    public void setNoSense(boolean noSense) {
        this.noSense = noSense;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setMultiValues(String[] multiValues) {
        this.multiValues = multiValues;
    }

    public String[] getMultiValues() {
        return multiValues;
    }

}
