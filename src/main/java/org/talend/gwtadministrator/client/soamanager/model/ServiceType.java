/*
 * Transport kinds for a service; ServiceBeanDesc defaults to SOAP_HTTP.
 */
package org.talend.gwtadministrator.client.soamanager.model;

public enum ServiceType {
    SOAP_HTTP,
    SOAP_JMS,
    REST;
}
