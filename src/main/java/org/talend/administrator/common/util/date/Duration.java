/*
 * Holds a millisecond span and renders it as localised text built from message keys. load only
 * stores the span; the day, hour, minute and second fields are filled only by format, so their
 * getters return zero until format has run. The text shows days, then hours, then minutes and
 * seconds, or milliseconds, depending on the largest unit that is non-zero.
 */
package org.talend.administrator.common.util.date;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class Duration {
  /**
   * A threshold in seconds; when it is set and a span under an hour goes past it, seconds are
   * dropped and minutes are rounded.
   */
  public Integer hideSecondsAfterNSeconds;
	private long days;
	private long hours;
	private long min;
	private long sec;
	private long millisec;
	private long duration;

	public Duration() {

	}

	public Duration(final int hideSecondsAfterNSeconds) {
		this.hideSecondsAfterNSeconds = hideSecondsAfterNSeconds;
	}

	public String format() {
		return format(duration);
	}

	/**
	 * Each unit is a whole quotient, and the remainder passes down to the next, e.g. 90061001 ms
	 * gives 1 day, 1 hour, 1 min, 1 sec and 1 ms. The given value also replaces the stored
	 * duration.
	 */
	public String format(final long duration) {
		long milPerDay = 24 * 60 * 60 * 1000;
		long milPerOra = 60 * 60 * 1000;
		long milPerMin = 60 * 1000;
		long milPerSec = 1000;

		// days
		days = (duration / milPerDay);
		long hoursTime = duration - days * milPerDay;
		// hours
		hours = hoursTime / milPerOra;
		long minTime = hoursTime - hours * milPerOra;
		// minutes
		min = minTime / milPerMin;
		long secTime = minTime - min * milPerMin;
		// seconds
		sec = secTime / milPerSec;
		millisec = secTime - sec * milPerSec;

		this.duration = duration;
		String message = "";
		String daysMessage = "";
		if (days > 0) {
			daysMessage = PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.days", days,
					(days > 1 ? "s" : ""));
		}

		if (days >= 1) {
			// Hours are added only for one or two days and only when non-zero; three or more days
			// show days alone.
			message = daysMessage + ((daysMessage.length() > 0) ? " " : "")
					+ ((days <= 2 && hours != 0) ? PropertiesLoaderProvider.getMessage(
							"DateUtils.computeDaysBetweenTwoDates.hours", hours) : "");
		} else if (hours >= 1) {
			message = PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.hours", hours)
					+ ((min != 0) ? " " + PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.min", min) : "")
					+ (hours <= 24 ? " ~" : "");
		} else if (min >= 1) {
			if (hideSecondsAfterNSeconds != null && duration > 1000 * (int) hideSecondsAfterNSeconds) {
				// For example, 150000 ms with a 60-second threshold is 2.5 minutes, which rounds
				// to 3.
				int localMin = Math.round((float) (duration / (1000f * 60f)));
				message = PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.min", localMin);
			} else {
				message = ((min != 0) ? PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.min", min) : "")
						+ ((sec != 0) ? " " + PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.sec", sec) : "");
			}

		} else if (sec > 0) {
			message = PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.sec", sec);
		} else {
			// Spans under one second show milliseconds only.
			message = PropertiesLoaderProvider.getMessage("DateUtils.computeDaysBetweenTwoDates.millisec", millisec);
		}
		return message;
	}

	public Integer getHideSecondsAfterNSeconds() {
		return hideSecondsAfterNSeconds;
	}

	public void setHideSecondsAfterNSeconds(final Integer hideSecondsAfterNSeconds) {
		this.hideSecondsAfterNSeconds = hideSecondsAfterNSeconds;
	}

	public long getDays() {
		return days;
	}

	public long getHours() {
		return hours;
	}

	public long getMin() {
		return min;
	}

	public long getSec() {
		return sec;
	}

	public long getDuration() {
		return duration;
	}

	public void load(final long duration) {
		this.duration = duration;
	}

}
