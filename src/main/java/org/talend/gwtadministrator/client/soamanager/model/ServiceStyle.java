/*
 * Binding styles for a service; ServiceBeanDesc defaults to DOCUMENT.
 */
package org.talend.gwtadministrator.client.soamanager.model;

public enum ServiceStyle {
    RPC,
    DOCUMENT;
}
