/*
 * Stand-in for the Studio's org.talend.repository.remoteprovider.ServletUtil: the answer of the remote connection
 * servlet (objects serialised as one XMI document) and the login that asks for the list of all projects.
 */
package org.talend.repository.remoteprovider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class ServletUtil {

    public static final String COMMAND_LIST_PROJECTS_HOOK = "listProjectsHook";

    public static String serializeObjects(Collection<EObject> objects) throws IOException {
        XMIResourceImpl resource = new XMIResourceImpl(URI.createURI("answer.xmi"));
        resource.getContents().addAll(objects);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resource.save(out, Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8"));
        return out.toString("UTF-8");
    }
}
