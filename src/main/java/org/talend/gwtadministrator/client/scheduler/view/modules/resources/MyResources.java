package org.talend.gwtadministrator.client.scheduler.view.modules.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;

/**
 * Resources of the scheduler views.
 */
public interface MyResources extends ClientBundle {

    /**
     * GWT.create builds the bundle at compile time; servers.html must sit in this package or
     * compilation fails.
     */
    MyResources INSTANCE = GWT.create(MyResources.class);

    /** Template of the details of an execution server, shown under its row. */
    @Source("servers.html")
    TextResource servers();
}
