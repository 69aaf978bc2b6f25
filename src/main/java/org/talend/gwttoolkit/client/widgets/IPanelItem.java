package org.talend.gwttoolkit.client.widgets;

/**
 * A kind of panel of a sub-module's side area.
 */
public interface IPanelItem {
}
