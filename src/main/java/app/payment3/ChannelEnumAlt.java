package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Same constants and wire strings as ChannelEnum, but a separate type. Values of the two types are
 * not interchangeable, and toString returns the wire string.
 */
public enum ChannelEnumAlt {
    IOS("iOS"),
    ANDROID("Android"),
    WEB("Web");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        ChannelEnumAlt.class.getName()
    );

    private String value;

    /**
     * Constructor for the channel enum
     *
     * @param value - a string that represents the Channel Enum.
     */
    ChannelEnumAlt(String value) {
        this.value = value;
    }

    /**
     * Gets the Channel Enum
     *
     * @return value
     */
    @b0_2
    public String getValue() {
        return value;
    }

    /**
     * Gets the string value of the channel enum
     *
     * @return {@link String} - a string that represents the value of channel enum
     */
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Converts the channel enum value into ChannelEnumAlt enum
     *
     * @param value enum value
     * @return {@link ChannelEnumAlt}
     */
    @O9.l_2
    public static ChannelEnumAlt fromValue(String value) {
        for (ChannelEnumAlt b : ChannelEnumAlt.values()) {
            // Only an exact, case-sensitive match counts. Null or unknown input is logged and
            // returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("ChannelEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(ChannelEnumAlt.values()));
        return null;
    }
}
