package org.talend.gwtadministrator.client.scheduler.view.modules;

/**
 * Constant names are the keys of SharedRendering's map. Renaming a constant changes its key, and a
 * constant with no map entry makes the lookup return null.
 */
public enum SharedRenderingEnum {

                                 taskStatus, taskErrorStatus, taskTriggersStatus,
                                 /**
                                  * to render all dates with format: yyyy-MM-dd HH:mm:ss
                                  */
                                 commonDateRender,
                                 /**
                                  * to render status chang with an icon and the corresponding tooltip.
                                  */
                                 triggerStatus, triggerFileAction, tasklogStatus;
}
