package org.talend.administrator.common.util.license;

import java.util.Date;

/**
 * The date of a licence check and the number it counted, as {@link CheckBeanReader} stores them.
 */
public class CheckBean {

    private Date date;

    /**
     * Boxed, so it stays null until set, and unboxing an unset value throws NullPointerException.
     */
    private Integer nb;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getNb() {
        return nb;
    }

    public void setNb(Integer nb) {
        this.nb = nb;
    }
}
