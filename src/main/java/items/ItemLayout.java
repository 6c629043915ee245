/*
 * Eagerly created singleton content source that returns a fixed title resource id, a new
 * ConfigProvider built with argument 14 on each createFactory call, and the shared
 * ItemViewProvider.
 */
package items;

import providers.ConfigProvider;

import app.localized.ConfigFactory;
import app.localized.ConfigSource;
import app.localized.ContentConfigSource;

public final class ItemLayout implements ContentConfigSource {
    public static final ItemLayout instance;

    static {
        ItemLayout itemLayout = new ItemLayout();
        instance = itemLayout;
    }

    @Override // ContentConfigSource
    public final int getTitleResId() {
        return 2131755523;
    }

    @Override // ContentConfigSource
    public final ConfigFactory createFactory() {
        return new ConfigProvider(14);
    }

    @Override // ContentConfigSource
    public final ConfigSource getViewProvider() {
        return ItemViewProvider.INSTANCE;
    }
}
