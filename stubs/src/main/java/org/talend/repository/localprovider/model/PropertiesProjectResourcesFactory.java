/*
 * Stand-in for the Studio's org.talend.repository.localprovider.model.PropertiesProjectResourcesFactory: the resource
 * factory of the project's .properties files (XMI, UTF-8).
 */
package org.talend.repository.localprovider.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class PropertiesProjectResourcesFactory extends XMIResourceFactoryImpl {

    @Override
    public Resource createResource(URI uri) {
        XMLResource resource = (XMLResource) super.createResource(uri);
        resource.setEncoding("UTF-8");
        return resource;
    }
}
