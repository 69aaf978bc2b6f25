/*
 * Turns a module key into the screen component that shows it, for a given user.
 * instantiateSubModule first looks in the inherited loadedModules map under the key combined with
 * the current login. Only when nothing is stored there does it resolve the key through
 * TalendModule.get and construct the matching sub-module for the user. Every TalendModule constant
 * except NONE has a case, so an unknown or empty key reaches the default branch, which shows a
 * warning and yields null.
 */
package org.talend.gwtadministrator.client.menuandtab;

import org.talend.esb.locator.ui.client.module.SeviceLocatorSubModule;
import org.talend.esb.sam.ui.client.module.SAMSubModule;
import org.talend.gwtadministrator.client.audit.view.AuditSubModule;
import org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerBrowserSubModule;
import org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule;
import org.talend.gwtadministrator.client.config.view.modules.ConfigSubModule;
import org.talend.gwtadministrator.client.dashboard.view.ConnectionsSubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.AMCSubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.CommandLineDashboardSubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.GraphicExecutionHistorySubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.JobAnalysesSubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.SoaDashboardSubModule;
import org.talend.gwtadministrator.client.dashboard.view.modules.TaskExecutionHistorySubModule;
import org.talend.gwtadministrator.client.drools.view.DroolsSubModule;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwtadministrator.client.notification.view.NotificationSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.LicenseSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.LocksSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.ProjectAuthorizationSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.ProjectSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.RefProjectsSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.UserSettingSubModule;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.UserSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.ESBConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobServerSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.virtualserver.VirtualServerSubModule;
import org.talend.gwtadministrator.client.soamanager.view.modules.SoaManagerSubModule;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.SoftwareUpdateSubModule;
import org.talend.gwtadministrator.client.statistics.view.modules.StatisticsSubModule;
import org.talend.gwtadministrator.client.taskresuming.view.modules.TaskResumingSubModule;
import org.talend.gwttoolkit.client.log.LogSubModule;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.menuandtab.model.ModuleProvider;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Plugs the administrator's set of screens into ModuleProvider by overriding its
 * instantiateSubModule hook.
 */
public class AdminModuleProvider extends ModuleProvider {

	@Override
	protected AbstractSubModule instantiateSubModule(String name, UserBean user) {
		AbstractSubModule module = null;
		// The login is appended to the module key, so the same module opened under two logins has
		// two cache entries; for example, "servers" with login "u1" becomes "serversu1". This
		// method only reads loadedModules and does not store the module it creates.
		String completeName = name + CookiesUtil.getLogin();
		if (loadedModules.containsKey(completeName)) {
			// On a cache hit the stored module is returned as is, and the user argument is not
			// used.
			module = (AbstractSubModule) loadedModules.get(completeName);
		} else {
			// get never returns null and gives NONE for any unmatched key, so the switch below
			// always receives a constant.
			TalendModule i = TalendModule.get(name);
			switch (i) {
			case WELCOME:
				module = new WelcomeSubModule(user);
				break;
			case LOG:
				module = new LogSubModule(user);
				break;
			case USERS:
				module = new UserSubModule(user);
				break;
			case LICENCE:
				module = new LicenseSubModule(user);
				break;
			case PROJECTS:
				module = new ProjectSubModule(user);
				break;
			case REFPROJECTS:
				module = new RefProjectsSubModule(user);
				break;
			case ROJECTSAUTHORIZATION:
				module = new ProjectAuthorizationSubModule(user);
				break;
			case CONFIG:
				module = new ConfigSubModule(user);
				break;
			case SOAMANAGER:
				module = new SoaManagerSubModule(user);
				break;
			case DASHSOA:
				module = new SoaDashboardSubModule(user);
				break;
			case ESB_CONDUCTOR:
				module = new ESBConductorSubModule(user);
				break;
			case JOB_CONDUCTOR:
				module = new JobConductorSubModule(user);
				break;
			case EXECUTION_PLAN:
				module = new ExecutionPlanSubModule(user);
				break;
			case JOB_SERVER:
				module = new JobServerSubModule(user);
				break;
			case VIRTUAL_JOB_SERVER:
				module = new VirtualServerSubModule(user);
				break;
			case TASK_RESUMING:
				module = new TaskResumingSubModule(user);
				break;
			case STATISTICS:
				module = new StatisticsSubModule(user);
				break;
			case LOCKS:
				module = new LocksSubModule(user);
				break;
			case CHANGE_PASSWD:
				module = new UserSettingSubModule(user);
				break;
			case DASHCOMMANDLINE:
				module = new CommandLineDashboardSubModule(user);
				break;
			case BUSINESSMODELERDESIGNER:
				// Unlike every other case, the business modeler designer comes from the static
				// factory instance(user) rather than a constructor.
				module = BusinessModelerSubModule.instance(user);
				break;
			case BUSINESSMODELERBROWSER:
				module = new BusinessModelerBrowserSubModule(user);
				break;
			case SOFTWAREUPDATE:
				module = new SoftwareUpdateSubModule(user);
				break;
			case CONNECTIONS:
				module = new ConnectionsSubModule(user);
				break;
			case AUDIT:
				module = new AuditSubModule(user);
				break;
			case NOTIFICATION:
				module = new NotificationSubModule(user);
				break;
			case TASK_EXECUTION_HISTORY:
				module = new TaskExecutionHistorySubModule(user);
				break;
			case DASH_JOBS:
				module = new JobAnalysesSubModule(user);
				break;
			case DASH_AMC:
				module = new AMCSubModule(user);
				break;
			case GRAPHIC_TASK_EXECUTIONS_HISTORY:
				module = new GraphicExecutionHistorySubModule(user);
				break;
			case SERVICE_LOCATOR:
				module = new SeviceLocatorSubModule(user);
				break;
			case SERVICE_ACTIVITY:
				module = new SAMSubModule(user);
				break;
			case DROOLS:
				module = new DroolsSubModule(user);
				break;
			// Only NONE lands here, since every other constant has its own case; a constant added
			// to TalendModule without a case here would open with this warning and a null result.
			default:
				MessageManager.displayMsg("not able to open:" + name + " module", Level.WARNING);
				break;
			}
		}
		// Callers must handle null, which is returned whenever the key is not recognised and no
		// cached module exists.
		return module;
	}

}
