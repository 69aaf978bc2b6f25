package org.talend.administrator.common.config;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the SVN server configuration.
 */
public class SvnChecker {

    /** The instance. */
    private static SvnChecker instance;

    /**
     * Instantiates a new svn checker.
     */
    private SvnChecker() {

    }

    /**
     * Testing the project url.
     * 
     * @param url the url.
     * @param user the user.
     * @param password the password.
     */
    public StringReturnCode isValid(String url, String user, String password) {
        // ok starts false and becomes true only after ensureValidUrl returns normally.
        StringReturnCode rc = new StringReturnCode();
        rc.setOk(false);
        Project project = AdminFactory.eINSTANCE.createProject();

        // The user and password are carried inside the SVN project URL passed to the project
        // manager.
        ProjectUrl projectUrl = new ProjectUrl(ProjectUrl.ProjectStorage.SVN, user, password, url,
                ProjectUrl.Settings.DEFAULT_SETTINGS);
        project.setUrl(projectUrl.toString());

        try {
            ProjectManagerFactory.getProjectManager(project).ensureValidUrl();

            rc.setOk(true);
        } catch (BusinessException e) {
            String message = "";

            if (e.getKey() != null) {
                message = PropertiesLoaderProvider.getMessages().getString(e.getKey(), e.getArgs());
                // A result containing "!!!" marks a failed message lookup. The exception's own
                // message is used instead.
                if (message.contains("!!!")) {
                    message = e.getMessage();
                }
            } else {
                message = e.getMessage();
            }
            rc.setMessage(message);
            rc.setOk(false);

        } catch (Exception e) {
            rc.setMessage(e.getMessage());
            rc.setOk(false);
        }

        return rc;
    }

    /**
     * Check SVN server in.
     * 
     * This method used to verify the connection to the SVN server.
     * 
     * @param rc the return code.
     */
    private void isValid(StringReturnCode rc) {

        // The check uses the stored SVN settings, not the object in rc. The object only has to be
        // non-null, or rc is left unchanged.
        if (rc.getObject() != null) {
            rc.setOk(false);
            Project project = AdminFactory.eINSTANCE.createProject();

            ProjectUrl projectUrl = new ProjectUrl(ProjectUrl.ProjectStorage.SVN, getSvnServerUser(), getSvnServerPassword(),
                    getSvnServerLocationUrl(), ProjectUrl.Settings.DEFAULT_SETTINGS);
            project.setUrl(projectUrl.toString());

            try {
                ProjectManagerFactory.getProjectManager(project).ensureValidUrl();

                rc.setOk(true);
            } catch (BusinessException e) {
                String message = "";

                if (e.getKey() != null) {
                    message = PropertiesLoaderProvider.getMessages().getString(e.getKey(), e.getArgs());
                    if (message.contains("!!!")) {
                        message = e.getMessage();
                    }
                } else {
                    message = e.getMessage();
                }
                rc.setMessage(message);
                rc.setOk(false);

            } catch (Exception e) {
                rc.setMessage(e.getMessage());
                rc.setOk(false);
            }
        }
    }

    /**
     * Testing the svnServerLocationUrl.
     * 
     * This method used to verify the connection to the SVN server.
     * 
     * @param created the return code.
     */
    public StringReturnCode testSvnServerLocationURL(StringReturnCode created) {

        String url = getSvnServerLocationUrl();
        created.setObject(url);

        // A missing or empty server URL fails at once, without contacting the server.
        if ((null != url) && !"".equals(url)) {
            isValid(created);
        } else {
            created.setOk(false);
        }

        return created;
    }

    /**
     * Testing the svn server user.
     * 
     * @param created the return code.
     */
    public StringReturnCode testSvnServerUser(StringReturnCode created) {

        String user = getSvnServerUser();
        created.setObject(user);

        // The user test still needs a configured URL. Without one there is nothing to connect to,
        // so it fails directly.
        String url = getSvnServerLocationUrl();
        if ((null != url) && !"".equals(url)) {
            isValid(created);
        } else {
            created.setOk(false);
        }

        return created;
    }

    /**
     * Testing the svn server password.
     * 
     * @param created the return code.
     */
    public StringReturnCode testSvnServerPassword(StringReturnCode created) {

        String password = getSvnServerPassword();
        created.setObject(password);

        // Same URL check as testSvnServerUser.
        String url = getSvnServerLocationUrl();
        if ((null != url) && !"".equals(url)) {
            isValid(created);
        } else {
            created.setOk(false);
        }

        return created;
    }

    /**
     * Checks the stored settings and returns a new return code.
     */
    public StringReturnCode isValid() {
        return isValid(getSvnServerLocationUrl(), getSvnServerUser(), getSvnServerPassword());
    }

    /**
     * Gets the svn server location url.
     * 
     * @return the svn server location url.
     */
    public String getSvnServerLocationUrl() {
        return PropertiesLoaderProvider.getInstance().getString("svn.serverlocationurl");
    }

    /**
     * Gets the svn server user.
     * 
     * @return the svn server user.
     */
    public String getSvnServerUser() {
        return PropertiesLoaderProvider.getInstance().getString("svn.serveruser");
    }

    /**
     * Gets the svn server password.
     * 
     * @return the svn server password.
     */
    public String getSvnServerPassword() {
        return PropertiesLoaderProvider.getInstance().getString("svn.serverpassword");
    }

    /**
     * Getter for instance.
     * 
     * @return the instance, creates new instance if instance null
     */
    public static SvnChecker getInstance() {

        // Created lazily on first call and reused afterwards.
        if (instance == null) {
            instance = new SvnChecker();
        }

        return instance;

    }

}
