package org.peldario.server.diagram;

/**
 * The kind of an Oryx shape, by the id of its stencil in the stencil set ("Actor", "DirectionalEdge", ...).
 */
public class StencilType {

    private String id;

    public StencilType(String id) {
        this.id = id;
    }

    /**
     * Shape.getStencilId returns this id, or null when the shape has no stencil.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
