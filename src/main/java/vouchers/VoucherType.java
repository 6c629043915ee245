/*
 * Two voucher view kinds, simple and full. Both return the shared VoucherViewProvider from
 * getViewProvider, and entries caches the constants through CompatUtils.
 */
package vouchers;

import app.compat.CompatUtils;
import app.localized.ConfigSource;
import app.localized.ViewType;

import kotlin.enums.EnumEntries;

public enum VoucherType implements ViewType {
    SIMPLE_VOUCHER,
    FULL_VOUCHER;
    private static final EnumEntries<VoucherType> entries = CompatUtils.enumEntries(values());
    private final ConfigSource viewProvider = VoucherViewProvider.INSTANCE;

    VoucherType() {
    }

    @Override
    public final ConfigSource getViewProvider() {
        return this.viewProvider;
    }
}
