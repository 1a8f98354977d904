/*
 * Two provider kinds, each holding a short code string; the static ENTRIES list of all values is
 * built once.
 */
package app.ui;

import enums.EnumArrayList;
import enums.EnumList;

public enum ProviderKind {
    APP("app"),
    SDK("sdk");

    private static final EnumList ENTRIES = new EnumArrayList(values());
    private final String code;

    ProviderKind(String str) {
        this.code = str;
    }

    public static EnumList getEntries() {
        return ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
