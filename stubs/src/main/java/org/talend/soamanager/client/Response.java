/* Stand-in for the SOA manager client library (org.talend.soamanager.client): the kind of answer the SOA manager
 * server gives to a command. */
package org.talend.soamanager.client;

public enum Response {
    OK, WARNING, ERROR
}
