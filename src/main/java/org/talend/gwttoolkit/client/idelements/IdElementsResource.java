/*
 * Supplies fixed DOM ids for toolkit widgets through GWT constants. With no @Key, each value is
 * looked up by its method name and @DefaultStringValue applies when no property overrides it, so
 * each id equals its method name unless a properties file says otherwise. AdaptId.adapt sets such
 * a value as a widget's element id.
 */
package org.talend.gwttoolkit.client.idelements;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * The element ids of the toolkit's widgets.
 */
public interface IdElementsResource extends ConstantsWithLookup {

    /**
     * Created once through deferred binding when the interface is first used, and shared by all
     * callers.
     */
    IdElementsResource INSTANCE = GWT.create(IdElementsResource.class);

    @DefaultStringValue("idSubModuleAddButton")
    String idSubModuleAddButton();

    @DefaultStringValue("idSubModuleDeleteButton")
    String idSubModuleDeleteButton();

    @DefaultStringValue("idSubModuleDuplicateButton")
    String idSubModuleDuplicateButton();

    @DefaultStringValue("idSubModuleRefreshButton")
    String idSubModuleRefreshButton();

    @DefaultStringValue("idFormSaveButton")
    String idFormSaveButton();

    @DefaultStringValue("idFormCancelButton")
    String idFormCancelButton();

    @DefaultStringValue("idConfigRefreshButton")
    String idConfigRefreshButton();

    /**
     * Ids of the database settings form follow, then those of the login form.
     */
    @DefaultStringValue("idDbConfigDriverInput")
    String idDbConfigDriverInput();

    @DefaultStringValue("idDbConfigDriverSampleButton")
    String idDbConfigDriverSampleButton();

    @DefaultStringValue("idDbConfigUrlInput")
    String idDbConfigUrlInput();

    @DefaultStringValue("idDbConfigUtlSampleButton")
    String idDbConfigUtlSampleButton();

    @DefaultStringValue("idDbConfigUserNmeInput")
    String idDbConfigUserNmeInput();

    @DefaultStringValue("idDbConfigPasswordInput")
    String idDbConfigPasswordInput();

    @DefaultStringValue("idDbConfigCheckButton")
    String idDbConfigCheckButton();

    @DefaultStringValue("idDbConfigSaveButton")
    String idDbConfigSaveButton();

    @DefaultStringValue("idLoginInput")
    String idLoginInput();

    @DefaultStringValue("idPasswordInput")
    String idPasswordInput();

    /**
     * Changing a value renames the element id, so anything locating the element by the old id
     * stops finding it.
     */
    @DefaultStringValue("idLoginButton")
    String idLoginButton();
}
