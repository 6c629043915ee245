package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Constants map to lowercase wire strings, "embedded" and "hosted". getValue and toString return
 * those, not the uppercase constant names.
 */
public enum ModeEnum {
    EMBEDDED("embedded"),
    HOSTED("hosted");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        ModeEnum.class.getName()
    );

    private String value;

    /**
     * Constructor for the mode enum
     *
     * @param value - a string that represents the Mode Enum.
     */
    ModeEnum(String value) {
        this.value = value;
    }

    /**
     * Gets the Mode Enum
     *
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Gets the string value of the mode enum
     *
     * @return {@link String} - a string that represents the value of mode enum
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Converts the mode enum value into ModeEnum enum
     *
     * @param value enum value
     * @return {@link ModeEnum}
     */
    @O9.l_2
    public static ModeEnum fromValue(String value) {
        for (ModeEnum b : ModeEnum.values()) {
            // Only an exact match counts, so "EMBEDDED" or null finds nothing. Unknown input is
            // logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("ModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(ModeEnum.values()));
        return null;
    }
}
