package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and wire strings as RecurringProcessingModelEnum, but a separate type. Constant
 * names drop the camel case, so "CardOnFile" must go through fromValue, not valueOf.
 */
public enum RecurringProcessingModelEnumAlt {
    CARDONFILE("CardOnFile"),
    SUBSCRIPTION("Subscription"),
    UNSCHEDULEDCARDONFILE("UnscheduledCardOnFile");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        RecurringProcessingModelEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for the recurring model enum
     *
     * @param value - a string that represents the Recurring Processing Model.
     */
    RecurringProcessingModelEnumAlt(String value) {
        this.value = value;
    }

    /**
     * Gets the Recurring Processing Model Enum
     *
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Gets the string value of the recurring processing model enum
     *
     * @return {@link String} - a string that represents the value of the recurring processing model enum
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Converts the recurring processing model enum value into RecurringProcessingModelEnumAlt enum
     *
     * @param value enum value
     * @return {@link RecurringProcessingModelEnumAlt}
     */
    @O9.l_2
    public static RecurringProcessingModelEnumAlt fromValue(String value) {
        for (RecurringProcessingModelEnumAlt b : RecurringProcessingModelEnumAlt.values()) {
            // Only an exact, case-sensitive match counts, so "subscription" or null finds nothing.
            // Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("RecurringProcessingModelEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(RecurringProcessingModelEnumAlt.values()));
        return null;
    }
}
