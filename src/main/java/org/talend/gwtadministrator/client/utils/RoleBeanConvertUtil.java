package org.talend.gwtadministrator.client.utils;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwttoolkit.client.model.user.RoleBean;

public class RoleBeanConvertUtil {

	/**
	 * Merges the given roles into one role: distinct rights, labels joined with "/"
	 * 
	 * @param rb
	 * @return the merged role
	 */
	public static RoleBean toRoleBean(RoleBean... rb) {
		RoleBean g = new RoleBean();

		String label = "";
		List<String> listRights = new ArrayList<String>();

		for (RoleBean roleBean : rb) {
			if (null != roleBean) {
				// Rights are kept once each, in first-seen order.
				for (String rigth : roleBean.getRights()) {
					if (!listRights.contains(rigth)) {
						listRights.add(rigth);
					}
				}

				String newLabel = roleBean.getLabel();
				// This is a substring test: a label already contained in the joined text, such as
				// "Op" after "Operation/", is not added again.
				if (!label.contains(newLabel)) {
					label += newLabel + "/";
				}
			}
		}

		if (!"".equals(label)) {
			// Drops the trailing separator, e.g. roles "A" and "B" give "A/B/", then "A/B".
			label = label.substring(0, label.length() - 1);
		}

		g.setLabel(label);
		g.setRights(listRights);

		return g;
	}

	/**
	 * Splits a merged role back into one role per "/"-separated label
	 * 
	 * @param roleBean
	 * @return the split roles
	 */
	public static RoleBean[] toRoleBeans(RoleBean roleBean) {
		String labels = roleBean.getLabel();
		// An empty label still splits into one empty part, so one role is looked up.
		String[] splits = labels.split("/");

		RoleBean[] g = new RoleBean[splits.length];

		for (int i = 0; i < splits.length; i++) {
			RoleBean rb = RoleProvider.getRole(splits[i]);
			RoleBean ub = new RoleBean();

			ub.setLabel(splits[i]);
			ub.setRights(rb.getRights());
			g[i] = ub;
		}

		return g;
	}
}
