package org.peldario.server.diagram;

/**
 * The stencil set an Oryx diagram is drawn with: where its definition is and its namespace.
 */
public class StencilSet {

    private String url;

    private String namespace;

    public StencilSet(String url) {
        this.url = url;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
