/* Stand-in for the Talend remote commons library (org.talend.remote.commons.RemoteConstants): constants shared by the
 * job server and its clients. */
package org.talend.remote.commons;

public class RemoteConstants {

    /** Version of the protocol spoken by the stand-in clients and the stand-in job server. */
    public static final String PROTOCOL_VERSION = "1";

    private static final String INCOMPATIBLE = "INCOMPATIBLE";

    /**
     * @return the server id a job server answers to a client that speaks another protocol version
     */
    public static String getIncompatibleValue() {
        return INCOMPATIBLE;
    }
}
