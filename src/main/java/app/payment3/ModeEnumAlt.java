package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and lowercase wire strings as ModeEnum, but a separate type. toString returns the
 * wire string, not the constant name.
 */
public enum ModeEnumAlt {
    EMBEDDED("embedded"),
    HOSTED("hosted");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        ModeEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for the mode enum
     *
     * @param value - a string that represents the Mode Enum.
     */
    ModeEnumAlt(String value) {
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
     * Converts the mode enum value into ModeEnumAlt enum
     *
     * @param value enum value
     * @return {@link ModeEnumAlt}
     */
    @O9.l_2
    public static ModeEnumAlt fromValue(String value) {
        for (ModeEnumAlt b : ModeEnumAlt.values()) {
            // Only an exact match counts, so "HOSTED" or null finds nothing. Unknown input is
            // logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("ModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(ModeEnumAlt.values()));
        return null;
    }
}
