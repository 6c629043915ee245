/*
 * Four outcomes of a permission request; $ENTRIES is built once from values() through
 * CompatUtils.entriesOf.
 */
package address;

import app.compat.CompatUtils;

import kotlin.enums.EnumEntries;

public enum PermissionResult {
    PERMISSION_GRANTED,
    PERMISSION_DENIED,
    PERMISSION_REQUEST_NOT_HANDLED,
    WRONG_PERMISSION;

    private static final EnumEntries $ENTRIES = CompatUtils.entriesOf(values());
}
