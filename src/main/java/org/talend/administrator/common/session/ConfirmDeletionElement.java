package org.talend.administrator.common.session;

import java.util.List;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

/**
 * One part of a deletion confirmation: a message (key and arguments of the messages bundle) and the names of the
 * items it concerns.
 */
public class ConfirmDeletionElement {

    private final String messageKey;

    private final List<String> elementSubList;

    private final Object[] messageArgs;

    /**
     * @param messageKey key of the message in the messages bundle
     * @param elementSubList names of the items concerned
     * @param messageArgs arguments of the message, may be null
     * @param warning whether the part is shown as a warning (the caller decides itself whether deletion is allowed)
     */
    public ConfirmDeletionElement(String messageKey, List<String> elementSubList, Object[] messageArgs,
            boolean warning) {
        // The warning flag is not kept, so nothing in this object reflects it.
        this.messageKey = messageKey;
        this.elementSubList = elementSubList;
        this.messageArgs = messageArgs;
    }

    public String getElementMessage() {
        // The text is looked up on each call, not stored. messageArgs may be null.
        return PropertiesLoaderProvider.getMessage(messageKey, messageArgs);
    }

    public List<String> getElementSubList() {
        return elementSubList;
    }
}
