/*
 * Looks up localized text across two GWT constants bundles: the application's Messages first, then
 * the toolkit's ToolkitMessages. They are exposed through a lazily created singleton I18nHandler.
 * I18nUtils.getMethodName turns each key into an accessor name, the first bundle that resolves the
 * key wins, and a key that resolves nowhere comes back as the key text itself. Arguments are
 * substituted afterwards by StringHelper.replacePrms.
 */
package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.ConstantsWithLookup;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.i18n.StringHelper;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;

public class I18nGlobalUtils implements I18nHandler {

    private static I18nHandler instance;

    private final String fieldPrefix = "field.";

    private List<ConstantsWithLookup> listMessages;

    private I18nGlobalUtils() {
        listMessages = new ArrayList<ConstantsWithLookup>();
        // The order matters: application messages shadow toolkit messages that have the same key.
        listMessages.add((ConstantsWithLookup) GWT.create(Messages.class));
        listMessages.add((ConstantsWithLookup) GWT.create(ToolkitMessages.class));
    }

    public String getFieldMessage(String fieldName) {
        // For example "name" is looked up as "field.name", which means accessor field_name.
        return getString(fieldPrefix + fieldName);
    }

    @Override
    public String getMessage(String keyName, Object... args) {
        return getString(keyName, args);
    }

    public String getString(String keyName) {
        String msg = "";
        for (ConstantsWithLookup message : listMessages) {
            try {
                msg = getStringWithException(message, keyName);
                break;
            } catch (Exception e) {// Message not found in this bundle, try the next one
                // If every bundle fails, the key text itself is returned.
                msg = keyName;
            }
        }
        return msg;
    }

    public String getString(String keyName, Object... args) {
        return StringHelper.replacePrms(getString(keyName), args);
    }

    private String getStringWithException(ConstantsWithLookup cwl, String keyName) throws Exception {
        if (keyName == null) {
            return "";
        }
        try {
            String methodName = I18nUtils.getMethodName(keyName);
            return cwl.getString(methodName);
        } catch (Exception e) {// Message is not in this bundle
            throw e;
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static I18nHandler getInstance() {
        if (null == instance) {
            instance = new I18nGlobalUtils();
        }
        return instance;
    }
}
