/*
 * Declares the one operation a servlet uses to hand a remote-connection request and its response
 * to a handling strategy.
 */
package org.talend.gwtadministrator.server.remoteconnection.strategy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ConnectionStrategy {
    void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
