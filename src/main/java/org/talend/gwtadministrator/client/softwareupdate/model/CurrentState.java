/*
 * Summarizes update availability, including when the update source cannot be reached.
 */
package org.talend.gwtadministrator.client.softwareupdate.model;

public enum CurrentState {

    NO_VERSIONS_NO_PATCHS, PATCHS_OR_VERSIONS_AVAILABLE, NOT_UPDATED, UNREACHABLE;

}
