/* Stand-in for the Studio's EMF utility org.talend.commons.emf.EmfHelper: saves a resource in place. */
package org.talend.commons.emf;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class EmfHelper {

    public static void saveResource(Resource resource) throws IOException {
        Map<Object, Object> options = new HashMap<Object, Object>();
        options.put(XMLResource.OPTION_ENCODING, "UTF-8");
        resource.save(options);
    }
}
