/*
 * Returns an error message for a value that does not look like an e-mail address.
 */
package org.talend.gwttoolkit.client.custom.validate;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

/**
 * Accepts an e-mail address (name@domain.tld).
 */
public class EmailValidator implements Validator {

    static final String EMAIL = "^[\\w.%+'-]+@[\\w.-]+\\.[A-Za-z]{2,}$";

    public String validate(Field<?> field, String value) {
        return value == null || value.matches(EMAIL) ? null : "Invalid e-mail address";
    }
}
