package org.talend.gwtadministrator.server.common;

import java.util.ArrayList;

/**
 * List of error message. Add a new error message for each validation error.
 * 
 * use case: <br>
 * ErrorMessageList messages = new ErrorMessageList(); if(userRegistry.isEmpty( )) {
 * messages.add("l'utilisateur doit être renseigné !"); } if(projectRegistry.isEmpty( )) {
 * messages.add("l'utilisateur doit être renseigné !"); } if (messages.size( )>0) { throw new
 * ClientBusinessException(messages.toString( )); }
 */
public class ErrorMessageList extends ArrayList<String> {

    /*
     * (non-Javadoc)
     * 
     * @see java.util.AbstractCollection#toString()
     */
    @Override
    public String toString() {
        // Example: messages "a" and "b" give "The following errors have occurred:\n - a\n - b". An
        // empty list gives "", so the header only appears when there is something to report.
        StringBuilder sb = new StringBuilder();
        if (size() == 1) {
            sb.append("The following error has occurred:");
        } else if (size() > 1) {
            sb.append("The following errors have occurred:");
        }

        for (String errorMessage : this) {
            sb.append("\n");
            sb.append(" - ");
            sb.append(errorMessage);
        }
        return sb.toString();
    }

}
