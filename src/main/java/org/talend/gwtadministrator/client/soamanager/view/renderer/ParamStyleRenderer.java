/*
 * Turns a parameter-style value into display text by looking up a localized message keyed on that
 * value.
 */
package org.talend.gwtadministrator.client.soamanager.view.renderer;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public class ParamStyleRenderer implements SimpleRenderer {

    @Override
    public String render(String value) {
        return I18nUtils.getString("soamanager.service.paramStyle." + value);
    }

}
