/* Stand-in for the Studio's org.talend.core.model.process.EConnectionType: the kinds of links between components. */
package org.talend.core.model.process;

public enum EConnectionType {
    FLOW_MAIN,
    FLOW_REF,
    RUN_IF,
    ON_COMPONENT_OK,
    ON_COMPONENT_ERROR,
    ON_SUBJOB_OK,
    ON_SUBJOB_ERROR,
    ITERATE
}
