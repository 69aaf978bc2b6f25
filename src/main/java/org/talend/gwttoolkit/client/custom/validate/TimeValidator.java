/*
 * Returns an error message unless the value is a time from 0:00 to 23:59.
 */
package org.talend.gwttoolkit.client.custom.validate;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

/**
 * Accepts a time of day written H:mm (0:00 to 23:59).
 */
public class TimeValidator implements Validator {

    public String validate(Field<?> field, String value) {
        // Null is rejected. 9:05 and 09:05 pass, but 24:00 and 9:5 fail.
        return value != null && value.matches("^([01]?\\d|2[0-3]):[0-5]\\d$") ? null : "Invalid time (H:mm)";
    }
}
