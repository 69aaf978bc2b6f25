package org.talend.gwttoolkit.client.module;

/**
 * Describes a bean property: its name in the ModelData, its label, its default value.
 */
public interface DescriptorEnum {

    /**
     * The key used with ModelData get and set.
     */
    String getName();

    String getLabel();

    Object getDefaultValue();

    String getKeyName();
}
