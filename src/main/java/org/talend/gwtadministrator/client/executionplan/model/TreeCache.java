/*
 * Caches plan parts on the client, grouped by plan, with a map key per plan and a set of parts as
 * the value. A second map records, for each part, whether its subtree needs reloading. addPlanPart
 * stores a part and marks it fresh. The isNeedRefresh methods answer true for anything unknown.
 * Tree navigation finds the root as the part with no parent and finds children by comparing parent
 * ids. Parts are matched by identity, because ExecutionPlanPartBean does not override equals or
 * hashCode.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeCache extends HashMap<ExecutionPlanBean, Set<ExecutionPlanPartBean>> {

	private static final long serialVersionUID = -679873523032563473L;

	/** Store if node sub level need to be refreshed. */
	private Map<ExecutionPlanPartBean, Boolean> refrechCache = new HashMap<ExecutionPlanPartBean, Boolean>();

	public TreeCache() {
		super();
	}

	/**
	 * Check if cache need to be refreshed for the current nodes.
	 * 
	 * @param partBean
	 * @return boolean
	 */
	public boolean isNeedRefresh(ExecutionPlanPartBean partBean) {
		// A part that is null or not yet recorded counts as needing a refresh, so a node the cache
		// has never seen is always loaded.
		if (partBean == null || refrechCache.get(partBean) == null) {
			return true;
		}
		return refrechCache.get(partBean);
	}

	/**
	 * Check if cache need to be refreshed for the current plan.
	 * 
	 * @param planBean
	 */
	public boolean isNeedRefresh(ExecutionPlanBean planBean) {
		// A plan with no cached parts has no root, which gives null and therefore true.
		ExecutionPlanPartBean firstPart = getFirstByPlan(planBean);
		return isNeedRefresh(firstPart);
	}

	public void setNeedRefresh(ExecutionPlanPartBean partBean, boolean needRefresh) {
		refrechCache.put(partBean, needRefresh);
	}

	/**
	 * Add entry with part bean.
	 * 
	 * @param partBean
	 */
	public void addPlanPart(ExecutionPlanPartBean partBean) {
		// Parts without a plan cannot be grouped and are ignored silently.
		if (partBean == null || partBean.getPlanBean() == null) {
			return;
		}

		Set<ExecutionPlanPartBean> partsCache = super.get(partBean.getPlanBean());
		if (partsCache == null) {
			partsCache = new HashSet<ExecutionPlanPartBean>();
			put(partBean.getPlanBean(), partsCache);
		}

		partsCache.add(partBean);
		// Adding a part marks it fresh. Call setNeedRefresh afterwards to force a reload.
		this.setNeedRefresh(partBean, false);
	}

	public void addPlanParts(ExecutionPlanPartBean[] partBeans) {
		if (partBeans == null) {
			return;
		}
		for (ExecutionPlanPartBean part : partBeans) {
			addPlanPart(part);
		}
	}

	public ExecutionPlanPartBean getFirstByPlan(ExecutionPlanBean planBean) {
		Set<ExecutionPlanPartBean> partsCache = super.get(planBean);
		if (partsCache != null) {
			for (ExecutionPlanPartBean partBean : partsCache) {
				// Returns the first part with a null parent. If a set holds several such parts,
				// HashSet iteration order decides which one is returned.
				if (partBean.getParent() == null) {
					return partBean;
				}
			}
		}
		return null;

	}

	/**
	 * partBean must not be null, because its plan is read directly.
	 */
	public ExecutionPlanPartBean[] getChildrenByPlanPart(ExecutionPlanPartBean partBean) {
		List<ExecutionPlanPartBean> parts = new ArrayList<ExecutionPlanPartBean>();
		Set<ExecutionPlanPartBean> partsCache = super.get(partBean.getPlanBean());
		if (partsCache != null) {
			for (ExecutionPlanPartBean part : partsCache) {
				Integer parentId = part.getParent() != null ? part.getParent().getId() : null;
				// Matches on the parent's id, not the parent object. When both ids are null, every
				// part whose parent has a null id counts as a child; for example, several unsaved
				// parents with null ids share their children.
				if (part.getParent() != null
						&& (parentId == null ? partBean.getId() == null : parentId.equals(partBean.getId()))) {
					parts.add(part);
				}
			}
		}
		return parts.toArray(new ExecutionPlanPartBean[parts.size()]);
	}

}
