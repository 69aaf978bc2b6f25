/*
 * Converts one raw string value into the text a view shows for it.
 */
package org.talend.gwtadministrator.client.soamanager.view.renderer;

public interface SimpleRenderer {

    public String render(String value);

}
