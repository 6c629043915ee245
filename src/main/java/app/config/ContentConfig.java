/*
 * Supplies one shared content configuration: `getConfigSource` returns the `ViewFactory`
 * singleton, `getConfigFactory` builds a new `ConfigProvider` with argument 14 on every call, and
 * `getLayoutRes` returns a fixed integer.
 */
package app.config;

import app.localized.ConfigSource;
import app.localized.ContentConfigSource;
import app.localized.ConfigFactory;

import app.provider.ConfigProvider;

public final class ContentConfig implements ContentConfigSource {
    public static final ContentConfig INSTANCE = new ContentConfig();

    @Override
    public final ConfigSource getConfigSource() {
        return ViewFactory.INSTANCE;
    }

    @Override
    public final ConfigFactory getConfigFactory() {
        return new ConfigProvider(14);
    }

    @Override
    public final int getLayoutRes() {
        return 2131755523;
    }
}
