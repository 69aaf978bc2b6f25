/*
 * Describes each column of the task execution history grid: every constant supplies the field name
 * (its own name), a localized label, an optional default value, an optional filter type, an
 * optional value converter and a cell renderer. The constructors differ only in which of these
 * they set; the label comes from the constant name unless a separate i18n key is passed. The base
 * createRenderer draws nothing, and seven constants override it: the detailed status shows
 * localized text, the basic status shows an icon, and five dates are formatted. Converter maps are
 * filled in instance initializers of anonymous HashMap subclasses when the enum is loaded, and the
 * reverse map is built lazily on first request. The static getResumingIsHidden reads the
 * detailedStatus and resumingLogExists properties of one row model to decide whether the resume
 * action is hidden.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.PropertiesCache;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.ColumnDescriptor;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;
import org.talend.gwttoolkit.client.widgets.renderer.DateRenderer;

public enum TaskExecutionHistoryBeanDesc implements DescriptorEnum, ColumnDescriptor {

	id,

    /**
     * Uses the i18n key detailed_status_display rather than the constant name, a LIST filter, and
     * a converter that maps each TaskExecutionDetailedStatus's toString() to its getMessage(),
     * filled once when the constant is created.
     */
    detailedStatus("detailed_status_display", new HashMap<String, String>() {
        {
            for (TaskExecutionDetailedStatus status : TaskExecutionDetailedStatus.values()) {
            	put(status.toString(), status.getMessage());
            }
        }
    },ColumnDescriptor.ColumnFilterType.LIST) {
        @Override
        public AbstractTalendRenderer<ModelData> createRenderer() {
            return new AbstractTalendRenderer<ModelData>() {
                public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> store, Grid<ModelData> grid) {
                	// The flag is set before the early returns, so it is also set for rows that
                	// end up with an empty cell.
                	setNeedCustomContent(true);

                    // A row without a detailed status renders as an empty cell.
                    if(model.get(TaskExecutionHistoryBeanDesc.detailedStatus.getName()) == null) {
                        return null;
                    }

                    String statusValue = (String) model.get(TaskExecutionHistoryBeanDesc.detailedStatus.getName());

                    // An unknown status string gives a null status, which leaves content null and
                    // the cell empty.
                    TaskExecutionDetailedStatus taskStatus = TaskExecutionDetailedStatus.get(statusValue);

                    String content = null;

                    if (taskStatus != null) {
                    	content = I18nUtils.getString(taskStatus.getI18nKey());
                    }

                    // When no localized text is found, the cell is left empty instead of rendering
                    // an empty span.
                    if (content == null) {
                    	return content;
                    }

                    // The same localized text is both shown and used as the hover title; for a
                    // text of Done the cell becomes <span title='Done'>Done</span>.
                    return "<span title='"+content+"'>" + content + "</span>";
                }
            };
        }
    },

    actions,

    taskLabel(ColumnDescriptor.ColumnFilterType.STRING),

	projectName(ColumnDescriptor.ColumnFilterType.STRING),

	talendJobName(ColumnDescriptor.ColumnFilterType.STRING),

	talendJobId,

    talendJobVersion(ColumnDescriptor.ColumnFilterType.STRING),

	contextName(ColumnDescriptor.ColumnFilterType.STRING),

	contextValues,

	/**
	 * The label is looked up under the key virtualServer, while getName() still returns
	 * virtualServerName, so the model property name and the label key differ.
	 */
	virtualServerName("virtualServer",ColumnDescriptor.ColumnFilterType.STRING),

	executionServerName(ColumnDescriptor.ColumnFilterType.STRING),

	applyContextToChildren(ColumnDescriptor.ColumnFilterType.BOOLEAN),

	// --------------- TRIGERRING INFOS
	triggeredBy(ColumnDescriptor.ColumnFilterType.STRING),

	triggerType,

	triggerName,

	triggerDescription,

	// --------------- ERROR INFOS
	taskErrorStackTrace,

	// --------------- QUARTZ INFOS
	idQuartzJob,

	idQuartzTrigger,

	// --------------- JOBGENERATION INFOS
	lastJobGenerationDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss"); }}, ColumnDescriptor.ColumnFilterType.DATE),

	jobArchiveFilename,

    // --------------- FILETRIGGER INFOS
    fileTriggerFileMask,

    fileTriggerFileName,

    fileTriggerFolderPath,

    fileTriggerTriggeredFilePath,

    // --------------- DATES
    expectedTriggeringDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");}}, ColumnDescriptor.ColumnFilterType.DATE) {
        public AbstractTalendRenderer<ModelData> createRenderer() {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            return new DateRenderer(dateFormat);
        }
    },

    taskStartDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");}}, ColumnDescriptor.ColumnFilterType.DATE) {
        public AbstractTalendRenderer<ModelData> createRenderer() {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            return new DateRenderer(dateFormat);
        }
    },

    serverJobStartDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");}}, ColumnDescriptor.ColumnFilterType.DATE) {
        public AbstractTalendRenderer<ModelData> createRenderer() {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            return new DateRenderer(dateFormat);
        }
    },

    serverJobEndDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");}}, ColumnDescriptor.ColumnFilterType.DATE) {
        public AbstractTalendRenderer<ModelData> createRenderer() {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            return new DateRenderer(dateFormat);
        }
    },

    taskEndDate(new HashMap<String, String>() {{put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");}}, ColumnDescriptor.ColumnFilterType.DATE) {
        public AbstractTalendRenderer<ModelData> createRenderer() {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            return new DateRenderer(dateFormat);
        }
    },

	/**
	 * The label key jobDuration is shared with serverJobDuration, and taskDuration is shared by
	 * taskDurationStr and taskDuration, so each pair shows the same header.
	 */
	serverJobDurationStr("jobDuration",ColumnDescriptor.ColumnFilterType.NUMERIC),

	// --------------- JOB EXECUTION
	idRemoteJob,

	idRemoteJobExecution,

	taskDurationStr("taskDuration",ColumnDescriptor.ColumnFilterType.NUMERIC),

	taskDuration("taskDuration",ColumnDescriptor.ColumnFilterType.NUMERIC),

	/**
	 * The default value is the boxed Integer 0; the label comes from the constant name and no
	 * filter type is set.
	 */
	estimatedTaskDuration(0),

	serverJobDuration("jobDuration"),

	jvmValues,

	resumingLogExists,

	/**
	 * The default value is Boolean.FALSE, boxed through the Object constructor.
	 */
	isExecStatisticsEnabled(false),

    /**
     * The converter maps each TaskExecutionBasicStatus's toString() to its getHtmlMessage() and is
     * used by the LIST filter.
     */
    basicStatus("basic_status_display", new HashMap<String, String>() {
        {
            for (TaskExecutionBasicStatus status : TaskExecutionBasicStatus.values()) {
            	put(status.toString(), status.getHtmlMessage());
            }
        }
    },ColumnDescriptor.ColumnFilterType.LIST) {
        @Override
        public AbstractTalendRenderer<ModelData> createRenderer() {
            return new AbstractTalendRenderer<ModelData>() {
                public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> store, Grid<ModelData> grid) {
                	setNeedCustomContent(true);

                    // The icon is driven by the detailedStatus property, not by this column's own
                    // property, and a row without one renders empty.
                    if(model.get(TaskExecutionHistoryBeanDesc.detailedStatus.getName()) == null) {
                        return null;
                    }

                    // the icon is derived from the basic status of the detailed status
                    String statusValue = (String) model.get(TaskExecutionHistoryBeanDesc.detailedStatus.getName());

                    TaskExecutionDetailedStatus detailedStatus = TaskExecutionDetailedStatus.get(statusValue);

                    TaskExecutionBasicStatus basicStatus = detailedStatus.getBasicStatus();

                    // The localized image name must contain a dot, and everything from the first
                    // dot onward is dropped; ok.png becomes the Icons key ok.
                    String imageName = I18nUtils.getString(basicStatus.getI18nImageKey());
                    String imageNameWithoutPostfix = imageName.substring(0, imageName.indexOf("."));

                    ImageResource imageResource = null;

                    // If Icons has no resource for the key, imageResource stays null, no Image is
                    // built, and the cell is empty.
                    if (Icons.INSTANCE.getResource(imageNameWithoutPostfix) != null) {
                    	imageResource = (ImageResource) Icons.INSTANCE.getResource(imageNameWithoutPostfix);
                    }

                    String tooltip = I18nUtils.getString(basicStatus.getI18nKey());

                    // A missing tooltip becomes an empty string, so setTitle always receives a
                    // non-null value.
                    if (tooltip == null) {
                    	tooltip = "";
                    }

                    Image image = null;

                    if (imageResource != null) {
                    	image = new Image(imageResource);
                    }

                    if (image != null) {
                    	image.setTitle(tooltip);
                    }

                    // Returns a widget, or null, rather than an HTML string like the
                    // detailedStatus renderer does.
                    return image;
                }
            };
        }
    },
	;

    /**
     * Resolved through I18nUtils.getField once, when the constant is constructed, and held for the
     * life of the constant.
     */
    private String labelName;

    private Object defaultValue = null;

    /**
     * Stays null for constants built without a filter type, and getColumnFilterType returns it as
     * is.
     */
    private ColumnDescriptor.ColumnFilterType columnFilterType = null;

    private Map<String, String> converter;

    /**
     * Cache for getReverseConverter; it is filled on the first call only.
     */
    private Map<String, String> reverseConverter;

    /**
     * The label key is the constant's own name.
     */
    private TaskExecutionHistoryBeanDesc() {
        this.labelName = I18nUtils.getField(name());
    }

    private TaskExecutionHistoryBeanDesc(ColumnDescriptor.ColumnFilterType columnFilterType) {
        this.columnFilterType = columnFilterType;
        this.labelName = I18nUtils.getField(name());
    }

    /**
     * The argument is an i18n key passed to I18nUtils.getField, not the text that is displayed.
     */
    private TaskExecutionHistoryBeanDesc(String labelName) {
    	this.labelName = I18nUtils.getField(labelName);
    }

    private TaskExecutionHistoryBeanDesc(String labelName, ColumnDescriptor.ColumnFilterType columnFilterType) {
    	this.columnFilterType = columnFilterType;
    	this.labelName = I18nUtils.getField(labelName);
    }

    private TaskExecutionHistoryBeanDesc(String labelName, Map<String, String> converter, ColumnDescriptor.ColumnFilterType columnFilterType) {
    	this.columnFilterType = columnFilterType;
    	this.labelName = I18nUtils.getField(labelName);
        setConverter(converter);
    }

    private TaskExecutionHistoryBeanDesc(Object defaultValue) {
    	this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }

    /**
     * Delegates to the no-argument constructor for the label; the filter type stays null.
     */
    private TaskExecutionHistoryBeanDesc(Map<String, String> converter) {
        this();
        setConverter(converter);
    }

    private TaskExecutionHistoryBeanDesc(Object defaultValue, Map<String, String> converter) {
        this(defaultValue);
        setConverter(converter);
    }

    private TaskExecutionHistoryBeanDesc(Map<String, String> converter, ColumnFilterType columnFilterType) {
    	this.labelName = I18nUtils.getField(name());
        this.columnFilterType = columnFilterType;
        setConverter(converter);
    }

    /**
     * The label comes from the constant name through this(defaultValue), and the filter type and
     * converter are then set on top.
     */
    private TaskExecutionHistoryBeanDesc(Object defaultValue, Map<String, String> converter, ColumnFilterType columnFilterType) {
        this(defaultValue);
        this.columnFilterType = columnFilterType;
        setConverter(converter);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getLabel() {
        return labelName;
    }

    public String getName() {
        return name();
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    /**
     * Returns null for every constant, since none of them overrides it.
     */
    public String getKeyName() {
        return null;
    }

	/**
	 * Reverses the converter map on the first call and caches the result. A later setConverter
	 * does not clear the cache, so the reverse map keeps reflecting the converter that existed at
	 * the first call.
	 */
	public Map<String, String> getReverseConverter() {
		if (null == reverseConverter) {
			reverseConverter = MapUtil.reverse(converter);
		}
		return reverseConverter;
	}

	/**
	 * Returns false (action shown) only when the cached properties allow resuming, the row's
	 * resumingLogExists is true, and the detailed status name is none of WAITING_FOR_TRIGGERING,
	 * MISFIRED and REQUESTING_RUN. For example, an allowed row that has a log and the status
	 * MISFIRED returns true. resumingLogExists must hold a non-null Boolean because it is unboxed.
	 */
	public static boolean getResumingIsHidden(ModelData model) {
        String strDetailedStatus = (String)model.get(detailedStatus.name());
        boolean isResumingLogExists = ((Boolean)model.get(resumingLogExists.name())).booleanValue();

        if(PropertiesCache.getInstance().isResumingAllowed() && isResumingLogExists &&
                (!TaskExecutionDetailedStatus.WAITING_FOR_TRIGGERING.name().equals(strDetailedStatus)) &&
                (!TaskExecutionDetailedStatus.MISFIRED.name().equals(strDetailedStatus)) &&
                (!TaskExecutionDetailedStatus.REQUESTING_RUN.name().equals(strDetailedStatus))){
                // IS NOT WAITING FOR TRIGGERING => RESUME ACTION POSSIBLE FOR THE AUTHORIZED ROLES
                return false;
            } else {
                return true;
            }

    }

	/**
	 * The default renderer returns null for every cell; only detailedStatus, basicStatus and the
	 * five date constants replace it.
	 */
	public AbstractTalendRenderer<ModelData> createRenderer() {
        return new  AbstractTalendRenderer<ModelData>()
        {
            public Object doRender(ModelData model, String property,
                    ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                return null;
            }
        };
	}

	public  ColumnDescriptor.ColumnFilterType getColumnFilterType() {
		return columnFilterType;
	}

}
