/*
 * Describes the id and name fields of a user-role bean for DescriptorEnum. The id constant takes
 * its label key from its own name. The name constant passes "role", so its label comes from the
 * "role" key instead. Both keep a null default, and the reverse converter is derived lazily.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum UserRoleBeanDesc implements DescriptorEnum {
	id,
	/**
	 * A string literal makes the String constructor the most specific match, so it wins over the
	 * Object one and sets the label key to "role" instead of "name".
	 */
	name("role");
	
	private String labelName;
	private Object defaultValue;
	private Map<String, String> converter;
	
	private Map<String, String> reverseConverter;
	
	private UserRoleBeanDesc(){
		defaultValue = null;
		this.labelName = I18nUtils.getField(name());
	}
	
	private UserRoleBeanDesc(Object defaultValue){
		this.defaultValue = defaultValue;
		this.labelName = I18nUtils.getField(name());
	}
	
	/**
	 * This constructor does not assign defaultValue, so it keeps the field's initial null. Only
	 * the label key differs from the no-argument path.
	 */
	private UserRoleBeanDesc(String fieldName){
		this.labelName = I18nUtils.getField(fieldName);
	}
	
	
	
	private UserRoleBeanDesc(Map<String, String> converter) {
		this();
		setConverter(converter);
	}

	private UserRoleBeanDesc(Object defaultValue, Map<String, String> converter) {
		this(defaultValue);
		setConverter(converter);
	}
	
	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getLabel() {
		return labelName;
	}

	public String getName() {
		return this.name();
	}

	public void setConverter(Map<String, String> converter) {
		this.converter = converter;
	}

	public Map<String, String> getConverter() {
		return this.converter;
	}

	public String getKeyName() {
		return null;
	}

	/**
	 * The reverse map is cached after the first non-null build, so a converter set later is
	 * ignored here.
	 */
	public Map<String, String> getReverseConverter() {
		if(null == reverseConverter){
			reverseConverter = MapUtil.reverse(converter);
		}
		return reverseConverter;
	}

}
