/*
 * Builds the menu of the logged user from a fixed table of entries, where each entry is either a
 * module guarded by its rights or a category that groups modules and other categories.
 * getMenuEntries walks the table backwards, so a category is kept only when some entry kept after
 * it in the table names it as its category. A kept category records its own parent category, so
 * nesting works the same way. The result is reversed back into table order. The instance method
 * reads the role of the session user, and the static one accepts any role, including null.
 */
package org.talend.gwttoolkit.server.menuandtab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.gwtadministrator.client.menu.model.RightsConstants;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;
import org.talend.gwttoolkit.client.menuandtab.services.MenuService;
import org.talend.gwttoolkit.client.model.user.RoleBean;

/**
 * The menu of the logged user: one entry per module its role rights allow (an entry with no right is for every
 * user), each in its category; a category is sent only when it holds an entry.
 */
public class MenuServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements MenuService {

    private static final long serialVersionUID = 1L;

    /**
     * The category ids, which also serve as the category value of the modules they hold.
     */
    private static final String SETTINGS = "settings", JOB_CONDUCTOR = "jobConductor",
            EXECUTIONS = "task_executions_history", ESB = "esb", DASHBOARD = "dashboard",
            BUSINESS_MODELER = "businessModeler";

    /** The whole menu, categories before the entries they hold. */
    private static final Entry[] MENU = {
            module(TalendModule.WELCOME, null, "login.welcome", "talend_picto_small")
                    .tooltip("login.welcome.description"),
            category(SETTINGS, null, "menu.settings", "wrench"),
            module(TalendModule.USERS, SETTINGS, "menu.user", "user", RightsConstants.USERS_READ),
            module(TalendModule.PROJECTS, SETTINGS, "menu.project", "bricks", RightsConstants.PROJECTS_READ),
            module(TalendModule.REFPROJECTS, SETTINGS, "menu.refprojects", "brick_link", RightsConstants.PROJECTS_READ),
            module(TalendModule.ROJECTSAUTHORIZATION, SETTINGS, "menu.projectsauthorizations", "brick_edit",
                    RightsConstants.PROJECTS_READ),
            module(TalendModule.LOCKS, SETTINGS, "menu.lock", "lock", RightsConstants.LOCK_READ),
            module(TalendModule.LICENCE, SETTINGS, "menu.license", "script_edit", RightsConstants.LICENSE),
            module(TalendModule.CONFIG, SETTINGS, "menu.config", "wrench_orange", RightsConstants.CONFIG_READ),
            module(TalendModule.NOTIFICATION, SETTINGS, "menu.notification", "script_edit",
                    RightsConstants.NOTIFICATIONS_READ, RightsConstants.NOTIFICATIONS_MANAGMENT),
            module(TalendModule.SOFTWAREUPDATE, SETTINGS, "menu.softwareupdate", "versioncontrol",
                    RightsConstants.SOFTWAREUPDATE),
            module(TalendModule.CHANGE_PASSWD, SETTINGS, "menu.changePassword", "user_edit"),
            category(JOB_CONDUCTOR, null, "menu.jobConductor", "lightning"),
            module(TalendModule.JOB_CONDUCTOR, JOB_CONDUCTOR, "menu.executionTasks", "lightning",
                    RightsConstants.JOB_CONDUCTOR_READ),
            module(TalendModule.EXECUTION_PLAN, JOB_CONDUCTOR, "menu.executionPlan", "plan",
                    RightsConstants.JOB_CONDUCTOR_READ),
            module(TalendModule.JOB_SERVER, JOB_CONDUCTOR, "menu.executionServers", "computer",
                    RightsConstants.SERVERS_READ),
            module(TalendModule.VIRTUAL_JOB_SERVER, JOB_CONDUCTOR, "menu.virtual_server_affectations", "server",
                    RightsConstants.SERVERS_READ),
            module(TalendModule.TASK_RESUMING, JOB_CONDUCTOR, "menu.taskResuming", "taskresuming_resuming_icon",
                    RightsConstants.JOB_CONDUCTOR_READ),
            module(TalendModule.STATISTICS, JOB_CONDUCTOR, "menu.statistics", "statistics_icon",
                    RightsConstants.JOB_CONDUCTOR_READ),
            category(EXECUTIONS, JOB_CONDUCTOR, "menu.task_executions_history", "calendar_view_day"),
            module(TalendModule.TASK_EXECUTION_HISTORY, EXECUTIONS, "menu.grid_task_executions_history",
                    "calendar_view_day", RightsConstants.JOB_CONDUCTOR_READ),
            module(TalendModule.GRAPHIC_TASK_EXECUTIONS_HISTORY, EXECUTIONS, "menu.graphic_task_executions_history",
                    "grid_task_executions_history_icon", RightsConstants.JOB_CONDUCTOR_READ),
            category(ESB, null, "menu.esb", "transmit"),
            module(TalendModule.ESB_CONDUCTOR, ESB, "menu.esbconductor", "lightning", RightsConstants.ESB_MANAGMENT),
            module(TalendModule.SERVICE_LOCATOR, ESB, "menu.servicelocator", "transmit_go",
                    RightsConstants.ESB_MANAGMENT),
            module(TalendModule.SERVICE_ACTIVITY, ESB, "menu.serviceactivity", "transmit_blue",
                    RightsConstants.ESB_MANAGMENT),
            module(TalendModule.SOAMANAGER, null, "menu.soamanager", "transmit", RightsConstants.SOA_READ,
                    RightsConstants.SOA_MANAGMENT),
            category(DASHBOARD, null, "menu.dashboard", "dashjobs"),
            module(TalendModule.DASH_JOBS, DASHBOARD, "menu.dashjobs", "dashjobs", RightsConstants.DASH_JOBS),
            module(TalendModule.DASH_AMC, DASHBOARD, "menu.dashamc", "dashjobs", RightsConstants.DASH_JOBS)
                    .tooltip(null),
            module(TalendModule.CONNECTIONS, DASHBOARD, "menu.connections", "repository_status_up",
                    RightsConstants.DASH_CONNECTIONS),
            module(TalendModule.DASHCOMMANDLINE, DASHBOARD, "menu.commandline.dashboard", "application_osx_terminal",
                    RightsConstants.COMMANDLINE_MANAGMENT),
            module(TalendModule.DASHSOA, DASHBOARD, "menu.soamanager.dashboard", "transmit",
                    RightsConstants.DASH_SOA_READ, RightsConstants.DASH_SOA_MANAGMENT),
            category(BUSINESS_MODELER, null, "menu.businessModeler", "business_modeler"),
            module(TalendModule.BUSINESSMODELERDESIGNER, BUSINESS_MODELER, "menu.businessModeler.designer",
                    "business_modeler", RightsConstants.BUSINESS_MODELER_MANAGMENT),
            module(TalendModule.BUSINESSMODELERBROWSER, BUSINESS_MODELER, "menu.businessModeler.browser",
                    "business_modeler", RightsConstants.BUSINESS_MODELER_READ),
            module(TalendModule.AUDIT, null, "menu.audit", "report", RightsConstants.AUDIT_READ),
            module(TalendModule.DROOLS, null, "menu.drools", "drools", RightsConstants.DROOLS_READ),
            module(TalendModule.LOG, null, "log.title", "report").tooltip(null) };

    public MenuEntryBean[] getMenuEntries() throws ClientBusinessException {
        // The role is taken from the group of the user stored in the session.
        return getMenuEntries(new UserWrapper(getSessionUser()).getGroupRoleBeanByUser());
    }

    /**
     * @return the entries the role allows (no role allows only the entries for every user)
     */
    public static MenuEntryBean[] getMenuEntries(RoleBean role) {
        List<MenuEntryBean> entries = new ArrayList<MenuEntryBean>();
        // Holds the category of each entry kept so far. Because the walk goes backwards, these are
        // the categories used by kept entries later in the table.
        Set<String> usedCategories = new HashSet<String>();
        // The backward walk needs every category placed before all the entries it holds, since a
        // category listed after its entries would be dropped. For example, keeping
        // TASK_EXECUTION_HISTORY records EXECUTIONS. The EXECUTIONS category is then kept and
        // records JOB_CONDUCTOR, which keeps that category too, even if it is the only allowed
        // entry under it.
        for (int i = MENU.length - 1; i >= 0; i--) {
            Entry entry = MENU[i];
            // Only module() sets a sub-module, so a null sub-module marks a category. Categories
            // are kept by use, and modules by rights.
            if (entry.bean.getSubModule() == null ? usedCategories.contains(entry.bean.getId()) : entry.allows(role)) {
                entries.add(entry.bean);
                // Top-level entries record a null category. No category id is null, so this keeps
                // nothing extra.
                usedCategories.add(entry.bean.getCategory());
            }
        }
        // Puts the kept entries back into table order, so each category comes before its entries.
        Collections.reverse(entries);
        return entries.toArray(new MenuEntryBean[entries.size()]);
    }

    /**
     * The module key serves as both the entry id and the sub-module. With no rights given, the
     * varargs array is empty, and the module is then allowed for every user.
     */
    private static Entry module(TalendModule module, String category, String label, String icon, String... rights) {
        // Reuses category() for the fields common to both kinds of entry.
        Entry entry = category(module.getKey(), category, label, icon);
        entry.bean.setSubModule(module.getKey());
        entry.rights = rights;
        return entry;
    }

    /**
     * Category entries leave rights null. allows is never called on them, because getMenuEntries
     * tests the sub-module first.
     */
    private static Entry category(String id, String category, String label, String icon) {
        Entry entry = new Entry();
        entry.bean.setId(id);
        entry.bean.setCategory(category);
        entry.bean.setLabel(label);
        // The default tooltip key is the label key plus ".desc", for example "menu.user.desc".
        // Entries chained with tooltip() replace it, and some set it to null.
        entry.bean.setTooltip(label + ".desc");
        entry.bean.setIconStyle(icon);
        return entry;
    }

    private static class Entry {

        /**
         * The same bean instances are returned by every call, for every user.
         */
        private final MenuEntryBean bean = new MenuEntryBean();

        private String[] rights;

        /**
         * Returns the entry itself, so the call can be chained inside the table.
         */
        private Entry tooltip(String tooltip) {
            bean.setTooltip(tooltip);
            return this;
        }

        /**
         * @return whether the role holds one of the rights, or the entry needs none
         */
        private boolean allows(RoleBean role) {
            // Any one right is enough; for example, NOTIFICATION is shown to a role holding either
            // of its two rights. A null role matches no right, so only entries needing none pass.
            for (String right : rights) {
                if (role != null && role.hasRight(right)) {
                    return true;
                }
            }
            // Reached only when no right matched, so the entry passes only if it needs no right,
            // as with WELCOME, CHANGE_PASSWD and LOG.
            return rights.length == 0;
        }
    }
}
