/* Stand-in for the GWT planning widget library (org.gwtplanning): the time scale of the planning, chosen
 * from the length of the period shown: the step between two graduations and how they are labelled. */
package org.gwtplanning.client.model;

public enum ScaleMode {
    HOUR(3600000L, "HH:mm"), DAY(86400000L, "dd/MM"), WEEK(7 * 86400000L, "dd/MM"), MONTH(30 * 86400000L, "MM/yyyy");

    private final long step;

    private final String pattern;

    private ScaleMode(long step, String pattern) {
        this.step = step;
        this.pattern = pattern;
    }

    public long getStep() {
        return step;
    }

    public String getPattern() {
        return pattern;
    }

    /** The finest scale that shows the period (in milliseconds) with at most 48 graduations. */
    public static ScaleMode get(long period) {
        for (ScaleMode mode : values()) {
            if (period / mode.step <= 48) {
                return mode;
            }
        }
        return MONTH;
    }
}
