package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Wire strings are lowercase or camel case, as in ASKFORCONSENT mapping to "askForConsent".
 * getValue and toString return the wire string, not the constant name.
 */
public enum StorePaymentMethodModeEnum {
    ASKFORCONSENT("askForConsent"),
    DISABLED("disabled"),
    ENABLED("enabled");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        StorePaymentMethodModeEnum.class.getName()
    );

    private String value;

    /**
     * Constructor for storePaymentMethodMode enum
     * @param value its string value
     */
    StorePaymentMethodModeEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the value of the StorePaymentMethodModeEnum
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Return the String representation of the value of the StorePaymentMethodModeEnum
     * @return {@link String}
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Returns the {@link StorePaymentMethodModeEnum} for a string representation of its value.
     * @param value string representation of the store payment method mode.
     * @return {@link StorePaymentMethodModeEnum}
     */
    @O9.l_2
    public static StorePaymentMethodModeEnum fromValue(String value) {
        for (StorePaymentMethodModeEnum b : StorePaymentMethodModeEnum.values()) {
            // Only an exact, case-sensitive match counts, so "askforconsent" or null finds
            // nothing. Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("StorePaymentMethodModeEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(StorePaymentMethodModeEnum.values()));
        return null;
    }
}
