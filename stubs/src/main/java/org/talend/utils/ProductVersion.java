/* Stand-in for the Talend utils library (org.talend.utils.ProductVersion): a version "major.minor[.micro][extra]"
   such as 6.0.0 or 6.0.0M2 (anything after the milestone part, like ".r1234" or "_20150101", is left out).
   Versions compare by major, minor, micro, then a release (no extra) is above its milestones. */
package org.talend.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductVersion implements Comparable<ProductVersion> {

    private static final Pattern PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?([a-zA-Z]+\\d*)?.*");

    private final int major;

    private final int minor;

    private final int micro;

    private final String extra;

    public ProductVersion(int major, int minor, int micro, String extra) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        this.extra = extra;
    }

    /**
     * @return the version, or null if the text does not start with "major.minor"
     */
    public static ProductVersion fromString(String version) {
        Matcher matcher = PATTERN.matcher(version.trim());
        if (!matcher.matches()) {
            return null;
        }
        int micro = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        return new ProductVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), micro,
                matcher.group(4));
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMicro() {
        return micro;
    }

    @Override
    public int compareTo(ProductVersion other) {
        int diff = major != other.major ? Integer.compare(major, other.major)
                : minor != other.minor ? Integer.compare(minor, other.minor) : Integer.compare(micro, other.micro);
        if (diff != 0) {
            return diff;
        }
        if (extra == null || other.extra == null) {
            return extra == null ? (other.extra == null ? 0 : 1) : -1;
        }
        return extra.compareTo(other.extra);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProductVersion && compareTo((ProductVersion) obj) == 0;
    }

    @Override
    public int hashCode() {
        return (major * 100 + minor) * 100 + micro;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro + (extra == null ? "" : extra);
    }
}
