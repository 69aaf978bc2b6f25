package org.peldario.server.diagram;

import org.json.JSONObject;

/**
 * The stencil set an Oryx diagram is drawn with: where its definition is and its namespace.
 */
public class StencilSet {

    private String url;

    private String namespace;

    public StencilSet(String url) {
        this.url = url;
    }

    /**
     * A namespace never set is written as null, which org.json leaves out of the object.
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    JSONObject toJSON() {
        return new JSONObject().put("url", url).put("namespace", namespace);
    }
}
