/*
 * Describes each field of a service bean for generic form and grid code. Each field gets a display
 * label looked up through I18nUtils.getField, using either the constant's own name or an explicit
 * key. Each field may also get a default value. The four enumerated fields also get a converter
 * map from each enum constant's name to the text its renderer produces, plus a reverse map built
 * lazily from it. getKeyName always returns null, so this descriptor names no key field.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.soamanager.view.renderer.ParamStyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.StyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeUsedRenderer;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

/**
 * This class is used to help reference the expected ServiceBean elements.
 */
public enum ServiceBeanDesc implements DescriptorEnum {
    id,
    /**
     * The label is looked up under "label" instead of "name". The String constructor leaves
     * defaultValue null and sets no converter.
     */
    name("label"),
    nameSpace("nameSpace"),
    contact,
    description,
    creation("creationDate"),
    modification("modificationDate"),
    /**
     * The label key is "stype" and the default is SOAP_HTTP. The anonymous HashMap's instance
     * initializer fills the converter, for example "REST" maps to whatever TypeRenderer renders
     * for "REST".
     */
    type("stype", ServiceType.SOAP_HTTP, new HashMap<String, String>() {

        {
            TypeRenderer renderer = new TypeRenderer();
            for (ServiceType stype : ServiceType.values()) {
                String key = stype.toString();
                put(key, renderer.render(stype.toString()));
            }
        };
    }),
    /**
     * This uses the (Object, Map) constructor, so the label key is the constant name "style".
     */
    style(ServiceStyle.DOCUMENT, new HashMap<String, String>() {

        {
            StyleRenderer renderer = new StyleRenderer();
            for (ServiceStyle style : ServiceStyle.values()) {
                String key = style.toString();
                put(key, renderer.render(style.toString()));
            }
        };
    }),
    typeUsed(ServiceTypeUsed.LITERAL, new HashMap<String, String>() {

        {
            TypeUsedRenderer renderer = new TypeUsedRenderer();
            for (ServiceTypeUsed typeUsed : ServiceTypeUsed.values()) {
                String key = typeUsed.toString();
                put(key, renderer.render(typeUsed.toString()));
            }
        };
    }),
    paramStyle(ServiceParamStyle.BARE, new HashMap<String, String>() {

        {
            ParamStyleRenderer renderer = new ParamStyleRenderer();
            for (ServiceParamStyle paramStyle : ServiceParamStyle.values()) {
                String key = paramStyle.toString();
                put(key, renderer.render(paramStyle.toString()));
            }
        };
    }),
    namespace,
    /**
     * The int autoboxes to Integer, and only the Object constructor accepts it, so 8081 becomes
     * the default value with no converter.
     */
    port(8081),
    endpoint,
    wsdl,
    status,
    operations;

    /**
     * Enum constants are singletons, so a value set through setDefaultValue is seen by every user
     * of this constant.
     */
    private Object defaultValue = null;

    private String labelName;

    private Map<String, String> converter;

    /**
     * This is cached on the first getReverseConverter call. A later setConverter does not clear
     * it, so the cache keeps the reversal of the map that was present at that first call.
     */
    private Map<String, String> reverseConverter;

    ServiceBeanDesc() {
        this.labelName = I18nUtils.getField(this.name());
    }

    ServiceBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;

        this.labelName = I18nUtils.getField(this.name());
    }

    /**
     * It chains to the no-arg constructor so that the label still comes from the constant name.
     */
    ServiceBeanDesc(Map<String, String> converter) {
        this();

        this.setConverter(converter);
    }

    ServiceBeanDesc(Object defaultValue, Map<String, String> converter) {
        this(defaultValue);

        this.setConverter(converter);
    }

    ServiceBeanDesc(String fieldName) {
        this.labelName = I18nUtils.getField(fieldName);
    }

    /**
     * Here the label key is given explicitly, unlike the (Object, Map) constructor, which uses
     * name().
     */
    ServiceBeanDesc(String fieldName, Object defaultValue, Map<String, String> converter2) {
        this.labelName = I18nUtils.getField(fieldName);
        this.defaultValue = defaultValue;

        this.setConverter(converter2);
    }

    public String getLabel() {
        return labelName;
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return this.name();
    }

    public String getKeyName() {
        return null;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public Map<String, String> getReverseConverter() {
        // The reverse map is built only once, from whatever converter is set at that moment.
        if (null == this.reverseConverter) {
            this.reverseConverter = MapUtil.reverse(this.converter);
        }

        return this.reverseConverter;
    }

}
