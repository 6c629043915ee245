package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and wire strings as StoreFiltrationModeEnum, but a separate type. SKIPFILTER maps
 * to "skipFilter", and toString returns the wire string, not the constant name.
 */
public enum StoreFiltrationModeEnumAlt {
    EXCLUSIVE("exclusive"),
    INCLUSIVE("inclusive"),
    SKIPFILTER("skipFilter");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        StoreFiltrationModeEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for store filtration mode enum
     * @param value its string value
     */
    StoreFiltrationModeEnumAlt(String value) {
        this.value = value;
    }

    /**
     * Returns the value of the StoreFiltrationModeEnumAlt
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Return the String representation of the value of the StoreFiltrationModeEnumAlt
     * @return {@link String}
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Returns the {@link StoreFiltrationModeEnumAlt} for a string representation of its value.
     * @param value string representation of the store filtration mode.
     * @return {@link StoreFiltrationModeEnumAlt}
     */
    @O9.l_2
    public static StoreFiltrationModeEnumAlt fromValue(String value) {
        for (StoreFiltrationModeEnumAlt b : StoreFiltrationModeEnumAlt.values()) {
            // Only an exact, case-sensitive match counts, so "SKIPFILTER" or null finds nothing.
            // Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("StoreFiltrationModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(StoreFiltrationModeEnumAlt.values()));
        return null;
    }
}
