/* Stand-in for the Studio's org.talend.repository.remoteprovider.ProjectUrlSwitch: dispatch on the project storage. */
package org.talend.repository.remoteprovider;

public abstract class ProjectUrlSwitch<T> {

    public abstract T caseSVN(ProjectUrl projectUrl);

    public abstract T caseTENEO(ProjectUrl projectUrl);

    public T doSwitch(ProjectUrl projectUrl) {
        return projectUrl.useSvn() ? caseSVN(projectUrl) : caseTENEO(projectUrl);
    }
}
