/*
 * Stand-in for the Studio's org.talend.repository.remoteprovider.AdministratorClient: TAC reads only the names of
 * the actions the Studio's client sends to the remote connection servlet.
 */
package org.talend.repository.remoteprovider;

public class AdministratorClient {

    public enum Action {
        CheckVersion,
        GetWarning,
        ListProjects,
        Login,
        OpenSession,
        ContinueSession,
        CloseSession,
        ListExecutionServers,
        BestExecutionServer
    }
}
