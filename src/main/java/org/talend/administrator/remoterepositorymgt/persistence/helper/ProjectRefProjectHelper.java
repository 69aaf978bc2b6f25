/*
 * Stores and queries references from a project on a branch to another project on a branch, kept as
 * ProjectReference records through the shared persistence adapter. Each lookup builds a
 * ProjectReference as a query example and names which of its properties must match; a null branch
 * is left out of the match, so it matches any branch on that side. addReference rejects duplicates
 * and any reference that would close a loop, using the deep walk in getChildren, checks the SVN
 * branch rule, then saves in its own transaction. Removal detaches the record from both projects'
 * collections before deleting it, either in a fresh transaction or in the caller's through
 * removeReferenceOfProject.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrl.ProjectStorage;
import org.talend.repository.remoteprovider.ProjectUrlHelper;

public final class ProjectRefProjectHelper {

    /**
     * A referenced project together with the branch it is referenced on.
     */
    public static class ProjectBranch {

        private String branch;

        private Project project;

        public ProjectBranch(Project project, String branch) {
            this.branch = branch;
            this.project = project;
        }

        @Override
        public String toString() {
            // Builds id, label and branch joined by dashes; for example project 7 labelled "core"
            // on branch "main" gives "7-core-main", and a null branch prints as "null".
            return project.getId() + "-" + project.getLabel() + "-" + branch;
        }

        public String getBranch() {
            return this.branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public Project getProject() {
            return this.project;
        }

        public void setProject(Project project) {
            this.project = project;
        }
    }

    /**
     * Returns only the direct references, since deep is false; with a null branch the project's
     * references on every branch are returned.
     */
    public static List<ProjectBranch> getReferences(int idProject, String branch) throws BusinessException {
        return getChildren(idProject, branch, false);
    }

    private static ProjectStorage getStorage(Project project) throws PersistenceException {
        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        return projectUrl.getStorage();
    }

    public static void addReference(int idProject, String branch, int idRefProject, String refBranch)
            throws BusinessException {
        // Runs outside any transaction; a lookup failure comes back as null and is treated as no
        // duplicate.
        ProjectReference reference = getReference(idProject, branch, idRefProject, refBranch);
        if (reference != null) {
            throw new BusinessException("refprojects.alreadyExists");
        }
        // Walks everything reachable from the target; if the source project appears there, the new
        // edge would close a loop. Example: A refs B and B refs C; adding C -> A walks A to B and
        // C, finds C and throws. Only project ids are compared, not branches.
        List<ProjectBranch> children = getChildren(idRefProject, refBranch, true);
        for (ProjectBranch current : children) {
            if (current.project.getId() == idProject) {
                throw new BusinessException("refprojects.cycle");
            }
        }
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            // Both projects are loaded in the same transaction the new reference is saved in.
            Project project = ProjectHandler.getProjectByPK2(idProject, transactionHolder);
            Project refProject = ProjectHandler.getProjectByPK2(idRefProject, transactionHolder);
            
            try {
                // Only an SVN-stored source is checked: its target must also be SVN-stored and
                // both branches must be non-null, otherwise a ProgrammerException is thrown before
                // anything is saved.
                if (getStorage(project) == ProjectStorage.SVN) {
                    if (getStorage(refProject) != ProjectStorage.SVN || branch == null || refBranch == null) {
                        throw new ProgrammerException("Branch is required for svn projects");
                    }
                }
            } catch (PersistenceException e) {
                // A PersistenceException from reading a project's URL is wrapped as a
                // SystemException.
                throw new SystemException(e);
            }
            
            ProjectReference createProjectReference = AdminFactory.eINSTANCE.createProjectReference();
            createProjectReference.setProject(project);
            createProjectReference.setBranch(branch);
            createProjectReference.setReferencedProject(refProject);
            createProjectReference.setReferencedBranch(refBranch);
            PersistenceUtil.getPersistenceAdapter().save(createProjectReference, transactionHolder);

            transactionHolder.commitAndClose();
        } finally {
            // Runs on every path, so when a check or the save throws before the commit, the
            // transaction is closed without saving the reference.
            transactionHolder.close();
        }
    }

    /**
     * Opens its own transaction around the private overload and commits only if the lookup and
     * delete succeed.
     */
    public static void removeReference(int idProject, String branch, int idRefProject, String refBranch)
            throws BusinessException {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();

            removeReference(idProject, branch, idRefProject, refBranch, transactionHolder);

            transactionHolder.commitAndClose();
        } finally {
            transactionHolder.close();
        }
    }

    private static void removeReference(int idProject, String branch, int idRefProject, String refBranch,
            ITransactionHolder transactionHolder) throws BusinessException {
        // Projects are loaded through ProjectHelper without the holder; only the reference lookup
        // and the delete use the caller's transaction.
        Project project = ProjectHelper.getInstance().findById(idProject);
        Project refProject = ProjectHelper.getInstance().findById(idRefProject);
        ProjectReference reference = getReference(project, branch, refProject, refBranch, transactionHolder);
        // Removing the record from both in-memory collections keeps the loaded projects from still
        // holding the deleted reference.
        project.getReferencedProjects().remove(reference);
        refProject.getAvailableRefProject().remove(reference);
        PersistenceUtil.getPersistenceAdapter().delete(reference, transactionHolder);
    }

    public static void removeReferenceOfProject(Project project, ITransactionHolder transactionHolder)
            throws BusinessException {
        // Only references whose referencing project is the given one are matched, across all its
        // branches; each is removed with its own branch pair so the exact record is found again.
        for (ProjectReference current : getReference(project, transactionHolder)) {
            removeReference(current.getProject().getId(), current.getBranch(), current.getReferencedProject().getId(),
                    current.getReferencedBranch(), transactionHolder);
        }
    }

    private static ProjectReference getReference(int idProject, String branch, int idRefProject, String refBranch)
            throws BusinessException {
        Project project = ProjectHandler.getProjectByPK2(idProject);
        Project refProject = ProjectHandler.getProjectByPK2(idRefProject);

        // A null holder makes the shared lookup run without a transaction.
        return getReference(project, branch, refProject, refBranch, null);
    }

    private static ProjectReference getReference(Project project, String branch, Project refProject, String refBranch,
            ITransactionHolder transactionHolder) {
        ProjectReference projectReference = AdminFactory.eINSTANCE.createProjectReference();
        projectReference.setProject(project);
        projectReference.setBranch(branch);
        projectReference.setReferencedProject(refProject);
        projectReference.setReferencedBranch(refBranch);
        // null branches are left out of the matched properties
        String[] strings = new String[] { "project", "referencedProject", "branch", "referencedBranch" };
        if (branch == null && refBranch == null) {
            strings = new String[] { "project", "referencedProject" };
        } else if (branch == null) {
            strings = new String[] { "project", "referencedProject", "referencedBranch" };
        } else if (refBranch == null) {
            strings = new String[] { "project", "referencedProject", "branch" };
        }
        try {
            if (transactionHolder == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(projectReference, strings);
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, projectReference,
                        strings);
            }
        } catch (BusinessException e) {
            // Any BusinessException from retrieveUnique, including no match, is turned into null.
            return null;
        }
    }

    /**
     * Matches references by project and, when branch is non-null, by branch too, then lists the
     * referenced projects in depth-first order, each before its own references when deep is true.
     * Records without a referenced project are skipped. A project reachable by two paths appears
     * once per path. The deep walk follows the referenced branch and relies on the graph having no
     * loop, which addReference checks before saving.
     */
    private static List<ProjectBranch> getChildren(int idProject, String branch, boolean deep)
            throws BusinessException {
        ProjectReference projectReference = AdminFactory.eINSTANCE.createProjectReference();
        projectReference.setProject(ProjectHelper.getInstance().findById(idProject));
        projectReference.setBranch(branch);
        List<ProjectReference> retrieve;
        if (branch == null) {
            retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(projectReference, "project");
        } else {
            retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(projectReference, "project", "branch");
        }
        List<ProjectBranch> toReturn = new ArrayList<ProjectBranch>();
        for (ProjectReference upa : retrieve) {
            if (upa.getReferencedProject() != null) {
                toReturn.add(new ProjectBranch(upa.getReferencedProject(), upa.getReferencedBranch()));
                if (deep) {
                    toReturn.addAll(getChildren(upa.getReferencedProject().getId(), upa.getReferencedBranch(), deep));
                }
            }
        }
        return toReturn;
    }

    /**
     * Returns every reference held by the project, on any branch, read in the caller's
     * transaction.
     */
    private static List<ProjectReference> getReference(Project project, ITransactionHolder transactionHolder) {
        ProjectReference projectReference = AdminFactory.eINSTANCE.createProjectReference();
        projectReference.setProject(project);
        List<ProjectReference> retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder,
                projectReference, "project");
        return retrieve;
    }

    public static List<ProjectReference> getAllProjectReference() {
        // No property is named for matching, so the empty example returns all references.
        ProjectReference selectAllProjectReference = AdminFactory.eINSTANCE.createProjectReference();
        List<ProjectReference> projectReferenceList = PersistenceUtil.getPersistenceAdapter().retrieve(
                selectAllProjectReference);
        return projectReferenceList;
    }

}
