/*
 * Holds display text next to an untyped value; subclasses expose the value under a concrete type
 * and set the ordering through T.
 */
package org.talend.administrator.common.view.displaytag.decorator;

public abstract class StringObjectContainer<T> implements Comparable<T> {

    private String content;
    private Object object;

    protected Object getObject() {
        return this.object;
    }

    protected void setObject(Object object) {
        this.object = object;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String string) {
        this.content = string;
    }
}
