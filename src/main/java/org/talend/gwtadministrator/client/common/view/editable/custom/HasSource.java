/*
 * Contract for objects that carry an arbitrary source value, which can be set and read back.
 */
package org.talend.gwtadministrator.client.common.view.editable.custom;

public interface HasSource {

    void setSource(Object source);

    Object getSource();
}
