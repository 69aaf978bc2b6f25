/*
 * Keeps a static registry of rendering helpers keyed by SharedRenderingEnum constant names, filled
 * once when the class loads. Each entry is an anonymous subclass that overrides one of the two
 * doRender methods; the other keeps the base version, which returns an empty string. Most entries
 * turn a status value into text. Some translate an enum's i18n key through I18nUtils. Others set a
 * status icon and a translated tooltip on an AbstractTalendRenderer and return its no-argument
 * doRender result as a string. Callers fetch an entry with getSharedRendering and must know which
 * overload it implements.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.gwtadministrator.client.scheduler.model.trigger.ClientTriggerStatus;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

public class SharedRendering {

    /**
     * Keys are enum names such as "taskStatus"; a key not registered here makes getSharedRendering
     * return null.
     */
    private static Map<String, SharedRendering> map = new HashMap<String, SharedRendering>();
    static {
        // Expects a String status key; the i18n key of the matching ExecutionTaskStatus is
        // translated.
        map.put(SharedRenderingEnum.taskStatus.name(), new SharedRendering() {

            public String doRender(Object obj) {
                String key = (String) obj;
                ExecutionTaskStatus taskStatus = ExecutionTaskStatus.get(key);
                return I18nUtils.getString(taskStatus.getI18nKey());
            }

        });
        map.put(SharedRenderingEnum.taskErrorStatus.name(), new SharedRendering() {

            public String doRender(Object obj) {
                String key = (String) obj;
                ExecutionTaskStatusError taskStatusError = ExecutionTaskStatusError.get(key);
                return I18nUtils.getString(taskStatusError.getI18nKey());
            }

        });

        map.put(SharedRenderingEnum.taskTriggersStatus.name(), new SharedRendering() {

            // Expects a TriggersStatus. The inner renderer captures it and, on the client, sets
            // its icon and returns the translated tooltip, which becomes this method's result.
            public String doRender(final Object obj) {
                final TriggersStatus triggersStatus = (TriggersStatus) obj;
                AbstractTalendRenderer<ModelData> triggersStatusColumnRender = new AbstractTalendRenderer<ModelData>() {

                    @Override
                    public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                            ListStore<ModelData> store, Grid<ModelData> grid) {
                        String tooltip = "";
                        // With a null status, or outside the client (GWT.isClient() false), no
                        // icon is set and the tooltip stays empty.
                        if (null != triggersStatus && GWT.isClient()) {
                            // get image icon
                            String imageName = triggersStatus.getImageName();
                            // The icon resource name is the image name up to its first dot, so
                            // "a.png" gives "a"; the image name must contain a dot for substring
                            // to succeed.
                            String imageNameWithoutPostfix = imageName.substring(0, imageName.indexOf("."));
                            ImageResource imageResource = (ImageResource) Icons.INSTANCE.getResource(imageNameWithoutPostfix);
                            setImageSrc(imageResource);
                            setImage(true);
                            // get tooltip
                            tooltip = I18nUtils.getString("executionTask.triggersStatus." + triggersStatus.name());
                        }
                        return tooltip;
                    }

                };
                return triggersStatusColumnRender.doRender().toString();

            }

        });

        // Overrides only the no-argument doRender and returns a date pattern rather than rendered
        // text; calling doRender(Object) on this entry returns an empty string.
        map.put(SharedRenderingEnum.commonDateRender.name(), new SharedRendering() {

            public String doRender() {

                return "yyyy-MM-dd HH:mm:ss";
            }
        });

        map.put(SharedRenderingEnum.triggerStatus.name(), new SharedRendering() {

            public String doRender(Object obj) {
                final ClientTriggerStatus clientTriggerStatus = (ClientTriggerStatus) obj;
                final AbstractTalendRenderer<ModelData> triggersStatusColumnRender = new AbstractTalendRenderer<ModelData>() {

                    @Override
                    public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                            ListStore<ModelData> store, Grid<ModelData> grid) {
                        String tooltip = "";
                        if (null != clientTriggerStatus && GWT.isClient()) {
                            // get image icon
                            ImageResource imageResource = clientTriggerStatus.getImageResource();
                            setImageSrc(imageResource);
                            setImage(true);
                            // get tooltip
                            tooltip = I18nUtils.getString("trigger.status." + clientTriggerStatus.toString());
                            // in case we don't find the proper tooltip to avoid a null that will be displayed at the
                            // screen
                            tooltip = tooltip == null ? "" : tooltip;
                        }
                        return tooltip;
                    }

                };
                return triggersStatusColumnRender.doRender().toString();

            }
        });

        // Expects a Boolean. True on the client gives the tick icon's Image as a string, with
        // title and alt text "true"; false, or running off the client, gives null rather than an
        // empty string.
        map.put(SharedRenderingEnum.triggerFileAction.name(), new SharedRendering() {

            public String doRender(Object obj) {
                final Boolean b = (Boolean) obj;
                Image value = null;
                if (b && GWT.isClient()) {
                    value = new Image(AdmIcons.INSTANCE.jobConductor_tick());
                    value.setTitle(String.valueOf(b));
                    value.setAltText(String.valueOf(b));
                }
                return (value != null) ? value.toString() : null;
            }
        });

        map.put(SharedRenderingEnum.tasklogStatus.name(), new SharedRendering() {

            public String doRender(Object obj) {
                // Uses the same icon-and-tooltip scheme as triggerStatus, with tooltip keys
                // prefixed "executionTask.log.status." and a missing translation turned into an
                // empty string.
                final LogStatus logStatus = (LogStatus) obj;
                final AbstractTalendRenderer<ModelData> triggersStatusColumnRender = new AbstractTalendRenderer<ModelData>() {

                    @Override
                    public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                            ListStore<ModelData> store, Grid<ModelData> grid) {
                        String tooltip = "";
                        if (null != logStatus && GWT.isClient()) {
                            // get image icon
                            ImageResource imageResource = logStatus.getImageResource();
                            setImageSrc(imageResource);
                            setImage(true);
                            // get tooltip
                            tooltip = I18nUtils.getString("executionTask.log.status." + logStatus.toString());
                            // in case we don't find the proper tooltip to avoid a null that will be displayed at the
                            // screen
                            tooltip = tooltip == null ? "" : tooltip;
                        }
                        return tooltip;
                    }

                };
                return triggersStatusColumnRender.doRender().toString();

            }

        });
    }

    /**
     * Base fallback for entries that override only doRender(Object).
     */
    public String doRender() {
        return "";
    }

    /**
     * Base fallback for entries that override only doRender(), such as commonDateRender.
     */
    public String doRender(Object obj) {
        return "";
    }

    /**
     * Plain map lookup; pass a constant's name(), for example "tasklogStatus".
     */
    public static SharedRendering getSharedRendering(String key) {
        return map.get(key);
    }

}
