/*
 * Two theme modes with integer codes, LIGHT as 2 and DARK as 1; $ENTRIES holds the constants as
 * Kotlin EnumEntries.
 */
package payments.config;

import app.compat.CompatUtils;

import kotlin.enums.EnumEntries;

public enum ThemeMode {
    LIGHT(2),
    DARK(1);

    private static final EnumEntries $ENTRIES = CompatUtils.enumEntries(values());

    private final int value;

    private ThemeMode(int value) {
        this.value = value;
    }

    public final int getIntValue() {
        return value;
    }
}
