/*
 * Model object for a project: labels, description, language, type, creation date, flags, author,
 * url, and three lists of link objects.
 */
package org.talend.model.tac.admin;

import java.util.Date;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Project extends EObject {

    int getId();

    String getLabel();

    String getTechnicalLabel();

    String getDescription();

    String getLanguage();

    String getType();

    Date getCreationDate();

    boolean isDeleted();

    boolean isReference();

    User getAuthor();

    String getUrl();

    /**
     * ModelPackage pairs this list as the opposite of UserProjectAuthorization.project.
     */
    EList<UserProjectAuthorization> getUserAuthorization();

    /**
     * Opposite of ProjectReference.project: the references this project makes.
     */
    EList<ProjectReference> getReferencedProjects();

    /**
     * Opposite of ProjectReference.referencedProject: the references that point at this project.
     */
    EList<ProjectReference> getAvailableRefProject();

    void setId(int value);

    void setLabel(String value);

    void setTechnicalLabel(String value);

    void setUrl(String value);

    void setDescription(String value);

    void setLanguage(String value);

    void setType(String value);

    void setCreationDate(Date value);

    void setDeleted(boolean value);

    void setReference(boolean value);

    void setLocal(boolean value);

    void setAuthor(User value);
}
