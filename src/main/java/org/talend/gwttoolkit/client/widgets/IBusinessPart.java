package org.talend.gwttoolkit.client.widgets;

/**
 * A kind of item a sub-module shows a form or information panel for (the key of a StackPanelLayout).
 */
public interface IBusinessPart {
}
