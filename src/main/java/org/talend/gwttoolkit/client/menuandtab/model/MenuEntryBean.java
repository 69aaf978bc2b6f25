package org.talend.gwttoolkit.client.menuandtab.model;

import java.io.Serializable;

/**
 * An entry of the menu: a sub-module (id = module key), a category holding entries, or a link to an outside page.
 * The label and tooltip are message keys; the icon style is the name of an image of the Icons bundle.
 */
public class MenuEntryBean implements Serializable {

    /**
     * Category entries are found by this id, and the tab panel opens a sub-module by it.
     */
    private String id;

    private String category;

    private String label;

    private String tooltip;

    private String iconStyle;

    private String subModule;

    private String url;

    /**
     * Shown by default; only the setter hides it.
     */
    private boolean itemMenuDisplayed = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id of the category entry this entry is in, or null at the top level.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    /**
     * The key of the sub-module the entry opens, or null for a category or a link.
     */
    public String getSubModule() {
        return subModule;
    }

    public void setSubModule(String subModule) {
        this.subModule = subModule;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Any non-null url makes the entry a link, even with a sub-module set; the menu then opens the
     * page, not the sub-module.
     */
    public boolean isLink() {
        return url != null;
    }

    public boolean isItemMenuDisplayed() {
        return itemMenuDisplayed;
    }

    public void setItemMenuDisplayed(boolean itemMenuDisplayed) {
        this.itemMenuDisplayed = itemMenuDisplayed;
    }
}
