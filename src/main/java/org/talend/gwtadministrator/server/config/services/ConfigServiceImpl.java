package org.talend.gwtadministrator.server.config.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.config.ConfigHandler;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwtadministrator.client.config.services.ConfigService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.utils.sugars.StringReturnCode;

/**
 * 
 * This is a <code>RemoteServiceServlet</code> that retrieves the configuration
 * of the application.
 * 
 */
public class ConfigServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements ConfigService {

	/**
	 * Get the web app config beans
	 */
	@Override
	public List<ConfigForm> getConfigBeans() throws ClientBusinessException {
		// Session and license are checked first, because the role lookup below needs a logged-in
		// session user.
		check();

		RoleBean role = new UserWrapper(this.getSessionUser()).getGroupRoleBeanByUser();
		// The "configMgt" right is passed on to ConfigHandler.getConfig, so what is listed depends
		// on the caller's role.
		boolean configManageRight = role.hasRight("configMgt");
		// get all the config beans
		List<ConfigForm> list = ConfigHandler.getConfig(configManageRight);
		// create maps to group the config values
		Map<String, Integer> groupErrors = new HashMap<String, Integer>();
		Map<String, Integer> groupNoSenses = new HashMap<String, Integer>();
		Map<String, Integer> groupNumbers = new HashMap<String, Integer>();
		// count per group
		for (ConfigForm current : list) {
			// Beans are grouped by module, and every bean in a module gets the same three totals.
			// For example, in a module "db" with three beans, one of them with getOk() false, each
			// bean gets 3 numbers and 1 error.
			String group = current.getModule();
			// group numbers
			if (groupNumbers.containsKey(group)) {
				Integer nb = groupNumbers.get(group);
				groupNumbers.put(group, nb + 1);
			} else {
				groupNumbers.put(group, 1);
			}
			// group no senses
			if (current.isNoSense()) {
				if (groupNoSenses.containsKey(group)) {
					Integer nb = groupNoSenses.get(group);
					groupNoSenses.put(group, nb + 1);
				} else {
					groupNoSenses.put(group, 1);
				}
			}
			// group errors
			if ((current.getOk() != null) && (current.getOk() == false)) {
				if (groupErrors.containsKey(group)) {
					Integer nb = groupErrors.get(group);
					groupErrors.put(group, nb + 1);
				} else {
					groupErrors.put(group, 1);
				}
			}
		}
		// fill the nb for each config bean
		for (ConfigForm current : list) {
			String module = current.getModule();
			// A module with no no-sense or error bean has no entry in those maps, so 0 is used.
			current.setNbNumbersInGroup(groupNumbers.containsKey(module) ? groupNumbers.get(module) : 0);
			current.setNbNoSensesInGroup(groupNoSenses.containsKey(module) ? groupNoSenses.get(module) : 0);
			current.setNbErrorsInGroup(groupErrors.containsKey(module) ? groupErrors.get(module) : 0);
		}
		// just return the list
		return list;
	}

	/**
	 * Get the web app version
	 */
	@Override
	public String getWebAppVersionConfigBean() throws ClientBusinessException {
		return BrandingHelper.getVersionDotRelease();
	}

	private void check() throws ClientBusinessException {
		checkUserInSession();
		checkLicense();
	}

	/**
	 * Set a web app parameter
	 */
	@Override
	public ConfigForm setConfigBeanValue(ConfigForm configForm) throws ClientBusinessException {
		try {
			// check session and license
			check();
			// ok store the new value
			ConfigHandler.setConfigBeanValue(configForm.getId(), configForm.getValue());
			// refresh state for this bean
			ConfigHandler.ConfigBean configBean = (ConfigHandler.ConfigBean) ConfigHandler.getConfigBeans().get(configForm.getId());
			// evaluateValue recomputes the bean's flags from the value just stored, so the
			// returned form reflects the new value rather than the one the client sent.
			StringReturnCode rc = new StringReturnCode();
			// and set flags...
			configBean.evaluateValue(rc);
			return configBean.getConfigForm();
		} catch (BusinessException e) {
			processException(e);
		}
		// Reached only if processException returns instead of throwing.
		return null;
	}
}
