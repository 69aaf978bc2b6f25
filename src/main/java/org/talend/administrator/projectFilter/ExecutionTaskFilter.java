/*
 * Filters execution tasks by the label of the project each task belongs to; the constructors pass
 * straight to ProjectFilter.
 */
package org.talend.administrator.projectFilter;

import java.util.Set;

import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public class ExecutionTaskFilter extends ProjectFilter<ExecutionTask> {

    public ExecutionTaskFilter(Set<String> validProjects) {
        super(validProjects);
    }

    public ExecutionTaskFilter(String... validProjects) {
        super(validProjects);
    }

    public ExecutionTaskFilter(User sessionUser) {
        super(sessionUser);
    }

    @Override
    public String getProject(ExecutionTask object) {
        return object.getProject().getLabel();
    }

}
