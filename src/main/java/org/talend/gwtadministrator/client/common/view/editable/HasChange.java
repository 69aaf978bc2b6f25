/*
 * Callback contract for receiving a new string value on change.
 */
package org.talend.gwtadministrator.client.common.view.editable;

public interface HasChange {
    void onChange(String value);
}
