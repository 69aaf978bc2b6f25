/* Stand-in for the SOA manager library (org.talend.soamanager.xml): writes and reads the XML description of a
 * service (bean XML of java.beans) that goes with its jobs to the SOA manager server. */
package org.talend.soamanager.xml;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import org.talend.soamanager.model.ServiceDescriptor;

public class XmlUtils {

    public static void toFile(ServiceDescriptor service, Writer writer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(bytes);
        encoder.writeObject(service);
        encoder.close();
        writer.write(bytes.toString("UTF-8"));
    }

    public static ServiceDescriptor fromStream(InputStream in) {
        XMLDecoder decoder = new XMLDecoder(in);
        try {
            return (ServiceDescriptor) decoder.readObject();
        } finally {
            decoder.close();
        }
    }
}
