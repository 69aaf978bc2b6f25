/*
 * Defines four fixed permission profiles and maps a user's role label to one of them. The static
 * initializer builds each RoleBean once, with a label from Roles and a list of right strings from
 * RightsConstants. getRole compares the incoming label against the Roles labels and returns the
 * matching shared bean, with the viewer profile as the catch-all.
 */
package org.talend.gwtadministrator.client.menu;

import java.util.Arrays;

import org.talend.gwtadministrator.client.menu.model.RightsConstants;
import org.talend.gwttoolkit.client.model.user.RoleBean;

public class RoleProvider {

	/**
	 * These labels are the exact strings getRole matches against, so changing one changes which
	 * incoming names resolve to which profile.
	 */
	public enum Roles {
		ADMIN_ROLE("Administrator"), DESIGNER_ROLE("Designer"), OPERATION_MANAGER_ROLE("Operation manager"), VIEWER_ROLE(
				"Viewer");

		private String role;

		Roles(String role) {
			this.role = role;
		}

		public String getRole() {
			return role;
		}
	}

	/**
	 * Each profile is a single shared instance: every caller asking for the same label receives
	 * the same object, so a change one caller makes to it is seen by all.
	 */
	private static final RoleBean VIEWER_ROLE = new RoleBean();
	private static final RoleBean DESIGNER_ROLE;
	private static final RoleBean OPERATION_MANAGER_ROLE;
	private static final RoleBean ADMIN_ROLE;

	static {
		// Labels are taken from the Roles enum rather than typed again, which keeps each bean's
		// label identical to the string getRole compares with.
		VIEWER_ROLE.setLabel(Roles.VIEWER_ROLE.getRole());
		VIEWER_ROLE.setRights(Arrays.asList(new String[] { RightsConstants.SERVERS_READ,
				RightsConstants.JOB_CONDUCTOR_READ, RightsConstants.AUDIT_READ, RightsConstants.SOA_READ,
				RightsConstants.STUDIO_READ_MAX, RightsConstants.BUSINESS_MODELER_READ }));

		DESIGNER_ROLE = new RoleBean();
		DESIGNER_ROLE.setLabel(Roles.DESIGNER_ROLE.getRole());
		DESIGNER_ROLE.setRights(Arrays.asList(new String[] { RightsConstants.CONFIG_READ, RightsConstants.PROJECTS_READ,
				RightsConstants.SERVERS_READ, RightsConstants.JOB_CONDUCTOR_READ, RightsConstants.AUDIT_MANAGMENT,
				RightsConstants.AUDIT_READ, RightsConstants.SOA_READ, RightsConstants.STUDIO,
				RightsConstants.DASH_JOBS, RightsConstants.DASH_SOA_READ, RightsConstants.COMMANDLINE_MANAGMENT,
				RightsConstants.DROOLS_READ, RightsConstants.BUSINESS_MODELER_MANAGMENT,
				RightsConstants.BUSINESS_MODELER_READ, RightsConstants.DOCUMENTATION_MANAGMENT,
				RightsConstants.ESB_MANAGMENT }));

		OPERATION_MANAGER_ROLE = new RoleBean();
		OPERATION_MANAGER_ROLE.setLabel(Roles.OPERATION_MANAGER_ROLE.getRole());
		OPERATION_MANAGER_ROLE.setRights(Arrays.asList(new String[] { RightsConstants.CONFIG_MANAGMENT,
				RightsConstants.CONFIG_READ, RightsConstants.PROJECTS_READ, RightsConstants.LOCK_READ,
				RightsConstants.LOCK_MANAGMENT, RightsConstants.NOTIFICATIONS_MANAGMENT,
				RightsConstants.SERVERS_READ, RightsConstants.SERVERS_MANAGMENT, RightsConstants.JOB_CONDUCTOR_READ,
				RightsConstants.JOB_CONDUCTOR_MANAGMENT, RightsConstants.AUDIT_MANAGMENT, RightsConstants.AUDIT_READ,
				RightsConstants.SOA_MANAGMENT, RightsConstants.DASH_CONNECTIONS, RightsConstants.DASH_JOBS,
				RightsConstants.DASH_SOA_MANAGMENT, RightsConstants.DASH_SOA_READ, RightsConstants.COMMANDLINE_MANAGMENT,
				RightsConstants.STUDIO_ALL_READ, RightsConstants.DROOLS_READ, RightsConstants.BUSINESS_MODELER_MANAGMENT,
				RightsConstants.BUSINESS_MODELER_READ, RightsConstants.DOCUMENTATION_MANAGMENT,
				RightsConstants.ESB_MANAGMENT }));

		ADMIN_ROLE = new RoleBean();
		ADMIN_ROLE.setLabel(Roles.ADMIN_ROLE.getRole());
		// The administrator list has nine entries and holds no SERVERS_READ or JOB_CONDUCTOR_READ
		// entry, unlike the other three profiles.
		ADMIN_ROLE.setRights(Arrays.asList(new String[] { RightsConstants.LICENSE, RightsConstants.CONFIG_MANAGMENT,
				RightsConstants.CONFIG_READ, RightsConstants.USERS_READ, RightsConstants.USERS_MANAGMENT,
				RightsConstants.PROJECTS_READ, RightsConstants.PROJECTS_MANAGMENT, RightsConstants.SOFTWAREUPDATE,
				RightsConstants.DROOLS_READ }));
	}

	/**
	 * Matching is exact and case-sensitive: "Viewer", "viewer", an empty string or "Administrator
	 * " with a trailing space all fall through to the viewer profile. The name must not be null,
	 * because equals is called on it.
	 */
	public static RoleBean getRole(String userRoleName) {
		if (userRoleName.equals(Roles.ADMIN_ROLE.getRole())) {
			return ADMIN_ROLE;
		} else if (userRoleName.equals(Roles.OPERATION_MANAGER_ROLE.getRole())) {
			return OPERATION_MANAGER_ROLE;
		} else if (userRoleName.equals(Roles.DESIGNER_ROLE.getRole())) {
			return DESIGNER_ROLE;
		}
		return VIEWER_ROLE;
	}

}
