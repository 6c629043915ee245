package app.payment3;

import O9.b0_2;

import java.util.Arrays;

/**
 * Each constant maps to a case-sensitive wire string such as "iOS". getValue and toString return
 * that string, not the constant name.
 */
public enum ChannelEnum {
    IOS("iOS"),
    ANDROID("Android"),
    WEB("Web");

    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(
        ChannelEnum.class.getName()
    );

    private String value;

    /**
     * Constructor for the channel enum
     *
     * @param value - a string that represents the Channel Enum.
     */
    ChannelEnum(String value) {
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
     * Converts the channel enum value into ChannelEnum enum
     *
     * @param value enum value
     * @return {@link ChannelEnum}
     */
    @O9.l_2
    public static ChannelEnum fromValue(String value) {
        for (ChannelEnum b : ChannelEnum.values()) {
            // Only an exact match counts, so "ios" or null finds nothing. Unknown input is logged
            // and returns null instead of throwing.
            if (b.value.equals(value)) {
                return b;
            }
        }
        LOG.warning("ChannelEnum: unexpected enum value '" + value + "' - Supported values are " + Arrays.toString(ChannelEnum.values()));
        return null;
    }
}
