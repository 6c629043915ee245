/*
 * Eight transaction types numbered 1 through 8 in declaration order, so each code is its ordinal
 * plus one; $ENTRIES wraps values() as Kotlin EnumEntries.
 */
package payments.config;

import app.compat.CompatUtils;

import kotlin.enums.EnumEntries;

public enum TransactionType {
    BUY(1),
    BOOK(2),
    CHECKOUT(3),
    DONATE(4),
    ORDER(5),
    PAY(6),
    SUBSCRIBE(7),
    PLAIN(8);

    private static final EnumEntries $ENTRIES = CompatUtils.enumEntries(values());

    private final int value;

    private TransactionType(int value) {
        this.value = value;
    }

    public final int getIntValue() {
        return value;
    }
}
