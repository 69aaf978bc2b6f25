/*
 * Finds in the application's web.xml the servlet class mapped to a URL pattern and creates an
 * instance of it.
 */
package org.talend.gwtadministrator.server;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application's web.xml: the servlet that answers a path, made as the container makes it.
 */
public final class WebXml {

    private WebXml() {
    }

    /**
     * web.xml is parsed from a path relative to the working directory on every call.
     */
    public static Object servletAt(String path) throws Exception {
        Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/webapp/WEB-INF/web.xml"));
        String name = null;
        NodeList mappings = webXml.getElementsByTagName("servlet-mapping");
        // If several mappings share the pattern, the last one wins.
        for (int i = 0; i < mappings.getLength(); i++) {
            Element mapping = (Element) mappings.item(i);
            if (path.equals(text(mapping, "url-pattern"))) {
                name = text(mapping, "servlet-name");
            }
        }
        NodeList servlets = webXml.getElementsByTagName("servlet");
        for (int i = 0; i < servlets.getLength(); i++) {
            Element servlet = (Element) servlets.item(i);
            // When no mapping matched, name stays null and equals returns false, so the search
            // ends in the AssertionError.
            if (text(servlet, "servlet-name").equals(name)) {
                // The instance comes from the class's no-argument constructor.
                return Class.forName(text(servlet, "servlet-class")).newInstance();
            }
        }
        throw new AssertionError("no servlet at " + path);
    }

    private static String text(Element element, String tag) {
        // The first descendant with the tag is taken, and its text is trimmed; a missing tag fails
        // with NullPointerException.
        return element.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
