/*
 * Provides shared GXT field validators, each returning null when the value passes and its error
 * message when it does not. The pattern validators require the whole value to match a regular
 * expression. NumericValidator accepts a blank value when allowed, and otherwise a parsed number
 * that lies in at least one of its inclusive ranges.
 */
package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

import org.talend.gwttoolkit.client.custom.validate.EmailValidator;

/**
 * The validators of the form fields.
 */
public class MyValidators {

    /** Digits only. */
    public static final Validator NUMERIC_VALIDATOR = new RegexValidator("^\\d*$", "Only digits are allowed");

    /** Letters, digits, spaces, '_', '-' and '.'. */
    public static final Validator ALPHA_NUMERIC_VALIDATOR = new RegexValidator("^[\\w .-]*$",
            "Only letters, digits, spaces, '_', '-' and '.' are allowed");

    /** Letters, digits and '_', starting with a letter. */
    public static final Validator ALPHA_NUMERIC_VALIDATOR_WITH_ALPHA_FIRST = new RegexValidator(
            "^[A-Za-z]\\w*$", "Only letters, digits and '_' are allowed, starting with a letter");

    /** Letters, digits and '_'. */
    public static final Validator PURE_CHAR_VALIDATOR = new RegexValidator("^\\w*$",
            "Only letters, digits and '_' are allowed");

    public static final Validator EMAIL_VALIDATOR = new EmailValidator();

    /**
     * String.matches needs the whole value to match, so the ^ and $ anchors in the patterns add
     * nothing to it.
     */
    static class RegexValidator implements Validator {

        private final String regex;

        private final String message;

        RegexValidator(String regex, String message) {
            this.regex = regex;
            this.message = message;
        }

        public String validate(Field<?> field, String value) {
            // A null value passes. An empty string also passes every pattern above except
            // ALPHA_NUMERIC_VALIDATOR_WITH_ALPHA_FIRST, which needs at least one letter.
            return value == null || value.matches(regex) ? null : message;
        }
    }

    /**
     * An interval of numbers, bounds included.
     */
    public static class NumericRange {

        private final double min;

        private final double max;

        public NumericRange(double min, double max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Both bounds are inclusive, so NaN is never contained, and a range built with min greater
         * than max contains nothing.
         */
        public boolean contains(double value) {
            return value >= min && value <= max;
        }
    }

    /**
     * Accepts a number in one of the ranges (a blank value when allowed).
     */
    public static class NumericValidator implements Validator {

        private final String errorMessage;

        private final boolean allowBlank;

        private final NumericRange[] ranges;

        public NumericValidator(String errorMessage, boolean allowBlank, NumericRange[] ranges) {
            this.errorMessage = errorMessage;
            this.allowBlank = allowBlank;
            this.ranges = ranges;
        }

        public String validate(Field<?> field, String value) {
            // A value made only of whitespace counts as blank, the same as null.
            if (value == null || value.trim().length() == 0) {
                return allowBlank ? null : errorMessage;
            }
            double number;
            try {
                // parseDouble also accepts forms such as "1e3" and "NaN". NaN then fails every
                // range and gets the error message.
                number = Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return errorMessage;
            }
            // The first matching range wins. For example, with ranges [0,10] and [20,30], "25"
            // passes on the second range and "15" falls through to the error. An empty ranges
            // array rejects every non-blank value.
            for (NumericRange range : ranges) {
                if (range.contains(number)) {
                    return null;
                }
            }
            return errorMessage;
        }
    }
}
