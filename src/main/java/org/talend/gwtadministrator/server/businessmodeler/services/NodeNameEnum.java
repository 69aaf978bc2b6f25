/*
 * Maps node names to integer type codes, and several names share a code. find matches the exact,
 * case-sensitive constant name and falls back to defaultValue, whose code NodeBeanTreeBuilder
 * gives to bin folders.
 */
package org.talend.gwtadministrator.server.businessmodeler.services;

public enum NodeNameEnum {

    businessProcess(2),
    businessProcessSVG(2),
    code(98),
    jobscripts(36),
    routines(4),
    context(16),
    documentations(5),
    joblets(36),
    jobs(3),
    metadata(97),
    process(3),
    sqlPatterns(37),

    defaultValue(99);

    public int type;

    NodeNameEnum(int type) {
        this.type = type;
    }

    /**
     * This is an instance method, so a caller needs some constant to call it on; the receiver
     * plays no part in the lookup.
     */
    public NodeNameEnum find(String name) {
        for (NodeNameEnum nodeNameEnum : NodeNameEnum.values()) {
            if (nodeNameEnum.name().equals(name)) {
                return nodeNameEnum;
            }
        }
        return defaultValue;
    }
}
