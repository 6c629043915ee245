package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and mixed-case wire strings as ShopperInteractionEnum, but a separate type. Only
 * POS has a constant name equal to its wire string. toString returns the wire string.
 */
public enum ShopperInteractionEnumAlt {
    ECOMMERCE("Ecommerce"),
    CONTAUTH("ContAuth"),
    MOTO("Moto"),
    POS("POS");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        ShopperInteractionEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for the shopper interaction enum
     *
     * @param value - a string that represents the Shopper Interaction.
     */
    ShopperInteractionEnumAlt(String value) {
        this.value = value;
    }

    /**
     * Gets the Shopper Interaction Enum
     *
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Gets the string value of the shopper interaction enum
     *
     * @return {@link String} - a string that represents the value of the shopper interaction enum
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Converts the shopper interaction enum value into ShopperInteractionEnumAlt enum
     *
     * @param value enum value
     * @return {@link ShopperInteractionEnumAlt}
     */
    @O9.l_2
    public static ShopperInteractionEnumAlt fromValue(String value) {
        for (ShopperInteractionEnumAlt b : ShopperInteractionEnumAlt.values()) {
            // Only an exact, case-sensitive match counts, so "ECOMMERCE" or "pos" finds nothing.
            // Null or unknown input is logged and returns null.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("ShopperInteractionEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(ShopperInteractionEnumAlt.values()));
        return null;
    }
}
