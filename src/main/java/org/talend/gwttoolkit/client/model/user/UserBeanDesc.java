/*
 * Describes the id and login properties of UserBean. Each constant's name serves as both its model
 * key and its label, with no default value or key name.
 */
package org.talend.gwttoolkit.client.model.user;

import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * The properties of UserBean.
 */
public enum UserBeanDesc implements DescriptorEnum {
    id,
    login;

    public String getName() {
        return name();
    }

    public String getLabel() {
        return name();
    }

    public Object getDefaultValue() {
        return null;
    }

    public String getKeyName() {
        return null;
    }
}
