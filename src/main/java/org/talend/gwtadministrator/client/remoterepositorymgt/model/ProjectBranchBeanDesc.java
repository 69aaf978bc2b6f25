/*
 * Describes the three fields of a project-branch bean (projectBean, branch, refProjects) for the
 * DescriptorEnum contract. Every constant uses the no-argument constructor, so each gets a null
 * default and a label looked up from I18nUtils by its own constant name. A converter map can be
 * attached through setConverter, and its reverse is built from it on demand.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ProjectBranchBeanDesc implements DescriptorEnum {
	projectBean, branch, refProjects;
	
	private Object defaultValue;
	
	private String labelName;
	
	private Map<String, String> converter;
	
	private Map<String, String> reverseConverter;
	
	private ProjectBranchBeanDesc(){
		defaultValue = null;
		// The label is read once, when the enum constant is created, and stored; later calls to
		// getLabel return that stored value.
		labelName = I18nUtils.getField(name());
	}
	

	private ProjectBranchBeanDesc(Map<String, String> converter) {
		this();
		setConverter(converter);
	}
	
	private ProjectBranchBeanDesc(Object defaultValue){
		this.defaultValue = defaultValue;
		this.labelName = I18nUtils.getField(name());
	}

	private ProjectBranchBeanDesc(Object defaultValue, Map<String, String> converter) {
		this(defaultValue);
		setConverter(converter);
	}


	public String getLabel() {
		return this.labelName;
	}

	public Object getDefaultValue() {
		return this.defaultValue;
	}

	public String getName() {
		return this.name();
	}

	public String getKeyName() {
		// None of these constants declares a key field, so callers always get null here.
		return null;
	}


	public Map<String, String> getConverter() {
		return converter;
	}


	public void setConverter(Map<String, String> converter) {
		this.converter = converter;
	}


	public Map<String, String> getReverseConverter() {
		// The reverse map is built on the first call and cached, so a converter set after that
		// call is not reflected. If MapUtil.reverse returns null, the null check runs it again on
		// the next call.
		if(null == reverseConverter){
			reverseConverter = MapUtil.reverse(converter);
		}
		return reverseConverter;
	}
	

}
