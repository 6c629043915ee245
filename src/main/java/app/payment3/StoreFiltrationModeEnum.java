package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Wire strings are lowercase or camel case, as in SKIPFILTER mapping to "skipFilter". getValue and
 * toString return the wire string, not the constant name.
 */
public enum StoreFiltrationModeEnum {
    EXCLUSIVE("exclusive"),
    INCLUSIVE("inclusive"),
    SKIPFILTER("skipFilter");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        StoreFiltrationModeEnum.class.getName()
    );

    private String value;

    /**
     * Constructor for store filtration mode enum
     * @param value its string value
     */
    StoreFiltrationModeEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the value of the StoreFiltrationModeEnum
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Return the String representation of the value of the StoreFiltrationModeEnum
     * @return {@link String}
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Returns the {@link StoreFiltrationModeEnum} for a string representation of its value.
     * @param value string representation of the store filtration mode.
     * @return {@link StoreFiltrationModeEnum}
     */
    @O9.l_2
    public static StoreFiltrationModeEnum fromValue(String value) {
        for (StoreFiltrationModeEnum b : StoreFiltrationModeEnum.values()) {
            // Only an exact, case-sensitive match counts, so "skipfilter" or null finds nothing.
            // Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("StoreFiltrationModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(StoreFiltrationModeEnum.values()));
        return null;
    }
}
