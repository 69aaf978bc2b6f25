/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Property: identity, version and description
 * of an item.
 */
package org.talend.core.model.properties;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

/**
 * This stub declares only the features listed here, which is fewer than the Studio's Property
 * model has.
 */
public interface Property extends EObject {

    default String getId() {
        return (String) DynamicObject.get(this, "id");
    }

    default void setId(String value) {
        DynamicObject.set(this, "id", value);
    }

    default String getLabel() {
        return (String) DynamicObject.get(this, "label");
    }

    default void setLabel(String value) {
        DynamicObject.set(this, "label", value);
    }

    default String getVersion() {
        return (String) DynamicObject.get(this, "version");
    }

    default void setVersion(String value) {
        DynamicObject.set(this, "version", value);
    }

    default String getDescription() {
        return (String) DynamicObject.get(this, "description");
    }

    default void setDescription(String value) {
        DynamicObject.set(this, "description", value);
    }

    default String getPurpose() {
        return (String) DynamicObject.get(this, "purpose");
    }

    default void setPurpose(String value) {
        DynamicObject.set(this, "purpose", value);
    }

    default String getStatusCode() {
        return (String) DynamicObject.get(this, "statusCode");
    }

    default void setStatusCode(String value) {
        DynamicObject.set(this, "statusCode", value);
    }

    default Date getCreationDate() {
        return (Date) DynamicObject.get(this, "creationDate");
    }

    default void setCreationDate(Date value) {
        DynamicObject.set(this, "creationDate", value);
    }

    default Date getModificationDate() {
        return (Date) DynamicObject.get(this, "modificationDate");
    }

    default void setModificationDate(Date value) {
        DynamicObject.set(this, "modificationDate", value);
    }

    default User getAuthor() {
        return (User) DynamicObject.get(this, "author");
    }

    default void setAuthor(User value) {
        DynamicObject.set(this, "author", value);
    }

    default Item getItem() {
        return (Item) DynamicObject.get(this, "item");
    }

    default void setItem(Item value) {
        DynamicObject.set(this, "item", value);
    }

    class Impl extends DynamicObject implements Property {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
