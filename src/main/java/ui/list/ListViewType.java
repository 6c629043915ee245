/*
 * Two list view kinds, RECYCLER_VIEW and SPINNER_VIEW; $ENTRIES is built once from values() by
 * CompatUtils.entriesOf.
 */
package ui.list;

import app.compat.CompatUtils;

import kotlin.enums.EnumEntries;

public enum ListViewType {
    RECYCLER_VIEW,
    SPINNER_VIEW;

    private static final EnumEntries $ENTRIES = CompatUtils.entriesOf(values());
}
