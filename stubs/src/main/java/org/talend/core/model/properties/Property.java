/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Property: identity, version and description
 * of an item.
 */
package org.talend.core.model.properties;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Property extends EObject {

    String getId();

    void setId(String value);

    String getLabel();

    void setLabel(String value);

    String getVersion();

    void setVersion(String value);

    String getDescription();

    void setDescription(String value);

    String getPurpose();

    void setPurpose(String value);

    String getStatusCode();

    void setStatusCode(String value);

    Date getCreationDate();

    void setCreationDate(Date value);

    Date getModificationDate();

    void setModificationDate(Date value);

    User getAuthor();

    void setAuthor(User value);

    Item getItem();

    void setItem(Item value);

    class Impl extends DynamicObject implements Property {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getId() {
            return (String) get("id");
        }

        public void setId(String value) {
            set("id", value);
        }

        public String getLabel() {
            return (String) get("label");
        }

        public void setLabel(String value) {
            set("label", value);
        }

        public String getVersion() {
            return (String) get("version");
        }

        public void setVersion(String value) {
            set("version", value);
        }

        public String getDescription() {
            return (String) get("description");
        }

        public void setDescription(String value) {
            set("description", value);
        }

        public String getPurpose() {
            return (String) get("purpose");
        }

        public void setPurpose(String value) {
            set("purpose", value);
        }

        public String getStatusCode() {
            return (String) get("statusCode");
        }

        public void setStatusCode(String value) {
            set("statusCode", value);
        }

        public Date getCreationDate() {
            return (Date) get("creationDate");
        }

        public void setCreationDate(Date value) {
            set("creationDate", value);
        }

        public Date getModificationDate() {
            return (Date) get("modificationDate");
        }

        public void setModificationDate(Date value) {
            set("modificationDate", value);
        }

        public User getAuthor() {
            return (User) get("author");
        }

        public void setAuthor(User value) {
            set("author", value);
        }

        public Item getItem() {
            return (Item) get("item");
        }

        public void setItem(Item value) {
            set("item", value);
        }
    }
}
