/*
 * Serves the business-modeler screens over GWT RPC by reading and writing the Subversion working
 * copy of a project branch. Most methods look up the Project by id, build an SvnProjectManager for
 * it and the branch, and read items or the working-directory path through the checkout helper;
 * errors are handed to processException. Read methods turn items into beans, JSON or node trees,
 * and add a lock flag from LockManagment under the "tac" application name. Write methods call
 * BusinessModelsIO.updateSvn first, write files named path + "_" + version + ".properties" or
 * ".item" after checking them with checkInside, and then commit the collected paths.
 */
package org.talend.gwtadministrator.server.businessmodeler.services;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import org.peldario.server.BusinessModelsIO;
import org.peldario.server.MappingId;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.remoterepositorymgt.business.LockManagment;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.core.model.properties.Status;
import org.talend.core.model.properties.User;
import org.talend.gwtadministrator.client.businessmodeler.model.AssignBean;
import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.model.StatusBean;
import org.talend.gwtadministrator.client.businessmodeler.model.SummaryInfosBean;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerService;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.businessmodeler.view.BusinessModelerViewAdapter;
import org.talend.gwtadministrator.server.common.Utils;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnCheckoutHelper;

/**
 * Remote service implementation; it keeps no per-request state in fields, so every call rebuilds
 * its project manager and checkout helper from the project id and branch it is given.
 */
public class BusinessModelerServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements BusinessModelerService {

	private static Logger log = Logger.getLogger(BusinessModelerServiceImpl.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Application name stored on lock records and passed when querying locks, so locks made here
	 * are recognised by isLocked.
	 */
	private static final String TAC = "tac";

	/**
	 * Resolves both paths canonically and throws IOException unless the target equals the root or
	 * starts with the root plus a separator. For example, root "/w" with path "/w/../x" resolves
	 * to "/x" and is rejected, while "/w/a/b" passes. The separator suffix stops "/wx" from
	 * matching root "/w". The path is returned exactly as given, not in canonical form.
	 */
	private static String checkInside(String racinePath, String path) throws IOException {
		String basePath = new File(racinePath).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Path outside of working directory: " + path);
		}
		return path;
	}

	@Override
	public List<BusinessModelBean> getBusinessModels(final int projectId, final String branch) throws ClientBusinessException {
		List<BusinessModelBean> toReturn = null;
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
			List<BusinessProcessItem> itemList = projectManager.getBusinessModels();
			toReturn = BusinessModelerViewAdapter.getInstance().hib2Gwt(itemList);
			for (BusinessModelBean bean : toReturn) {
				bean.setProject(projectId);
				bean.setBranch(branch);
				boolean lock = this.isLocked(bean.getId(), project.getLabel(), branch);
				bean.setLock(lock);
			}
		} catch (Throwable e) {
			processException(e);
		}

		return toReturn;
	}

	@Override
	public boolean lock(BusinessModelBean bean) throws ClientBusinessException {
		boolean b = false;
		try {
			b = LockManagment.getInstance().addLock(this.createLockBean(bean));
		} catch (Exception e) {
			processException(e);
		}
		return b;
	}

	/**
	 * Builds the lock record that lock and unlock both use. It is keyed by project label rather
	 * than id, plus branch, item id and the fixed type "repository.businessProcess". The locker is
	 * the session user, found again by login and converted to an admin bean. Each call stamps the
	 * current date.
	 */
	private LockBean createLockBean(BusinessModelBean bean) throws DBException, BusinessException, ClientBusinessException {
		Project project = ProjectHelper.getInstance().findById(bean.getProject());
		LockBean lock = new LockBean();
		lock.setProject(project.getLabel());
		lock.setBranch(bean.getBranch());
		lock.setItemLabel(bean.getLabel());
		lock.setItemType("repository.businessProcess");
		lock.setItemId(bean.getId());
		lock.setLockDate(new Date());
		AdminUserBean user = UserMapping.getInstance().hib2Gwt(UserHelper.getInstance().findByLogin(getSessionUser().getLogin()));
		lock.setLocker(user);
		lock.setAppName(TAC);
		return lock;
	}

	/**
	 * LockManagment answers with a status string. Any value other than "unlocked" or
	 * "lockedByUser" counts as locked, so a lock held by the current session user reports false
	 * and the user can keep editing. If processException returns, the method yields false.
	 */
	private boolean isLocked(String id, String project, String branch) throws ClientBusinessException {
		try {
			String lock = LockManagment.getInstance().isLocked(id, getSessionUser().getLogin(), TAC, project, branch);
			return !"unlocked".equals(lock) && !"lockedByUser".equals(lock);
		} catch (Exception e) {
			processException(e);
		}
		return false;
	}

	@Override
	public void unlock(BusinessModelBean bean) throws ClientBusinessException {
		try {
			LockManagment.getInstance().removeLock(this.createLockBean(bean));
		} catch (Exception e) {
			processException(e);
		}
	}

	@Override
	public String getJsonNodes(int projectId, String branch) throws ClientBusinessException {

		JSONObject items = new JSONObject();

		JSONArray assgns = new JSONArray();

		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			List<Item> listItems = svnCheckoutHelper.getItems();
			// The array is stored before it is filled; entries appended to it later are still part
			// of the output when it is serialised.
			items.put("items", assgns);
			items.put("totalCount", listItems.size());
			for (Item item : listItems) {
				String id = item.getProperty().getId();
				int type = MappingId.map(item.eClass().getClassifierID());
				String label = item.getProperty().getLabel();
				String path = item.eResource().getURI().path();
				JSONObject assgn = new JSONObject();
				assgn.put("id", id);
				assgn.put("type", type);
				assgn.put("name", label);
				// Strips the file name when the path contains "_". For example,
				// "/ws/p/businessProcess/a/Model_0.1.item" splits into segments whose last one is
				// "Model_0.1.item", and cutting at its first occurrence leaves
				// "/ws/p/businessProcess/a/".
				if (null != path && !"".equals(path) && path.contains("_")) {
					String[] tabs1 = path.split("/");
					path = path.substring(0, path.indexOf(tabs1[tabs1.length - 1]));
				}
				String relativePath = path.contains("/trunk/") ? path.substring(path.indexOf("/trunk/") + "/trunk/".length()) : path;
				log.debug("path:" + relativePath + label);
				String[] tabs2 = relativePath.split("/");
				// The stored path is the folder path (or the unchanged path when it has no "_"),
				// not the trunk-relative form.
				assgn.put("path", path);
				assgns.put(assgn);
			}
		} catch (Exception e) {
			processException(e);
		}
		return items.toString();
	}

	public SummaryInfosBean getSummaryInfoItem(String labelConnexion, Map<String, List<String>> mapJobToIds)
			throws ClientBusinessException {
		SummaryInfosBean bean = new SummaryInfosBean();
		return bean;
	}

	public List<AssignBean> getAssignBeans(String jobName) throws ClientBusinessException {
		List<AssignBean> assignBeans = new ArrayList<AssignBean>();
		return assignBeans;
	}

	@Override
	public List<NodeBean> getBmFolderStructure(int projectId, String branch) throws ClientBusinessException {
		return this.getStructure(projectId, branch, NodeNameEnum.businessProcess.name(), NodeNameEnum.documentations.name());

	}

	/**
	 * Shares buildTree with getNodes; the two differ only in whether the list or the single root
	 * of the builder is returned.
	 */
	private List<NodeBean> getStructure(int projectId, String branch, String... nodeNames) throws ClientBusinessException {
		NodeBeanTreeBuilder builder = this.buildTree(projectId, branch, nodeNames);
		return builder.getTree();
	}

	@Override
	public NodeBean getNodes(int projectId, String branch, String[] nodeNames) throws ClientBusinessException {
		NodeBeanTreeBuilder builder = this.buildTree(projectId, branch, nodeNames);
		return builder.getRoot();
	}

	@Override
	public List<NodeBean> getNodes(int projectId, String branch, String[] nodeNames, List<String> ids)
			throws ClientBusinessException {
		List<NodeBean> listNode = new ArrayList<NodeBean>();
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();

			List<Item> listItems = svnCheckoutHelper.getItems();
			for (Item item : listItems) {
				String id = item.getProperty().getId();
				if (ids.contains(id)) {
					int type = MappingId.map(item.eClass().getClassifierID());
					String name = item.getProperty().getLabel();
					String version = item.getProperty().getVersion();
					String description = item.getProperty().getDescription();
					String purpose = item.getProperty().getPurpose();
					String login = null;
					String statusCode = item.getProperty().getStatusCode();
					Date creationDate = item.getProperty().getCreationDate();
					Date modificationDate = item.getProperty().getModificationDate();
					User user = item.getProperty().getAuthor();
					if (null != user && null != user.getLogin()) {
						login = user.getLogin();
					}
					// One lock query per matching item, keyed by project label and branch.
					Boolean lock = isLocked(id, project.getLabel(), branch);
					Boolean deleted = null;
					// Deleted is true only when the item has a state and that state is flagged
					// deleted; an item with no state counts as not deleted.
					if (null != item.getState() && item.getState().isDeleted()) {
						deleted = true;
					} else {
						deleted = false;
					}

					NodeBean bean = new NodeBean();
					bean.setDir(false);
					bean.setName(name);
					bean.setType(String.valueOf(type));
					bean.setId(id);
					bean.setVersion(version);
					bean.setDescription(description);
					bean.setPurpose(purpose);
					bean.setDeleted(deleted);
					bean.setAuthor(login);
					bean.setCreation(creationDate);
					bean.setModification(modificationDate);
					bean.setStatus(statusCode);
					bean.setLock(lock);
					listNode.add(bean);
				}
			}
		} catch (Exception e) {
			processException(e);
		}
		return listNode;
	}

	/**
	 * Scans every checked-out item once and places each under the requested folder names. The
	 * working-directory root is set first, and one entry per name at "/"+name is added before any
	 * item. An unknown name makes NodeNameEnum.valueOf throw, which ends in processException.
	 */
	protected NodeBeanTreeBuilder buildTree(int projectId, String branch, String... nodeNames) throws ClientBusinessException {
		NodeBeanTreeBuilder builder = new NodeBeanTreeBuilder();
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			builder.setRacine(svnCheckoutHelper.getWorkingDirectoryPath());

			List<Item> listItems = svnCheckoutHelper.getItems();
			for (String nodeName : nodeNames) {
				String type = String.valueOf(NodeNameEnum.valueOf(nodeName).type);
				builder.add(null, nodeName, type, "/" + nodeName, null, null, null, null, false, true, null, null, null, null);
			}
			for (Item item : listItems) {
				String id = item.getProperty().getId();
				int type = MappingId.map(item.eClass().getClassifierID());
				String label = item.getProperty().getLabel();
				String version = item.getProperty().getVersion();
				String description = item.getProperty().getDescription();
				String purpose = item.getProperty().getPurpose();
				String path = item.eResource().getURI().path();
				String login = null;
				String statusCode = item.getProperty().getStatusCode();
				Date creationDate = item.getProperty().getCreationDate();
				Date modificationDate = item.getProperty().getModificationDate();
				User user = item.getProperty().getAuthor();
				if (null != user && null != user.getLogin()) {
					login = user.getLogin();
				}
				// The lock is queried for every item, even those that match none of the folder
				// names.
				Boolean lock = isLocked(id, project.getLabel(), branch);
				Boolean deleted = null;
				if (null != item.getState() && item.getState().isDeleted()) {
					deleted = true;
				} else {
					deleted = false;
				}
				for (String nodeName : nodeNames) {
					// Turns the resource path into a tree path. For nodeName "businessProcess",
					// "/ws/p/businessProcess/a/Model_0.1.item" becomes folder
					// "/ws/p/businessProcess/a/"; splitting on "/businessProcess" and adding label
					// "Model" gives "/a/Model". That entry is added at "/businessProcess/a/Model",
					// or at "/bin/a/Model" when the item is deleted.
					if (null != path && path.contains("/" + nodeName + "/") && path.contains("_")) {
						String[] tabs1 = path.split("/");
						path = path.substring(0, path.indexOf(tabs1[tabs1.length - 1]));
						path = path.split("/" + nodeName)[1] + label;
						if (null != deleted && deleted) {
							System.out.println("delete:" + path);
							builder.add(id, label, String.valueOf(type), "/bin" + path, version, description, purpose, login, deleted,
									null, statusCode, creationDate, modificationDate, lock);
						} else
							builder.add(id, label, String.valueOf(type), "/" + nodeName + path, version, description, purpose, login,
									deleted, null, statusCode, creationDate, modificationDate, lock);
					}
				}
			}
		} catch (Exception e) {
			processException(e);
		}
		return builder;
	}

	/**
	 * Builds flat nodes with the same path rule as buildTree, keeping one node per name through
	 * replaceIfMoreRecent. Locks are queried only for items whose author has a login; other nodes
	 * keep lock false.
	 */
	private List<NodeBean> getAllNodes(int projectId, String branch, String... nodeNames) throws ClientBusinessException {
		List<NodeBean> nodeBeans = new ArrayList<NodeBean>();
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);

			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();

			List<Item> listItems = svnCheckoutHelper.getItems();
			for (Item item : listItems) {
				String id = item.getProperty().getId();
				int type = MappingId.map(item.eClass().getClassifierID());
				String label = item.getProperty().getLabel();
				String version = item.getProperty().getVersion();
				String description = item.getProperty().getDescription();
				String purpose = item.getProperty().getPurpose();
				String path = item.eResource().getURI().path();
				// Unlike the other scans, this reads the state without a null check, so an item
				// with no state throws into the catch below.
				Boolean deleted = item.getState().isDeleted();
				String author = null;
				User user = item.getProperty().getAuthor();
				boolean lock = false;
				if (null != user && null != user.getLogin()) {
					author = user.getLogin();
					lock = isLocked(id, project.getLabel(), branch);
				}

				for (String nodeName : nodeNames) {
					if (null != path && path.contains("/" + nodeName + "/") && path.contains("_")) {
						String[] tabs1 = path.split("/");
						path = path.substring(0, path.indexOf(tabs1[tabs1.length - 1]));
						path = path.split("/" + nodeName)[1] + label;
						NodeBean nodeBean = new NodeBean();
						nodeBean.setName(label);
						nodeBean.setVersion(version);
						nodeBean.setDescription(description);
						nodeBean.setPurpose(purpose);
						nodeBean.setPath("/" + nodeName + path);
						nodeBean.setDeleted(deleted);
						nodeBean.setType(String.valueOf(type));
						nodeBean.setLock(lock);
						if (null != author)
							nodeBean.setAuthor(author);

						// Merges by name, not by path, so same-named items in different folders
						// compete for one slot.
						this.replaceIfMoreRecent(nodeBean, nodeBeans);
					}
				}
			}
		} catch (Exception e) {
			processException(e);
		}
		return nodeBeans;
	}

	/**
	 * Compares dotted versions numerically, one component at a time, over the new bean's component
	 * count. If an existing same-named entry is higher, it is kept in place and the new bean is
	 * dropped; otherwise the new bean is appended. Example: existing "0.2" against new "0.1"
	 * compares 0 with 0, then 1 with 2, so the existing entry stays. A non-numeric component makes
	 * Integer.valueOf throw NumberFormatException to the caller.
	 */
	private void replaceIfMoreRecent(NodeBean bean, List<NodeBean> list) {
		NodeBean bigestBean = bean;
		int position = -1;
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				NodeBean nodeBean = list.get(i);
				String theName = nodeBean.getName();
				String name = bean.getName();
				if (null != theName && theName.equals(name)) {
					String v1 = bigestBean.getVersion();
					String v2 = nodeBean.getVersion();
					String[] listV1 = v1.split("\\.");
					String[] listV2 = v2.split("\\.");
					for (int j = 0; j < listV1.length; j++) {
						Integer elemV1 = Integer.valueOf(listV1[j]);
						Integer elemV2 = Integer.valueOf(listV2[j]);
						if (elemV1 < elemV2) {
							bigestBean = nodeBean;
							position = i;
							break;
						}
						// a higher leading component already makes v1 the more recent version
						if (elemV1 > elemV2) {
							break;
						}
					}
				}
			}
		}
		if (position >= 0) {
			list.set(position, bigestBean);
		} else
			list.add(bean);

	}

	@Override
	public synchronized void updateNodeBean(int projectId, String branch, List<NodeBean> newNodeBeans, String[] nodeNames)
			throws ClientBusinessException {
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			String workingDirectoryPath = svnCheckoutHelper.getWorkingDirectoryPath();
			// The project id as text serves as the project name for every BusinessModelsIO call.
			String projectName = String.valueOf(projectId);
			String racinePath = workingDirectoryPath;
			BusinessModelsIO.updateSvn(projectName, racinePath);

			List<NodeBean> nodeBeansToDelete = new ArrayList<NodeBean>();
			List<NodeBean> nodeBeans = this.getAllNodes(projectId, branch, nodeNames);
			Map<String, NodeBean> newNodeBeansMap = Utils.getPathNodeMap(newNodeBeans);
			Map<String, NodeBean> nodeBeansMap = Utils.getPathNodeMap(nodeBeans);

			Set<String> newPaths = newNodeBeansMap.keySet();
			Set<String> paths = nodeBeansMap.keySet();
			for (NodeBean nodeBean : nodeBeans) {
				String path = nodeBean.getPath();
				if (!newPaths.contains(path)) {
					String p = nodeBean.getPath();
					System.out.println("path to remove:" + p);
					nodeBeansToDelete.add(nodeBean);
				}
			}
			// The TreeSet removes duplicates and sorts lexicographically, so a folder path comes
			// before any file path beneath it in the commit list.
			Set<String> pathsToAdd = new TreeSet<String>();
			for (NodeBean nodeBean : newNodeBeans) {
				String path = nodeBean.getPath();
				if (!paths.contains(path)) {
					String p = nodeBean.getPath();
					System.out.println("path to add:" + p);
					if (!nodeBean.isDir()) {
						// New files are named from the tree path plus the node's own version, e.g.
						// "/businessProcess/a/Model" at "0.1" gives racine +
						// "/businessProcess/a/Model_0.1.properties".
						String pathToSave1 = checkInside(racinePath, racinePath + p + "_" + nodeBean.getVersion() + ".properties");
						String pathToSave2 = checkInside(racinePath, racinePath + p + "_" + nodeBean.getVersion() + ".item");

						String type = nodeBean.getType();
						// Type "2" writes a diagram with no earlier content and type "5" writes
						// document properties; other types write nothing, but both paths are still
						// committed.
						if ("2".equals(type)) {
							BusinessModelsIO.saveDiagram(null, nodeBean, racinePath, pathToSave1);
						} else if ("5".equals(type)) {
							BusinessModelsIO.saveDocumentProperties(nodeBean, racinePath, pathToSave1);
						}
						pathsToAdd.add(pathToSave1);
						pathsToAdd.add(pathToSave2);
					} else {
						String folder = checkInside(racinePath, racinePath + p);
						// mkdir creates only the last folder level, so its parent must already
						// exist.
						new File(folder).mkdir();
						pathsToAdd.add(folder);
					}
				}
			}
			BusinessModelsIO.commitSvn(projectName, pathsToAdd.toArray(new String[0]));
		} catch (Exception e) {
			processException(e);
		}
	}

	@Override
	public synchronized void saveNewBusinessModelers(int projectId, String branch, final List<String> paths)
			throws ClientBusinessException {
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);

			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();

			List<Item> listItems = svnCheckoutHelper.getItems();
			String workingDirectoryPath = svnCheckoutHelper.getWorkingDirectoryPath();
			log.debug("workingDirectoryPath:" + workingDirectoryPath);
			Set<String> listPath = new TreeSet<String>();
			String projectName = String.valueOf(projectId);
			// Both comparisons and file names here are relative to the businessProcess folder, so
			// given paths look like "/a/Model".
			String racinePath = workingDirectoryPath + "/businessProcess";
			Set<String> listToRemove = new TreeSet<String>();
			BusinessModelsIO.updateSvn(projectName, racinePath);
			for (Item item : listItems) {
				String path = item.eResource().getURI().path();
				String label = item.getProperty().getLabel();
				if (null != path && path.contains("/businessProcess/") && path.contains("_")) {
					String[] tabs1 = path.split("/");
					path = path.substring(0, path.indexOf(tabs1[tabs1.length - 1]));
					path = path.split("/businessProcess")[1] + label;
					System.out.println("path:" + path + "|paths:" + paths.toString());
					if (!paths.contains(path)) {
						// Removal targets assume version 0.1, whatever version the existing item
						// has.
						String pathToSave1 = racinePath + path + "_0.1.properties";
						String pathToSave2 = racinePath + path + "_0.1.item";
						listToRemove.add(pathToSave1);
						listToRemove.add(pathToSave2);
					} else
						listPath.add(path);
				}
			}

			BusinessModelsIO.removeSvn(racinePath, projectName, listToRemove.toArray(new String[0]));
			List<String> pathsToAdd = new ArrayList<String>();
			// Copying into a TreeSet drops duplicate paths and sorts them before building commit
			// entries.
			Set<String> pathSet = new TreeSet<String>(paths);
			for (String path : pathSet) {
				String pathProperties = checkInside(racinePath, racinePath + path + "_0.1.properties");
				// Only validated; buildPaths adds the .item path itself.
				checkInside(racinePath, racinePath + path + "_0.1.item");
				pathsToAdd.addAll(buildPaths(racinePath, path));
				// Paths that already have an item are committed but not rewritten.
				if (!listPath.contains(path)) {
					log.debug("try to save:" + pathProperties);
					BusinessModelsIO.saveDiagram(racinePath, pathProperties);
				}
			}
			BusinessModelsIO.commitSvn(projectName, pathsToAdd.toArray(new String[0]));
		} catch (Exception e) {
			processException(e);
		}
	}

	/**
	 * Drops the last "/" segment. For example, "a/b/c" gives "a/b", while "/a" and "a" both give
	 * "".
	 */
	public static String getParent(String path) {
		String[] tab = path.split("/");
		String p = "";
		for (int i = 0; i < tab.length - 1; i++) {
			p += tab[i];
			if (i < tab.length - 2)
				p += "/";
		}

		return p;
	}

	/**
	 * Lists every folder from racine down to the path's last segment, then swaps that last entry
	 * for its version 0.1 properties file and appends the item file. Example: racine "/w/bp" and
	 * path "/a/Model" give "/w/bp/a/", "/w/bp/a/Model_0.1.properties" and
	 * "/w/bp/a/Model_0.1.item". A path without "/" gives only the two files.
	 */
	public static List<String> buildPaths(String racine, String path) {
		List<String> paths = new ArrayList<String>();
		if (path.contains("/")) {
			String[] tab = path.split("/");
			for (int i = 0; i < tab.length; i++) {
				String elem = tab[i];
				// A leading "/" yields an empty first segment, which is skipped so that no "//" is
				// produced.
				if (i == 0 && elem.equals("")) {
					continue;
				}
				if (!racine.endsWith("/"))
					racine += "/";
				racine += elem + "/";
				paths.add(String.valueOf(racine));
			}
		} else {
			if (!racine.endsWith("/"))
				racine += "/";
			paths.add(racine + path + "/");
		}
		String lastElem = paths.get(paths.size() - 1);
		String prop = lastElem.substring(0, lastElem.length() - 1) + "_0.1.properties";
		String item = lastElem.substring(0, lastElem.length() - 1) + "_0.1.item";
		paths.set(paths.size() - 1,prop);
		paths.add(item);
		return paths;
	}

	@Override
	public BusinessModelBean getBusinessModel(int projectId, String branch, String bmName) throws ClientBusinessException {
		BusinessModelBean toReturn = new BusinessModelBean();
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
			List<BusinessProcessItem> itemList = projectManager.getBusinessModels();
			for (BusinessModelBean bean : BusinessModelerViewAdapter.getInstance().hib2Gwt(itemList)) {
				if (null != bmName && bmName.equals(bean.getLabel())) {
					boolean lock = this.isLocked(bean.getId(), project.getLabel(), branch);
					toReturn = bean;
					toReturn.setBranch(branch);
					toReturn.setProject(projectId);
					toReturn.setLock(lock);
					break;
				}
			}

		} catch (Throwable e) {
			processException(e);
		}
		return toReturn;
	}

	@Override
	public List<StatusBean> getDocumentationSatus(int projectId, String branch) throws ClientBusinessException {
		ResourceSet resourceSet = new ResourceSetImpl();
		List<StatusBean> statusBeans = new ArrayList<StatusBean>();
		String racinePath = null;
		try {
			Project tacproject = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(tacproject, ProjectUrlHelper.fromProject(tacproject.getUrl(),
					tacproject.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			racinePath = svnCheckoutHelper.getWorkingDirectoryPath();
		} catch (Exception e) {
			processException(e);
		}
		if (null != racinePath) {
			Resource projectResource = resourceSet
					.getResource(URI.createFileURI(racinePath + "/talend.project"), true);
			// Takes the first object of the project type in the resource; if none is found, only a
			// log line is written.
			org.talend.core.model.properties.Project project = (org.talend.core.model.properties.Project) EcoreUtil.getObjectByType(projectResource.getContents(),
					PropertiesPackage.eINSTANCE.getProject());
			if (null != project) {
				EList<Status> docStatus = project.getDocumentationStatus();
				for (Status status : docStatus) {
					String code = status.getCode();
					String label = status.getLabel();
					StatusBean statusBean = new StatusBean(label, code);
					statusBeans.add(statusBean);
				}
			} else {
				log.info("project1 is null!");
			}
		}

		return statusBeans;
	}

	@Override
	public void update(NodeBean nodeBean, int projectId, String branch, String lastVersion) throws ClientBusinessException {
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			String workingDirectoryPath = svnCheckoutHelper.getWorkingDirectoryPath();
			String projectName = String.valueOf(projectId);
			String racinePath = workingDirectoryPath;
			BusinessModelsIO.updateSvn(projectName, racinePath);

			String p = nodeBean.getPath();
			System.out.println("path to add:" + p);

			String pathProperties = checkInside(racinePath, racinePath + p + "_" + nodeBean.getVersion() + ".properties");
			String pathItem = checkInside(racinePath, racinePath + p + "_" + nodeBean.getVersion() + ".item");

			// The item file is copied only when the version changes; a null or equal lastVersion
			// leaves the existing item file in place.
			if (null != lastVersion && !lastVersion.equals(nodeBean.getVersion())) {
				String oldpathItem = checkInside(racinePath, racinePath + p + "_" + lastVersion + ".item");
				Utils.copyFile(oldpathItem, pathItem);
			}

			String type = nodeBean.getType();
			if ("2".equals(type)) {
				// With no lastVersion, the diagram is loaded from the target properties path
				// itself.
				String lastProperties = null == lastVersion ? pathProperties : checkInside(racinePath, racinePath + p + "_" + lastVersion + ".properties");
				BusinessModelsIO.saveDiagram(BusinessModelsIO.load(lastProperties), nodeBean, racinePath, pathProperties);
			} else if ("5".equals(type)) {
				BusinessModelsIO.saveDocumentProperties(nodeBean, racinePath, pathProperties);
			}

			BusinessModelsIO.commitSvn(projectName, new String[] { pathProperties, pathItem});
		} catch (Exception e) {
			processException(e);
		}
	}

	@Override
	public void updateDocument(NodeBean nodeBean, int projectId, String branch, String lastVersion, boolean noFileUploaded) throws ClientBusinessException {
		try {
			Project project = ProjectHelper.getInstance().findById(projectId);
			SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
					project.getLabel()), branch);
			SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
			String workingDirectoryPath = svnCheckoutHelper.getWorkingDirectoryPath();
			String projectName = String.valueOf(projectId);
			String racinePath = workingDirectoryPath;
			BusinessModelsIO.updateSvn(projectName, racinePath);
			final String version = nodeBean.getVersion();
			String properties = checkInside(racinePath, racinePath + nodeBean.getPath() + "_" + version + ".properties");
			// These checks only validate the .item paths; this method builds no item path of its
			// own for writing.
			checkInside(racinePath, racinePath + nodeBean.getPath() + "_" + version + ".item");
			if (null != lastVersion) {
				checkInside(racinePath, racinePath + nodeBean.getPath() + "_" + lastVersion + ".item");
			}

			BusinessModelsIO.saveDocumentProperties(nodeBean, racinePath, properties);
			BusinessModelsIO.commitModificationForDocument(noFileUploaded, racinePath, projectName, branch, nodeBean, lastVersion);
		} catch (Exception e) {
			processException(e);
		}
	}

}
