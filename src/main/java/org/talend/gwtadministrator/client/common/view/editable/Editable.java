/*
 * Contract for widgets that show a value and switch between display and edit modes.
 */
package org.talend.gwtadministrator.client.common.view.editable;

import com.google.web.bindery.event.shared.EventBus;

public interface Editable {
    void setValue(String value);

    void setFieldWidth(int width);

    void startEdit();

    void stopEdit();

    void setEventBus(EventBus eventBus);
}
