/*
 * Contract for turning a column value into a widget, possibly failing.
 */
package org.talend.gwtadministrator.client.common.view;

import com.google.gwt.user.client.ui.Widget;

public interface ClientColumnDecorator {

    public Widget decorate(Object object) throws ClientDecoratorException;
}
