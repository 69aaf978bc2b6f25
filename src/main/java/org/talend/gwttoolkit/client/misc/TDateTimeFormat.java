/*
 * Wraps a GWT DateTimeFormat built for one pattern. getInstance makes a new wrapper on each call,
 * and format writes an empty string for a null date.
 */
package org.talend.gwttoolkit.client.misc;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

/**
 * Date formats by pattern, on the client.
 */
public class TDateTimeFormat {

    private final DateTimeFormat format;

    private TDateTimeFormat(String pattern) {
        this.format = DateTimeFormat.getFormat(pattern);
    }

    public static TDateTimeFormat getInstance(String pattern) {
        return new TDateTimeFormat(pattern);
    }

    public String format(Date date) {
        return date == null ? "" : format.format(date);
    }
}
