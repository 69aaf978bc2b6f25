package org.talend.gwttoolkit.client.misc;

/**
 * Writes a size in bytes with the largest unit that keeps at least 1 (B, KB, MB, GB, TB), one decimal.
 */
public class UnitConverter {

    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    public static String getUnitValue(long bytes) {
        double value = bytes;
        int unit = 0;
        // Stops at TB, so even larger sizes stay in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return bytes + " " + UNITS[0];
        }
        // Rounds to tenths: 1536 bytes gives "1.5 KB". Under 1024, 1023 bytes gives "1023 B".
        long tenths = Math.round(value * 10);
        return (tenths / 10) + "." + (tenths % 10) + " " + UNITS[unit];
    }
}
