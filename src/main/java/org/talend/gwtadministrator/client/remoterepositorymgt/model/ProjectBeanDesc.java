/*
 * Describes each project property by an enum constant named after it. Each constant has a
 * localized label, resolved through I18nUtils at construction, an optional default value and an
 * optional code-to-text converter. Constants given a boolean go through the default-value
 * constructor, so active defaults to true and svnCustomLog and reference default to false.
 * projectType maps Type codes to description names. svnCommitType and svnLockType default to "0"
 * and map numeric string codes to labels from SvnCommitType and SvnLockType.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ProjectBeanDesc implements DescriptorEnum {
    id,
    label,
    suppressionDate,
    creationDate,
    active(true),
    description,
    warning,
    authorId,
    author,

    projectType(new HashMap<String, String>() {

        {
            String key;
            key = Type.DI.getType();
            put(key, Type.DI.getDescName());
            key = Type.DQ.getType();
            put(key, Type.DQ.getDescName());
            key = Type.MDM.getType();
            put(key, Type.MDM.getDescName());
        }
    }),

    url,

    login,

    password,

    availableRepositoryTypes,

    /**
     * Each key string is parsed to an int and passed to SvnCommitType.get, so the map holds labels
     * for codes 0 and 1. These lookups run during enum initialization, so get must succeed for
     * both codes.
     */
    svnCommitType("0", new HashMap<String, String>() {

        {
            String key;
            key = "0";
            put(key, SvnCommitType.get(Integer.valueOf(key).intValue()).getLabel());
            key = "1";
            put(key, SvnCommitType.get(Integer.valueOf(key).intValue()).getLabel());
        }
    }),

    /**
     * Same pattern with three codes, 0 to 2, labelled by SvnLockType.
     */
    svnLockType("0", new HashMap<String, String>() {

        {
            String key;
            key = "0";
            put(key, SvnLockType.get(Integer.valueOf(key).intValue()).getLabel());
            key = "1";
            put(key, SvnLockType.get(Integer.valueOf(key).intValue()).getLabel());
            key = "2";
            put(key, SvnLockType.get(Integer.valueOf(key).intValue()).getLabel());
        }
    }),

    svnCustomLog(false),
    
    reference(false);

    private Object             defaultValue;

    private String             labelName;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private ProjectBeanDesc() {
        this.defaultValue = null;
        this.labelName = I18nUtils.getField(this.name());
    }

    private ProjectBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(this.name());
    }

    ProjectBeanDesc(Map<String, String> converter) {
        this();
        this.setConverter(converter);
    }

    ProjectBeanDesc(Object defaultValue, Map<String, String> converter) {
        this(defaultValue);
        this.setConverter(converter);
    }


    public String getLabel() {
        return this.labelName;
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public String getName() {
        return this.name();
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.talend.gwttoolkit.client.module.DescriptorEnum#getKeyName()
     */
    @Override
    public String getKeyName() {
        // Always null for every constant.
        return null;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    /**
     * Computed once from the converter present at the first call and then cached, so a later
     * setConverter does not change it.
     */
    public Map<String, String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

}
