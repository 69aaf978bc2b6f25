/*
 * Describes the id and name fields of a job bean for the DescriptorEnum contract. Each constant is
 * built through the no-argument constructor, so its default is null and its label is looked up
 * from I18nUtils by the constant's name at creation. A converter map can be attached later, and
 * its reverse is derived lazily and cached.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum TalendJobBeanDesc implements DescriptorEnum {
	id, name;
	
	private Object defaultValue;
	
	private String labelName;
	
	private Map<String, String> converter;
	
	private Map<String, String> reverseConverter;
	
	private TalendJobBeanDesc(){
		defaultValue = null;
		this.labelName = I18nUtils.getField(name());
	}
	
	private TalendJobBeanDesc(Map<String, String> converter) {
		this();
		setConverter(converter);
	}
	
	private TalendJobBeanDesc(Object defaultValue){
		this.defaultValue = defaultValue;
		this.labelName = I18nUtils.getField(name());
	}

	private TalendJobBeanDesc(Object defaultValue, Map<String, String> converter) {
		this(defaultValue);
		setConverter(converter);
	}


	public String getLabel() {
		return labelName;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Returns the enum identifier ("id" or "name"), which is the same key used for the label
	 * lookup.
	 */
	public String getName() {
		return this.name();
	}

	public String getKeyName() {
		// No key field is declared for these constants.
		return null;
	}


	public Map<String, String> getConverter() {
		return converter;
	}


	public void setConverter(Map<String, String> converter) {
		this.converter = converter;
	}
	
	public Map<String, String> getReverseConverter() {
		// The reverse is computed on the first call and then reused. Replacing the converter
		// afterwards does not refresh it.
		if(null == reverseConverter){
			reverseConverter = MapUtil.reverse(converter);
		}
		return reverseConverter;
	}

}
