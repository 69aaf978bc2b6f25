/*
 * Filters a date field either to the single day starting at onDate or to the open interval between
 * minDate and maxDate; when onDate is set it overrides both bounds. isMatch compares epoch
 * milliseconds. equalsCustom adds the three dates to the base check of field name and enabled
 * flag.
 */
package org.talend.gwttoolkit.client.model.filter;

import java.util.Date;

/**
 * Keeps the dates of one day (on date), or after the min date and before the max date.
 */
public class DateFilter extends GenericFilter {

    /**
     * The number of milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Date onDate;

    private Date minDate;

    private Date maxDate;

    protected DateFilter() {
    }

    public DateFilter(String fieldName) {
        super(fieldName);
    }

    public DateFilter(String fieldName, Date onDate, Date minDate, Date maxDate) {
        super(fieldName);
        this.onDate = onDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public boolean isMatch(Object value) {
        // With no date set, the filter keeps every value, including null and values that are not
        // dates.
        if (onDate == null && minDate == null && maxDate == null) {
            return true;
        }
        if (!(value instanceof Date)) {
            return false;
        }
        long time = ((Date) value).getTime();
        if (onDate != null) {
            // The day window is half-open: with onDate at midnight, that midnight matches and the
            // next midnight does not.
            return time >= onDate.getTime() && time < onDate.getTime() + DAY;
        }
        // Both bounds are exclusive, so a date equal to minDate fails. A null bound leaves that
        // side open.
        return (minDate == null || time > minDate.getTime()) && (maxDate == null || time < maxDate.getTime());
    }

    @Override
    public boolean equalsCustom(GenericFilter other) {
        if (!super.equalsCustom(other)) {
            return false;
        }
        DateFilter o = (DateFilter) other;
        return same(onDate, o.onDate) && same(minDate, o.minDate) && same(maxDate, o.maxDate);
    }
}
