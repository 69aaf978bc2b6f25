/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.message.LibraryDescriptor): a
 * library of a job archive, by name and checksum. */
package org.talend.remote.jobserver.commons.message;

import java.io.Serializable;

public class LibraryDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private long crc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        return name + "(" + crc + ")";
    }
}
