/*
 * Three requirement levels, each tied to a lowercase string that getValue returns; $ENTRIES and
 * Companion are built once when the enum class initializes.
 */
package app.detection;

import app.compat.CompatUtils;
import kotlin.enums.EnumEntries;

public enum FieldRequirement {
    REQUIRED("required"),
    OPTIONAL("optional"),
    HIDDEN("hidden");
    private static final EnumEntries $ENTRIES = CompatUtils.enumEntries(FieldRequirement.values());
    public static final FieldRequirementCompanion Companion = new FieldRequirementCompanion();
    private final String value;

    FieldRequirement(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
