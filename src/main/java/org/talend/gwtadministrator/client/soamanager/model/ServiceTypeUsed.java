/*
 * Message encoding choices for a service; ServiceBeanDesc defaults to LITERAL.
 */
package org.talend.gwtadministrator.client.soamanager.model;

public enum ServiceTypeUsed {
    ENCODED,
    LITERAL;
}
