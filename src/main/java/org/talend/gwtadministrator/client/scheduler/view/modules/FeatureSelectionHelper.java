/*
 * Builds four chained combo boxes (repository, group, artifact, version) that let the user pick
 * one feature from remote lists, and writes each pick into a shared FeatureBean. Each box fetches
 * its list over RPC using the values already stored in that bean, so a box can only offer sensible
 * choices once every box above it has a selection. A selection in one box stores its value,
 * enables the next box, and clears (and, further down, disables) everything below it. bind
 * preloads all four boxes from an existing bean, and getFields exposes the boxes in chain order so
 * a form can add them.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.Bean;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class FeatureSelectionHelper<B extends Bean >{
	
	private static Logger log=Logger.getLogger("FeatureSelectionHelper");
	
	private SimpleComboBox<String> repositoryListBox;
	
	private SimpleComboBox<String> groupListBox ;

	private SimpleComboBox<String> artifactListBox ;

	private SimpleComboBox<String> versionListBox ;
	
	/**
	 * Shared state for all four boxes: the selection listeners write into it and the RPC loaders
	 * read from it, so replacing it through bind or setFeatureBean changes what later lists are
	 * fetched for.
	 */
	private FeatureBean featureBean=null;
	
	/**
	 * Filled in chain order (repository, group, artifact, version) because each init method
	 * appends its box as its last step.
	 */
	private List<Field<?>> fields;

	public FeatureSelectionHelper() {
		repositoryListBox = new SimpleComboBox<String>();
		groupListBox = new SimpleComboBox<String>();
		artifactListBox = new SimpleComboBox<String>();
		versionListBox = new SimpleComboBox<String>();
		fields = new ArrayList<Field<?>>();
		featureBean=new FeatureBean();

		// The init methods replace the placeholder boxes created above with RPC-backed ones.
		// Listeners read the box fields only when an event fires, so an earlier box can refer to a
		// later box that does not exist yet when its listener is registered.
		initRepositoryField();
		initGroupField();
		initArtifactField();
		initVersionField();
	}

	/**
	 * Adopts the given bean as the shared state and shows its values, so later RPC loads use its
	 * repository, group and artifact.
	 */
	public void bind(FeatureBean featureBean) {
		this.featureBean=featureBean;
		String artifact=this.featureBean.getArtifact();
		String groupe=this.featureBean.getGroup();
		String repository=this.featureBean.getRepository();
		String version=this.featureBean.getVersion();
		String groupeValue="";
		// Only a fully specified bean is displayed; if any of the four values is null, the boxes
		// keep whatever they showed before, while the bean is still replaced.
		if (null!=artifact && null!=groupe
			&&	null!=repository &&null!=version ){
			//mvn:org.talend.cloud.features/cloud-connectors-out/475a1928b6dac41fc0d86d0f2201b52576a3876c/xml/features
			if (groupe.contains("mvn:")){
				// Keeps the text after the first "mvn:" marker. For example, "mvn:org.example"
				// splits into "" and "org.example", and the second part is shown. Text after a
				// second marker would be dropped.
				String[] groupArray = groupe.split("mvn:");
				groupeValue=groupArray[1];
			}else {
				groupeValue=groupe;
			}
			// Values are set directly rather than loaded from the RPC lists, so they appear even
			// if those lists have not been fetched yet.
			repositoryListBox.setValue(new SimpleComboValueImpl(repository));
			groupListBox.setValue(new SimpleComboValueImpl(groupeValue));
			artifactListBox.setValue(new SimpleComboValueImpl(artifact));
			versionListBox.setValue(new SimpleComboValueImpl(version));
		}
	
	}

	/**
	 * Read-only view: callers can lay out the boxes but cannot add or remove entries.
	 */
	public List<Field<?>> getFields() {
		return Collections.unmodifiableList(fields);
	}

	private void initRepositoryField() {
		
		BindingRpcProxy <List<SimpleComboValue<String>>> rpcProxy =new BindingRpcProxy <List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {
				log.log(Level.INFO,"initRepositoryField rpcLoad");
							
				// The first box in the chain, so its list needs no earlier selection.
				EsbConductorService.Util.getInstance().getRepositories(new AsyncCallbackSimpleCombo(callback));

			}
			// Left empty: every list in this helper comes from rpcLoad.
			@Override
			public void bindingLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {	
			}
		};

		repositoryListBox =GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess( rpcProxy);
		repositoryListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectRepository());
		repositoryListBox.setFieldLabel("Repository");
		repositoryListBox.setAllowBlank(false);
		AdaptId.adapt(repositoryListBox,IdElementsAdmResource.INSTANCE.idTaskProjectListBox());

		repositoryListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {
			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
				// Ignores events that have no selected item or have blank raw text, so clearing a
				// box does not overwrite the bean.
				if ((null != se.getSelectedItem()) && (null != repositoryListBox.getRawValue()) && (!"".equals(repositoryListBox.getRawValue()))) {
					// A new repository invalidates all lower choices. Group is reopened and
					// emptied, and artifact and version are emptied and locked until a group is
					// chosen. The bean's old group, artifact and version stay set until they are
					// picked again.
					featureBean.setRepository((String) se.getSelectedItem().getValue());
					groupListBox.enable();
					groupListBox.clear();
					artifactListBox.clear();
					artifactListBox.disable();
					versionListBox.clear();
					versionListBox.disable();
				}
			}});
		fields.add(repositoryListBox);

	}
	
	private void initGroupField() {
		
		BindingRpcProxy <List<SimpleComboValue<String>>> rpcProxy =new BindingRpcProxy <List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {
				log.log(Level.INFO,"initGroupField rpcLoad");
								
				// Lists groups for the repository last stored in the bean. If no repository has
				// been picked or bound, that value may be null.
				EsbConductorService.Util.getInstance().getGroupId(featureBean.getRepository(), new AsyncCallbackSimpleCombo(callback));

			}
			@Override
			public void bindingLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {	
			}
		};

		groupListBox =GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess( rpcProxy);
		groupListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectGroup());
		groupListBox.setFieldLabel("Group");
		groupListBox.setAllowBlank(false);
		AdaptId.adapt(groupListBox,IdElementsAdmResource.INSTANCE.idTaskBranchListBox());

		groupListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {
			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
				if ((null != se.getSelectedItem()) && (null != groupListBox.getRawValue()) && (!"".equals(groupListBox.getRawValue()))) {
					// Changing the group resets artifact and version. Only artifact is reopened,
					// so version stays locked until an artifact is chosen.
					featureBean.setGroup((String) se.getSelectedItem().getValue());
					artifactListBox.enable();
					artifactListBox.clear();
					versionListBox.clear();
					versionListBox.disable();
				}
			}});
		fields.add(groupListBox);

	}
	
	private void initArtifactField() {
		
		BindingRpcProxy <List<SimpleComboValue<String>>> rpcProxy =new BindingRpcProxy <List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {
				log.log(Level.INFO,"initArtifactField rpcLoad");
				// The artifact list depends on both the repository and the group already stored in
				// the bean.
				EsbConductorService.Util.getInstance()
					.getArtifactId(featureBean.getRepository(),featureBean.getGroup(), 
							new AsyncCallbackSimpleCombo(callback));

			}
			@Override
			public void bindingLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {	
			}
		};

		artifactListBox =GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess( rpcProxy);
		artifactListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectArtifact());
		artifactListBox.setFieldLabel("Artifact");
		artifactListBox.setAllowBlank(false);
		artifactListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {
			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
				if ((null != se.getSelectedItem()) && (null != artifactListBox.getRawValue()) && (!"".equals(artifactListBox.getRawValue()))) {
					// Last step that unlocks another box: choosing an artifact opens version and
					// empties it so its list reflects the new artifact.
					featureBean.setArtifact((String) se.getSelectedItem().getValue());
					versionListBox.enable();
					versionListBox.clear();
				}
			}});
		AdaptId.adapt(artifactListBox,IdElementsAdmResource.INSTANCE.idTaskApplicationListBox());

		fields.add(artifactListBox);

	}
	
	private void initVersionField() {
		
		BindingRpcProxy <List<SimpleComboValue<String>>> rpcProxy =new BindingRpcProxy <List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {
				log.log(Level.INFO,"initArtifactField rpcLoad");
				// The version list is narrowed by all three earlier selections held in the bean.
				EsbConductorService.Util.getInstance()
					.getVersion(featureBean.getRepository(),featureBean.getGroup(), featureBean.getArtifact(), 
							new AsyncCallbackSimpleCombo(callback));

			}
			@Override
			public void bindingLoad(
					AsyncCallback<List<SimpleComboValue<String>>> callback) {	
			}
		};

		versionListBox =GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess( rpcProxy);
		versionListBox.setAllowBlank(false);
		versionListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectVersion());
		versionListBox.setFieldLabel("Version");
        versionListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {
        	public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
        		// Same blank guard as the other boxes. Version is the end of the chain, so it only
        		// records the value.
        		if ((null != se.getSelectedItem()) && (null != versionListBox.getRawValue()) && (!"".equals(versionListBox.getRawValue()))) {
        			featureBean.setVersion((String) se.getSelectedItem().getValue());
				}
			}});
        AdaptId.adapt(versionListBox,IdElementsAdmResource.INSTANCE.idTaskVersionListBox());
		fields.add(versionListBox);

	}

	public FeatureBean getFeatureBean() {
		return featureBean;
	}

	/**
	 * Unlike bind, this swaps the bean without touching the boxes, so what is displayed and what
	 * is stored can differ until the user picks again.
	 */
	public void setFeatureBean(FeatureBean featureBean) {
		this.featureBean = featureBean;
	}	

}
