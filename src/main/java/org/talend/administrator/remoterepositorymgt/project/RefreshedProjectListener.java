/*
 * Callback interface that receives a Project through onProjectRefreshed.
 */
package org.talend.administrator.remoterepositorymgt.project;

import org.talend.model.tac.admin.Project;

public interface RefreshedProjectListener {

    public void onProjectRefreshed(Project project);
}
