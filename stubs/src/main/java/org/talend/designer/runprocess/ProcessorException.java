/* Stand-in for the Talend Studio run-process library (org.talend.designer.runprocess.ProcessorException): the failure
 * of the processing of a job (here: the transfer of its archive to a job server). */
package org.talend.designer.runprocess;

public class ProcessorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessorException(Throwable cause) {
        super(cause);
    }
}
