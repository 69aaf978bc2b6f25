/*
 * Filters Project objects by their own label against the allowed set; each constructor passes
 * straight to the matching ProjectFilter constructor.
 */
package org.talend.administrator.projectFilter;

import java.util.Set;

import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;

public class EmfProjectFilter extends ProjectFilter<Project> {

    public EmfProjectFilter(Set<String> validProjects) {
        super(validProjects);
    }

    public EmfProjectFilter(String... validProjects) {
        super(validProjects);
    }

    public EmfProjectFilter(User sessionUser) {
        super(sessionUser);
    }

    @Override
    public String getProject(Project object) {
        return (object.getLabel());
    }
}
