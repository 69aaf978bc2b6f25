/*
 * Holds the filter state for the execution task grid and builds the menu that edits it. Three
 * values are shared with the grid's filter: the list of column names that the search text is
 * matched against, the active range and the trigger range. getMenu builds the menu once, with an
 * Active radio group, a Trigger status radio group, an All/None toggle and a check item for each
 * searchable column. Building the menu checks every column and fills the list, so the list stays
 * empty until getMenu has been called. Clicks on menu items update the fields, and the grid filter
 * reads them each time it runs.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;

public class FilterTasks {

    // Basic classes
    public enum StatusAll {
        /**
         * Its value 'status_all' is what both radio groups store for their All choice, and it is
         * the value the grid filters test for before they skip filtering.
         */
        STATUS_ALL("All", "status_all");

        public String label;
        public String value;

        StatusAll(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * The labels are shown in the Active submenu, and the values of ACTIVE_TRUE and ACTIVE_FALSE
     * are stored as the active range when those items are clicked.
     */
    public enum ActiveFilter {
        ACTIVE_TRUE("Is active", "true"), ACTIVE_FALSE("Is not active", "false"), ACTIVE_ALL("All",
                "all");

        public String label;
        public String value;

        ActiveFilter(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Group names for the two radio menus. createSubMenuItem compares the group to these values to
     * decide which range field a click updates.
     */
    enum ActiveOrTriggerStatus {
        ACTIVE("active"), TRIGGER_STATUS("trigger");

        public String value;

        ActiveOrTriggerStatus(String label) {
            this.value = label;
        }
    }

    // item for checkbox
    private ExecutionTaskBeanDesc[] checkedItemsBeanDesc = { ExecutionTaskBeanDesc.status,
            ExecutionTaskBeanDesc.errorStatus, ExecutionTaskBeanDesc.id,
            ExecutionTaskBeanDesc.label, ExecutionTaskBeanDesc.projectName,
            ExecutionTaskBeanDesc.description, ExecutionTaskBeanDesc.remaingTimeForNextFire,
            ExecutionTaskBeanDesc.nextFireDate, ExecutionTaskBeanDesc.lastScriptGenerationDate,
            ExecutionTaskBeanDesc.lastDeploymentDate, ExecutionTaskBeanDesc.lastRunDate,
            ExecutionTaskBeanDesc.lastEndedRunDate, ExecutionTaskBeanDesc.projectName,
            ExecutionTaskBeanDesc.branch, ExecutionTaskBeanDesc.applicationName,
            ExecutionTaskBeanDesc.applicationVersion, ExecutionTaskBeanDesc.contextName,
            ExecutionTaskBeanDesc.jobServerLabelHost, ExecutionTaskBeanDesc.virtualServerLabel };

    // Search tool
    private Menu menu;
    private List<String> searchFilterList = new ArrayList<String>();
    /**
     * Defaults are only active tasks and any trigger status. These match the items that the two
     * submenus check initially.
     */
    private String activeRange = ActiveFilter.ACTIVE_TRUE.value;
    private String triggerRange = StatusAll.STATUS_ALL.value;
    /**
     * Column items get the ids 'id0', 'id1' and so on from this prefix and lastIndex. After the
     * menu is built, lastIndex equals the number of column items, and the All/None toggle looks
     * the items up by these ids.
     */
    private String checkMenuItemIdLabel = "id";
    private int lastIndex = 0;

    /**
     * Builds one radio-style item. A click toggles it, calls onRadioClick so the group's radio
     * handling applies, and then stores rangeValue in activeRange or triggerRange depending on the
     * group.
     */
    private CheckMenuItem createSubMenuItem(String text, final String group,
            final String rangeValue, boolean isChecked) {
        CheckMenuItem genericSubMenuItem = new CheckMenuItem(text) {

            @Override
            public void onClick(ComponentEvent ce) {
                this.setChecked(!this.isChecked());
                this.onRadioClick(ce);
                if (group.equals(ActiveOrTriggerStatus.ACTIVE.value)) {
                    activeRange = rangeValue;
                } else if (group.equals(ActiveOrTriggerStatus.TRIGGER_STATUS.value)) {
                    triggerRange = rangeValue;
                }
            }
        };
        genericSubMenuItem.setGroup(group);
        genericSubMenuItem.setChecked(isChecked);
        return genericSubMenuItem;
    }

    private MenuItem createActiveSubMenu() {
        MenuItem radios = new MenuItem("Active");
        Menu radioMenu = new Menu();

        CheckMenuItem activeItem = null;
        // Active is true
        activeItem = createSubMenuItem(ActiveFilter.ACTIVE_TRUE.label,
                ActiveOrTriggerStatus.ACTIVE.value, ActiveFilter.ACTIVE_TRUE.value, true);
        radioMenu.add(activeItem);
        // Active is false
        activeItem = createSubMenuItem(ActiveFilter.ACTIVE_FALSE.label,
                ActiveOrTriggerStatus.ACTIVE.value, ActiveFilter.ACTIVE_FALSE.value, false);
        radioMenu.add(activeItem);
        // Both
        activeItem = createSubMenuItem(StatusAll.STATUS_ALL.label, ActiveOrTriggerStatus.ACTIVE.value,
                StatusAll.STATUS_ALL.value, false);
        radioMenu.add(activeItem);
        radios.setSubMenu(radioMenu);

        return radios;
    }

    /**
     * Adds one item for each TriggersStatus, storing the enum name as the range value, followed by
     * an All item that starts checked.
     */
    private MenuItem createTriggerStatusSubMenu() {
        MenuItem triggerMenuItem = new MenuItem("Trigger status");
        Menu triggerStatusRadio = new Menu();
        for (TriggersStatus status : TriggersStatus.values()) {
            CheckMenuItem triggerStatusItem = createSubMenuItem(status.getMassage(),
                    ActiveOrTriggerStatus.TRIGGER_STATUS.value, status.name(), false);
            triggerStatusRadio.add(triggerStatusItem);
        }
        CheckMenuItem triggerStatusItem = createSubMenuItem(StatusAll.STATUS_ALL.label,
                ActiveOrTriggerStatus.TRIGGER_STATUS.value, StatusAll.STATUS_ALL.value, true);
        triggerStatusRadio.add(triggerStatusItem);
        triggerMenuItem.setSubMenu(triggerStatusRadio);

        return triggerMenuItem;
    }

    /**
     * Starts checked, matching the column items, which all start checked. A click that leaves it
     * checked selects every column, and one that leaves it unchecked clears them all.
     */
    private Component createCheckBoxForAllMenuItems() {
        CheckMenuItem selectAllMenuItem = new CheckMenuItem("All/None") {

            @Override
            public void onClick(ComponentEvent be) {
                if (!disabled) {
                    this.setChecked(!this.isChecked());
                    if (this.isChecked()) {
                        changeAllCheckMenuItemValue(true);
                    } else {
                        changeAllCheckMenuItemValue(false);
                    }
                }
            }
        };
        selectAllMenuItem.setChecked(true);
        return selectAllMenuItem;
    }

    /**
     * Checking rebuilds the list from checkedItemsBeanDesc in array order, and unchecking empties
     * it. Each column item is then found by id and its check mark synced. This needs the menu
     * already built, since it reads menu and lastIndex.
     */
    private void changeAllCheckMenuItemValue(boolean checked) {
        if (checked) {
            searchFilterList.clear();
            for (ExecutionTaskBeanDesc beanDesc : checkedItemsBeanDesc) {
                searchFilterList.add(beanDesc.getName());
            }
        } else {
            searchFilterList.clear();
        }
        for (int i = 0; i < lastIndex; i++) {
            CheckMenuItem menuItem = (CheckMenuItem) menu.getItemByItemId(checkMenuItemIdLabel + i);
            menuItem.setChecked(checked);

        }
    }

    /**
     * Each column item starts checked and its name is added to the list, so a freshly built menu
     * searches all columns. Later clicks add the name to the list or remove it.
     */
    private void addCheckMenuItems() {
        for (final ExecutionTaskBeanDesc beanDesc : checkedItemsBeanDesc) {
            final CheckMenuItem item = new CheckMenuItem(beanDesc.getLabel()) {

                @Override
                public void onClick(ComponentEvent ce) {
                    if (!disabled) {
                        this.setChecked(!this.isChecked());
                        if (this.isChecked()) {
                            searchFilterList.add(beanDesc.getName());
                        } else {
                            searchFilterList.remove(beanDesc.getName());
                        }
                    }
                }
            };
            item.setItemId(checkMenuItemIdLabel + lastIndex++);
            item.setChecked(true);
            searchFilterList.add(beanDesc.getName());
            menu.add(item);
        }
    }

    /**
     * The menu is built once and later calls return the same menu, so the column list is filled
     * only on the first call.
     */
    public Menu getMenu() {
        if (null == menu) {
            menu = new Menu();

            // first item
            menu.add(createActiveSubMenu());

            // Trigger status
            menu.add(createTriggerStatusSubMenu());
            menu.add(new SeparatorMenuItem());
            menu.add(createCheckBoxForAllMenuItems());
            menu.add(new SeparatorMenuItem());
            addCheckMenuItems();
        }
        return menu;
    }

    public List<String> getSearchFilterList() {
        return searchFilterList;
    }

    /**
     * Replaces the list object. The click handlers read this field on each click, so they act on
     * the new list from then on.
     */
    public void setSearchFilterList(List<String> searchFilterList) {
        this.searchFilterList = searchFilterList;
    }

    public String getActiveRange() {
        return activeRange;
    }

    public void setActiveRange(String activeRange) {
        this.activeRange = activeRange;
    }

    public String getTriggerRange() {
        return triggerRange;
    }

    public void setTriggerRange(String triggerRange) {
        this.triggerRange = triggerRange;
    }
}
