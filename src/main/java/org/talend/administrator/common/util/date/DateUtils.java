package org.talend.administrator.common.util.date;

import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {

  private DateUtils() {

  }

  /**
   * This method is used to compute the days,hours..etc between two dates
   * @param date1
   * @param date2
   * @return the absolute difference between the two dates
   */
  public static Duration computeDaysBetweenTwoDates(final Date date1, final Date date2) {
    // The order of the dates does not matter, since only the absolute millisecond gap is kept.
    GregorianCalendar da1 = new GregorianCalendar();
    da1.setTime(date1);
    GregorianCalendar da2 = new GregorianCalendar();
    da2.setTime(date2);
    long d1 = da1.getTime().getTime();
    long d2 = da2.getTime().getTime();
    long difMil = 0;
    if (d1 > d2) {
      difMil = d1 - d2;
    } else {
      difMil = d2 - d1;
    }
    // The duration is only loaded here. The unit getters stay 0 until format() is called on the
    // result.
    Duration durationFormat = new Duration();
    durationFormat.load(difMil);
    return durationFormat;
  }

}
