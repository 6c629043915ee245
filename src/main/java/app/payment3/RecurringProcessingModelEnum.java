package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * The constant names drop the camel case of their wire strings: UNSCHEDULEDCARDONFILE maps to
 * "UnscheduledCardOnFile". valueOf cannot parse wire strings, so use fromValue.
 */
public enum RecurringProcessingModelEnum {
    CARDONFILE("CardOnFile"),
    SUBSCRIPTION("Subscription"),
    UNSCHEDULEDCARDONFILE("UnscheduledCardOnFile");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        RecurringProcessingModelEnum.class.getName()
    );

    private String value;

    /**
     * Constructor for the recurring model enum
     *
     * @param value - a string that represents the Recurring Processing Model.
     */
    RecurringProcessingModelEnum(String value) {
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
     * Converts the recurring processing model enum value into RecurringProcessingModelEnum enum
     *
     * @param value enum value
     * @return {@link RecurringProcessingModelEnum}
     */
    @O9.l_2
    public static RecurringProcessingModelEnum fromValue(String value) {
        for (RecurringProcessingModelEnum b : RecurringProcessingModelEnum.values()) {
            // Only an exact, case-sensitive match counts, so "cardonfile" or null finds nothing.
            // Unknown input is logged and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("RecurringProcessingModelEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(RecurringProcessingModelEnum.values()));
        return null;
    }
}
