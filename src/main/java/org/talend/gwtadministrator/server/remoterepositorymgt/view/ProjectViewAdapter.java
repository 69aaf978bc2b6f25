/*
 * Converts projects between the client ProjectBean and the persisted Project, and checks whether a
 * project's repository location can be reached. Saving goes through gwt2Hib, which picks add or
 * update from the bean's id, copies the fields and then builds the stored URL with
 * computeProjectUrl. Loading goes through hib2Gwt, which parses the stored URL back into login,
 * password, location and SVN settings. The list form runs each project as a timed task in a thread
 * pool, and checkProjectConnection reports a failed check as a BusinessException.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.pool.PoolTimeOut;
import org.talend.administrator.common.pool.RunnableTimeout;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.email.PoolConfiguration;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.repository.databaseprovider.CheckConnectionHelper;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.remoteprovider.ProjectUrlSwitch;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.repository.svnprovider.SvnHandlerFactory;

public class ProjectViewAdapter extends AbstractViewAdapter<Project, ProjectBean> {

    // Query could take time in case of unreachable svn urls
    // So we will use a pool of threads if there are too many projects
    private static final int TIMEOUT = PoolConfiguration.getInstance().getPoolProjectsTimeout();

    /**
     * Caps the threads of the list conversion; the pool gets the smaller of the project count and
     * this value, so 3 projects with a size of 10 use 3 threads.
     */
    private static final int POOL_SIZE = PoolConfiguration.getInstance().getPoolProjectsSize();

    /**
     * Option key; when it is true, hib2Gwt(Project, options) also checks the connection and
     * records a failure as the bean's warning.
     */
    public static final String OPTION_CHECK_SVN_CONNECTION = "OPTION_CHECK_SVN_CONNECTION";

    private static ProjectViewAdapter instance;

    public static Logger log = Logger.getLogger(ProjectViewAdapter.class);

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ProjectViewAdapter getInstance() {
        if (instance == null) {
            instance = new ProjectViewAdapter();
        }
        return instance;
    }

    private ProjectViewAdapter() {
    }

    /**
     * ADD builds a new project stamped with the current time, while UPDATE loads the stored
     * project by id and keeps the client's creation date. Any exception is logged and the method
     * returns what was built, which is null if the failure came before a project existed.
     */
    @Override
    public Project gwt2Hib(ProjectBean gwtBean, ITransactionHolder transactionHolder) {
        Project toReturn = null;
        try {
            Constants.Action action = getAction(gwtBean);
            if (action == Constants.Action.ADD) {
                toReturn = AdminFactory.eINSTANCE.createProject();
                toReturn.setCreationDate(Calendar.getInstance().getTime());
            } else if (action == Constants.Action.UPDATE) {
                toReturn = ProjectHandler.getProjectByPK2(gwtBean.getId(), transactionHolder);
                toReturn.setCreationDate(gwtBean.getCreationDate());
                toReturn.setId(gwtBean.getId());
            }
            toReturn.setLabel(gwtBean.getLabel());
            toReturn.setReference(gwtBean.isReference());
            // Language is always "java" and local is always false, whatever the bean holds.
            toReturn.setLanguage("java");
            toReturn.setType(gwtBean.getProjectType());
            toReturn.setDescription(gwtBean.getDescription() == null ? "" : gwtBean.getDescription());
            // The stored deleted flag is the inverse of the client's active flag.
            toReturn.setDeleted(!gwtBean.isActive());
            if (gwtBean.getAuthorId() != null) {
                toReturn.setAuthor(UserHandler.getUserByPK2(gwtBean.getAuthorId(), transactionHolder));
            }
            toReturn.setLocal(false);
            // The technical label must be set before computeProjectUrl, which appends it to the
            // default server URL.
            toReturn.setTechnicalLabel(org.talend.core.model.general.Project.createTechnicalName(toReturn.getLabel()));

            // A failure here leaves the project's URL unchanged and is not logged, and the other
            // fields are still returned.
            try {
                computeProjectUrl(gwtBean, toReturn);
            } catch (Exception e) {
            }

        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return toReturn;
    }

    /**
     * Each project is converted in a task bounded by TIMEOUT. When one runs too long, onCancel
     * converts it again without options and attaches the unreachable-URL warning, so the slow
     * project still appears. waitAll blocks until every task ends, and the synchronized list is
     * then sorted by label with ProjectComparator and copied into a plain ArrayList.
     */
    @Override
    public List<ProjectBean> hib2Gwt(final List<Project> persistentBeans, final ViewAdapterOptions options) {

        final List<ProjectBean> gwtBeans = Collections.synchronizedList(new ArrayList<ProjectBean>());
        if (null != persistentBeans && persistentBeans.size() > 0) {
            PoolTimeOut poolTimeOut = new PoolTimeOut(Math.min(persistentBeans.size(), POOL_SIZE));
            for (final Project hibBean : persistentBeans) {
                RunnableTimeout runnableTimeout = new RunnableTimeout(ProjectViewAdapter.TIMEOUT) {

                    private ProjectBean lastBeanAdded = null;

                    @Override
                    public String execute() throws Exception {
                        ProjectBean bean = null;
                        if (options != null) {
                            bean = ProjectViewAdapter.this.hib2Gwt(hibBean, options);
                        } else {
                            bean = ProjectViewAdapter.this.hib2Gwt(hibBean);
                        }
                        if (bean != null) {
                            updateList(bean);
                        }
                        return null;
                    }

                    @Override
                    public void onCancel() {
                        ProjectBean bean = ProjectViewAdapter.this.hib2Gwt(hibBean);
                        bean.setWarning(PropertiesLoaderProvider.getMessages().getString("project.error.unreachableSvnUrl",
                                new Object[] { bean.getLabel(), bean.getUrl() }));
                        updateList(bean);
                    }

                    /**
                     * Adds the given bean to the result list, removing the first bean this task added if there was
                     * one.
                     */
                    private synchronized void updateList(ProjectBean bean) {
                        if (null != lastBeanAdded) {
                            gwtBeans.remove(lastBeanAdded);
                        } else {
                            lastBeanAdded = bean;
                        }
                        gwtBeans.add(bean);
                    }
                };
                poolTimeOut.submit(runnableTimeout);
            }
            poolTimeOut.waitAll();
        }
        // Sort by name
        Collections.sort(gwtBeans, new ProjectComparator());

        return new ArrayList<ProjectBean>(gwtBeans);
    }

    /**
     * Returns the action to perform for the given bean: ADD when it has no id yet, UPDATE otherwise.
     * 
     * @param gwtBean project bean to persist
     * @return action to perform (ADD or UPDATE)
     */
    public Constants.Action getAction(ProjectBean gwtBean) {
        // A null id means the project has not been stored yet; any id gives UPDATE.
        Constants.Action action = (gwtBean.getId() == null) ? Constants.Action.ADD : Constants.Action.UPDATE;
        return action;
    }

    /**
     * Builds an SVN ProjectUrl from the bean's login, password, URL and settings without changing
     * the bean; a null URL throws IllegalArgumentException.
     */
    public ProjectUrl computeProjectUrl(ProjectBean gwtBean) {
        if (gwtBean.getUrl() == null) {
            throw new IllegalArgumentException("Specified URL is null");
        }
        ProjectUrl.ProjectStorage projectStorage = null;
        projectStorage = ProjectUrl.ProjectStorage.SVN;

        ProjectUrl projectUrl = new ProjectUrl(projectStorage, gwtBean.getLogin(), gwtBean.getPassword(), gwtBean.getUrl(),
                computeSettings(gwtBean));
        return projectUrl;
    }

    /**
     * Adapt the URL of a {@link Project} bean depending on the properties of the {@link ProjectBean} bean
     * 
     * @param gwtBean A {@link ProjectBean} bean presenting the project
     * @param hibBean A {@link Project} bean modelling the persisted project
     */
    public void computeProjectUrl(ProjectBean gwtBean, Project hibBean) {
        // Storage is always SVN in this method.
        ProjectUrl.ProjectStorage projectStorage = null;
        projectStorage = ProjectUrl.ProjectStorage.SVN;
        // No specified URL, we will compute one with global parameter (ex
        // http://remoteHost/ProjectName/
        if (gwtBean.getUrl() == null && hibBean.getUrl() == null) {
            String pUrl = PropertiesLoaderProvider.getInstance().getString("svn.serverlocationurl");//$NON-NLS-1$
            String pUser = PropertiesLoaderProvider.getInstance().getString("svn.serveruser");//$NON-NLS-1$
            String pPasswd = PropertiesLoaderProvider.getInstance().getString("svn.serverpassword");//$NON-NLS-1$

            if (pUrl != null && !pUrl.equals("")) {//$NON-NLS-1$
                gwtBean.setUrl(pUrl + "/" + hibBean.getTechnicalLabel());//$NON-NLS-1$
                gwtBean.setLogin(pUser);
                gwtBean.setPassword(pPasswd);
            }
        }
        // If neither bean has a URL and no default is configured, the stored URL is left as it
        // was.
        if (gwtBean.getUrl() != null) {
            ProjectUrl projectUrl = new ProjectUrl(projectStorage, gwtBean.getLogin(), gwtBean.getPassword(), gwtBean.getUrl(),
                    computeSettings(gwtBean));
            hibBean.setUrl(projectUrl.toUrl());
        }
    }

    /**
     * A missing or non-numeric commit or lock type, such as "abc", makes the whole result
     * DEFAULT_SETTINGS, custom log included.
     */
    private ProjectUrl.Settings computeSettings(ProjectBean gwtBean) {
        try {
            return new ProjectUrl.Settings(Integer.valueOf(gwtBean.getSvnCommitType()), Integer.valueOf(gwtBean.getSvnLockType()),
                    gwtBean.getSvnCustomLog());
        } catch (NullPointerException e) {
            return ProjectUrl.Settings.DEFAULT_SETTINGS;
        } catch (NumberFormatException e) {
            return ProjectUrl.Settings.DEFAULT_SETTINGS;
        }

    }

    /**
     * Builds a {@link ProjectBean} bean from the properties of the given {@link Project} bean
     * 
     * @param hibBean A {@link Project} bean modelling the persisted project
     * @return the {@link ProjectBean} bean
     */
    @Override
    public ProjectBean hib2Gwt(Project hibBean) {
        // The author must be set; its name is the first and last name joined by a space, so "Ann"
        // and "Lee" give "Ann Lee".
        ProjectBean toReturn = new ProjectBean();
        toReturn.setLabel(hibBean.getLabel());
        toReturn.setProjectType(hibBean.getType());
        toReturn.setDescription(hibBean.getDescription());
        toReturn.setLanguage("java");
        toReturn.setActive(!hibBean.isDeleted());
        toReturn.setReference(hibBean.isReference());
        // The creation date is copied into a new Date built from the stored time.
        toReturn.setCreationDate(new Date(hibBean.getCreationDate().getTime()));
        toReturn.setAuthorId(hibBean.getAuthor().getId());
        toReturn.setAuthor(hibBean.getAuthor().getFirstName() + " " + hibBean.getAuthor().getLastName());
        // If the stored URL cannot be parsed, login, password, URL and SVN settings stay unset and
        // the error is not logged.
        try {
            ProjectUrl projectUrl = ProjectUrlHelper.fromProject(hibBean.getUrl(), hibBean.getLabel());
            toReturn.setLogin(projectUrl.getLogin());
            toReturn.setPassword(projectUrl.getPasswd());
            toReturn.setUrl(projectUrl.getLocation());
            ProjectUrl.Settings settings = projectUrl.getSettings();
            if (settings == null) {
                settings = ProjectUrl.Settings.DEFAULT_SETTINGS;
            }

            toReturn.setSvnCommitType(String.valueOf(settings.getCommitMode()));
            toReturn.setSvnLockType(String.valueOf(settings.getLockMode()));
            toReturn.setSvnCustomLog(settings.isCustomLog());

        } catch (PersistenceException e) {
        }
        toReturn.setId(hibBean.getId());
        return toReturn;
    }

    /**
     * Builds a {@link ProjectBean} bean from the given {@link Project} bean, checking the project connection when the
     * options ask for it
     * 
     * @param hibBean A {@link Project} bean modelling the persisted project
     * @param options conversion options
     * @return the {@link ProjectBean} bean
     */
    @Override
    public ProjectBean hib2Gwt(Project hibBean, ViewAdapterOptions options) {

        // A failed check is stored as the bean's warning rather than thrown, so callers still get
        // a bean. The plain conversion has already set the id, so checkProjectConnection sees
        // UPDATE and queries the location with info.
        ProjectBean toReturn = hib2Gwt(hibBean);

        if ((options != null) && options.getBoolean(ProjectViewAdapter.OPTION_CHECK_SVN_CONNECTION)) {
            try {
                checkProjectConnection(toReturn);
            } catch (Exception e) {
                toReturn.setWarning(e.getMessage());
            }
        }

        toReturn.setId(hibBean.getId());

        return toReturn;
    }

    /**
     * Returns the exception raised while reaching the SVN location, or null when it is reachable.
     */
    public Exception checkSvnConnection(Constants.Action action, ProjectUrl projectUrl) {

        // A failure of the check itself is returned, not thrown; only an exception from
        // SvnHandlerFactory propagates. Once created, the handler is disposed in the finally block
        // on every path.
        SvnHandler svnHandler = null;

        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            String location = projectUrl.getLocation();

            try {
                // UPDATE asks for info on the exact location, while ADD looks up the first valid
                // root URL of the location.
                if (Constants.Action.UPDATE.equals(action)) {
                    svnHandler.info(location);
                } else if (Constants.Action.ADD.equals(action)) {
                    svnHandler.getFirstValidRootUrl(location);
                } else {
                    throw new IllegalStateException("Invalid action type : " + action.toString());
                }
                return null;
            } catch (Exception e) {
                return e;
            }

        } finally {
            if (svnHandler != null) {
                svnHandler.dispose();
            }
        }
    }

    public boolean isSvnConnectionAvailable(ProjectUrl projectUrl) {
        // Uses UPDATE mode, so the location itself must answer an info request.
        Exception e = checkSvnConnection(Constants.Action.UPDATE, projectUrl);
        if (e == null) {
            return true;
        }
        return false;
    }

    /**
     * A null URL throws ClientBusinessException before any connection is tried. Both switch
     * branches return the failure rather than throw it, and a non-null failure becomes a
     * BusinessException whose message names the project label and location.
     */
    public void checkProjectConnection(final ProjectBean projectBean) throws Exception {
        if (projectBean.getUrl() == null) {
            throw new ClientBusinessException("project.error.checkProjectConnection");
        }

        final Constants.Action action = getInstance().getAction(projectBean);
        // computeProjectUrl always builds SVN storage and falls back to default settings when the
        // bean's commit or lock type is unusable.
        ProjectUrl projectUrl = getInstance().computeProjectUrl(projectBean);

        ProjectUrlSwitch<Exception> projetUrlSwitch = new ProjectUrlSwitch<Exception>() {
            @Override
            public Exception caseSVN(ProjectUrl projectUrl) {
                return ProjectViewAdapter.getInstance().checkSvnConnection(action, projectUrl);
            }

            @Override
            public Exception caseTENEO(ProjectUrl projectUrl) {
                try {
                    CheckConnectionHelper.connect(projectUrl.getLogin(), projectUrl.getPasswd(), projectUrl.getLocation());
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }
        };
        Exception exception = projetUrlSwitch.doSwitch(projectUrl);

        if (exception != null) {
            throw new BusinessException(PropertiesLoaderProvider.getMessages().getString("project.error.unreachableSvnUrl",
                    new Object[] { projectBean.getLabel(), projectUrl.getLocation() }));
        }
    }

    /**
     * Uses String.compareTo, so ordering is case-sensitive: "Zeta" sorts before "alpha".
     */
    private class ProjectComparator implements Comparator<ProjectBean> {
        @Override
        public int compare(ProjectBean o1, ProjectBean o2) {
            String label1 = o1.getLabel();
            String label2 = o2.getLabel();
            return label1.compareTo(label2);
        }
    }
}
