/*
 * Fills a two-list picker with the leaf items of a project branch, fetched asynchronously from the
 * business modeler service. Items whose ids are in the given array go to the right list, the rest
 * to the left. load first empties both lists, then the callback walks each returned folder tree
 * recursively. getModels reads back what the right list holds at that moment.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import java.util.Arrays;
import java.util.List;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerService;

/**
 * The repository items of a project that a business model element is assigned to: the items of the project on the
 * left, the assigned ones on the right.
 */
public class AssignmentPanel extends ContentPanel {

    private DualListField<NodeBean> lists = new DualListField<NodeBean>();

    public AssignmentPanel() {
        setHeaderVisible(false);
        setLayout(new FitLayout());
        lists.getFromList().setDisplayField("name");
        lists.getFromList().setStore(new ListStore<NodeBean>());
        lists.getToList().setDisplayField("name");
        lists.getToList().setStore(new ListStore<NodeBean>());
        add(lists);
    }

    /**
     * Shows the items of the project branch, those of the given ids as assigned.
     */
    public void load(int projectId, String branch, String[] ids) {
        // Clears the previous load's items before the fetch; both lists stay empty until the
        // callback runs, so getModels returns nothing meanwhile.
        close();
        // A null array counts as no assignment, so every leaf lands in the left list.
        final List<String> assigned = ids == null ? Arrays.<String> asList() : Arrays.asList(ids);
        BusinessModelerService.Util.getInstance().getBmFolderStructure(projectId, branch,
                new AsyncCallback<List<NodeBean>>() {

                    public void onSuccess(List<NodeBean> result) {
                        // A null result leaves both lists empty, as does a failure.
                        if (result != null) {
                            for (NodeBean node : result) {
                                add(node, assigned);
                            }
                        }
                    }

                    public void onFailure(Throwable caught) {
                        // nothing to show
                    }
                });
    }

    /**
     * Folders (isDir TRUE) are not listed themselves; only their descendants at any depth are. For
     * example, a folder holding leaves with ids a and b, loaded with ids {"b"}, puts a on the left
     * and b on the right.
     */
    private void add(NodeBean node, List<String> assigned) {
        if (Boolean.TRUE.equals(node.isDir())) {
            for (ModelData child : node.getChildren()) {
                add((NodeBean) child, assigned);
            }
        } else if (assigned.contains(node.getId())) {
            lists.getToList().getStore().add(node);
        } else {
            lists.getFromList().getStore().add(node);
        }
    }

    /**
     * @return the assigned items
     */
    public List<NodeBean> getModels() {
        // Reflects the right list as it stands, including items the user has moved across.
        return lists.getToList().getStore().getModels();
    }

    /**
     * Empties both lists.
     */
    public void close() {
        lists.getFromList().getStore().removeAll();
        lists.getToList().getStore().removeAll();
    }
}
