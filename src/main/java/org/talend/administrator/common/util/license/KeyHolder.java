package org.talend.administrator.common.util.license;

/**
 * Holds the key of the licence check data. The key belongs to the licence and is not part of these sources: none is
 * held, so that data can be neither written nor read.
 */
final class KeyHolder {

    /**
     * Final, so no code can set a key while the application runs.
     */
    static final byte[] KEY = null;

    private KeyHolder() {
    }
}
