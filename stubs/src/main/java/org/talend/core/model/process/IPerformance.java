/* Stand-in for the Studio's org.talend.core.model.process.IPerformance: an element showing run statistics. */
package org.talend.core.model.process;

public interface IPerformance {

    /** Clears the statistics shown. */
    void resetStatus();
}
