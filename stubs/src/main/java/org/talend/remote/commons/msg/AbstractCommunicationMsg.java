/* Stand-in for the Talend remote commons library (org.talend.remote.commons.msg.AbstractCommunicationMsg): base of the
 * messages exchanged with a job server. */
package org.talend.remote.commons.msg;

import java.io.Serializable;

public abstract class AbstractCommunicationMsg implements Serializable {

    private static final long serialVersionUID = 1L;
}
