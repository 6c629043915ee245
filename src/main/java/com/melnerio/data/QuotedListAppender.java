package com.melnerio.data;

import java.util.List;
import java.util.function.Consumer;

/**
 * Appends each value as a quoted, comma separated SQL list item.
 */
public final class QuotedListAppender implements Consumer {
    public final int mode;
    public final StringBuffer buffer;

    /**
     * Both modes append the same way: the value in single quotes, with a comma before every item
     * but the first. For example, "US" then "CA" gives 'US','CA'.
     */
    @Override
    public final void accept(final Object value) { switch(this.mode) {
        case 0: { final String item = (String) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            final StringBuffer sbuffer = this.buffer;
            if (sbuffer.length() > 0) {
                sbuffer.append(",");
            }
            sbuffer.append("'" + item + "'");
        } break;
        default: { final String item = (String) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            final StringBuffer sbuffer = this.buffer;
            if (sbuffer.length() > 0) {
                sbuffer.append(",");
            }
            sbuffer.append("'" + item + "'");
        } break;
    } }

    public QuotedListAppender(final StringBuffer sbuffer, final int n) {
        super();
        this.mode = n;
        this.buffer = sbuffer;
    }
}
