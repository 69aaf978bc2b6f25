/*
 * Callback interface that receives the name of a branch.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.widgets.branch;

public interface BranchDeletionListener {

    public void selectionChanged(String branch);
}
