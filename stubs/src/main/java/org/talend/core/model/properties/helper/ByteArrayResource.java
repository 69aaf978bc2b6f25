/*
 * Stand-in for the Studio's org.talend.core.model.properties.helper.ByteArrayResource: a resource whose file holds
 * the raw bytes of the one ByteArray it contains.
 */
package org.talend.core.model.properties.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.PropertiesFactory;

public class ByteArrayResource extends ResourceImpl {

    public ByteArrayResource(URI uri) {
        super(uri);
    }

    @Override
    protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
        ByteArray byteArray = PropertiesFactory.eINSTANCE.createByteArray();
        byteArray.setInnerContent(IOUtils.toByteArray(inputStream));
        getContents().add(byteArray);
    }

    @Override
    protected void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
        byte[] content = getContents().isEmpty() ? null : ((ByteArray) getContents().get(0)).getInnerContent();
        if (content != null) {
            outputStream.write(content);
        }
    }
}
