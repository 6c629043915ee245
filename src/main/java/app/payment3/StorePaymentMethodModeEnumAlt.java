package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and wire strings as StorePaymentMethodModeEnum, but a separate type.
 * ASKFORCONSENT maps to "askForConsent", and toString returns the wire string, not the constant
 * name.
 */
public enum StorePaymentMethodModeEnumAlt {
    ASKFORCONSENT("askForConsent"),
    DISABLED("disabled"),
    ENABLED("enabled");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        StorePaymentMethodModeEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for storePaymentMethodMode enum
     * @param value its string value
     */
    StorePaymentMethodModeEnumAlt(String value) {
        this.value = value;
    }

    /**
     * Returns the value of the StorePaymentMethodModeEnumAlt
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Return the String representation of the value of the StorePaymentMethodModeEnumAlt
     * @return {@link String}
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Returns the {@link StorePaymentMethodModeEnumAlt} for a string representation of its value.
     * @param value string representation of the store payment method mode.
     * @return {@link StorePaymentMethodModeEnumAlt}
     */
    @O9.l_2
    public static StorePaymentMethodModeEnumAlt fromValue(String value) {
        for (StorePaymentMethodModeEnumAlt b : StorePaymentMethodModeEnumAlt.values()) {
            // Only an exact, case-sensitive match counts, so "ENABLED" or null finds nothing.
            // Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("StorePaymentMethodModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(StorePaymentMethodModeEnumAlt.values()));
        return null;
    }
}
