/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.BusinessProcessItem: a business model, its
 * diagram (notation, or as a string in its notation holder) and its semantic model.
 */
package org.talend.core.model.properties;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.URIHandlerImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.talend.commons.emf.DynamicObject;
import org.talend.designer.business.model.business.BusinessProcess;
import org.xml.sax.InputSource;

public interface BusinessProcessItem extends Item {

    default NotationHolder getNotationHolder() {
        return (NotationHolder) DynamicObject.get(this, "notationHolder");
    }

    default void setNotationHolder(NotationHolder value) {
        DynamicObject.set(this, "notationHolder", value);
    }

    default BusinessProcess getSemantic() {
        return (BusinessProcess) DynamicObject.get(this, "semantic");
    }

    /**
     * The diagram set on the item, else the one its notation holder keeps as XMI: read beside the .item file of the
     * holder, against which its references to the business model are written.
     */
    default Diagram getNotation() {
        Diagram notation = (Diagram) DynamicObject.get(this, "notation");
        NotationHolder holder = getNotationHolder();
        if (notation != null || holder == null || holder.getNotationString() == null) {
            return notation;
        }
        final URI itemUri = holder.eResource().getURI();
        XMIResourceImpl resource = new XMIResourceImpl(itemUri.appendFileExtension("notation"));
        ResourceSet resourceSet = holder.eResource().getResourceSet();
        resourceSet.getResources().add(resource);
        try {
            resource.load(new InputSource(new StringReader(holder.getNotationString())),
                    Collections.singletonMap(XMLResource.OPTION_URI_HANDLER, new URIHandlerImpl() {
                        @Override
                        public URI resolve(URI uri) {
                            return uri.resolve(itemUri);
                        }
                    }));
            EcoreUtil.resolveAll(resource);
        } catch (IOException e) {
            throw new WrappedException(e);
        } finally {
            resourceSet.getResources().remove(resource);
        }
        return (Diagram) resource.getContents().get(0);
    }

    default void setSemantic(BusinessProcess value) {
        DynamicObject.set(this, "semantic", value);
    }

    class Impl extends DynamicObject implements BusinessProcessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
