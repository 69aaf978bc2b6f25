/*
 * Parameter styles for a service; ServiceBeanDesc defaults to BARE.
 */
package org.talend.gwtadministrator.client.soamanager.model;

public enum ServiceParamStyle {
    WRAPPED,
    BARE;
}
