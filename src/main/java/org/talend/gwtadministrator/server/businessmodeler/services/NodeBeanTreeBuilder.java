/*
 * Builds a tree of NodeBean objects from slash-separated repository paths. Each add call splits
 * one item's path into a chain of beans, one per segment, and the leaf bean carries the item's
 * properties. Beans are deduplicated by path and linked under a parent that is already in the same
 * list. Deleted items go into a separate bins list, so their folders are built apart from live
 * ones. getRoot and getTree both return the top-level beans, live ones first and then deleted
 * ones; racine is only used as the path of the root built by getRoot.
 */
package org.talend.gwtadministrator.server.businessmodeler.services;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;

public class NodeBeanTreeBuilder {

    /**
     * Beans of items that are not deleted, in insertion order, with parents placed before their
     * children.
     */
    private List<NodeBean> list = new ArrayList<NodeBean>();

    /**
     * Beans of deleted items; they are kept apart from the live list, so the same folder path can
     * exist once in each list.
     */
    private List<NodeBean> bins = new ArrayList<NodeBean>();

    private String racine;

    public NodeBeanTreeBuilder() {
        super();
    }

    public void add(String id, String name, String type, String path, String version, String description, String purpose,
            String login, Boolean deleted, Boolean isDir, String statusCode, Date creationDate, Date modificationDate, Boolean lock) {
        // A null deleted flag counts as not deleted.
        List<NodeBean> beans = split(id, name, type, path, version, description, purpose, login, deleted, isDir, statusCode,
                creationDate, modificationDate, lock);
        if (null != deleted && deleted) {
            add(bins, beans);
        } else {
            add(list, beans);
        }
    }

    public List<NodeBean> split(String id, String name, String type, String path, String version, String description,
            String purpose, String login, Boolean deleted, Boolean isDir, String statusCode, Date creationDate,
            Date modificationDate, Boolean ifLocked) {

        List<NodeBean> result = new ArrayList<NodeBean>();
        NodeBean bean = null;

        // Segment 0 is skipped because a path such as "/trunk/jobs/a" splits into "", "trunk",
        // "jobs", "a", giving beans "/trunk", "/trunk/jobs" and "/trunk/jobs/a". Without a leading
        // slash the first segment is lost: "trunk/a" yields only "/a".
        String[] tabPath = path.split("/");
        String actualPath = "";
        for (int i = 1; i < tabPath.length; i++) {
            actualPath += "/" + tabPath[i];
            bean = new NodeBean();
            bean.setPath(actualPath);

            // Only the first segment starts without a parent; add() later sets hasParent to true
            // when it finds a parent in the list.
            if (i == 1) {
                bean.setHasParent(false);
            } else {
                bean.setHasParent(true);
            }

            // The leaf gets the item's own name argument, not the path segment text, together with
            // every item property.
            if (i == tabPath.length - 1) {// the last one
                bean.setDir(false);
                bean.setName(name);
                bean.setType(type);
                bean.setId(id);
                bean.setVersion(version);
                bean.setDescription(description);
                bean.setPurpose(purpose);
                bean.setDeleted(deleted);
                bean.setAuthor(login);
                bean.setCreation(creationDate);
                bean.setModification(modificationDate);
                bean.setStatus(statusCode);
                bean.setLock(ifLocked);
            } else {
                String theName = tabPath[i];
                // modify the bean's type when meets bin directory,like /trunk/jobs/bin
                if ("bin".equals(theName)) {//$NON-NLS-1$
                    // Folders named "bin" get defaultValue's type code instead of the item's type;
                    // every other folder inherits the item's type.
                    bean.setType(String.valueOf(NodeNameEnum.defaultValue.type));
                } else {
                    bean.setType(type);
                }

                bean.setDir(true);
                bean.setName(theName);
            }

            // A non-null isDir overrides the dir flag on every bean in the chain, including the
            // intermediate folders, not just the leaf.
            if (null != isDir) {
                bean.setDir(isDir);
            }

            result.add(bean);
        }

        return result;
    }

    /**
     * Order matters: split returns parents before children, so each child finds its parent already
     * in destList when it is added.
     */
    public void add(List<NodeBean> destList, List<NodeBean> chidrens) {
        for (NodeBean nodeBean : chidrens) {
            add(destList, nodeBean);
        }
    }

    /**
     * Tells whether the child node sits directly under the parent node's path.
     * 
     * @param parentNode
     * @param childrenNode
     * @return
     */
    public boolean isParent(NodeBean parentNode, NodeBean childrenNode) {
        String pathParent = parentNode.getPath();
        String pathChild = childrenNode.getPath();
        // For example "/a" is the parent of "/a/b": the child starts with "/a/" and has 3 split
        // parts against 2. "/ab" fails the prefix test and "/a/b/c" fails the count.
        if (pathChild.startsWith(pathParent + "/") && pathChild.split("/").length == pathParent.split("/").length + 1) {
            return true;
        }
        return false;
    }

    public void add(List<NodeBean> destList, NodeBean childrenNode) {
        // A bean whose path is already present is dropped whole, so the first bean for a path
        // wins; an item arriving later at an existing folder path loses its properties.
        if (!contains(destList, childrenNode)) {
            destList.add(childrenNode);
            // Only parents already in the list get linked, so a parent added after its child does
            // not pick that child up. The new node meets itself in this loop but is not linked to
            // itself, because its path does not start with its own path plus "/".
            for (NodeBean n : destList) {
                if (isParent(n, childrenNode)) {
                    childrenNode.setHasParent(true);
                    n.getChildren().add(childrenNode);
                }
            }
        }
    }

    /**
     * A linear scan by path, so each add costs time proportional to the list size.
     */
    public boolean contains(List<NodeBean> destList, NodeBean nodeBean) {
        for (NodeBean n : destList) {
            if (equals(n, nodeBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new root is built on each call, but it holds the same child bean instances.
     */
    public NodeBean getRoot() {
        NodeBean root = new NodeBean();
        populateNodeBean(root, list);
        populateNodeBean(root, bins);
        root.setPath(this.racine);
        return root;
    }

    protected void populateNodeBean(NodeBean root, List<NodeBean> list) {
        for (NodeBean nodeBean : list) {
            // Top-level means no parent was found in the same list; a deleted item's "/trunk" in
            // bins stays top-level even when a live "/trunk" exists.
            if (!nodeBean.isHasParent()) {
                root.add(nodeBean);
            }
        }
    }

    public List<NodeBean> getTree() {
        List<NodeBean> beans = new ArrayList<NodeBean>();
        populateListNodeBean(beans, list);
        populateListNodeBean(beans, bins);
        return beans;
    }

    protected void populateListNodeBean(List<NodeBean> beans, List<NodeBean> list) {
        for (NodeBean nodeBean : list) {
            if (!nodeBean.isHasParent()) {
                beans.add(nodeBean);
            }
        }
    }

    public String getRacine() {
        return racine;
    }

    public void setRacine(String racine) {
        this.racine = racine;
    }

    /**
     * Beans match only by path. A null path on the first bean never matches anything, not even
     * another null path.
     */
    public boolean equals(NodeBean nodeBean1, NodeBean nodeBean2) {
        String path1 = nodeBean1.getPath();
        String path2 = nodeBean2.getPath();
        if (path1 != null) {
            return path1.equals(path2);
        }
        return false;
    }
}
