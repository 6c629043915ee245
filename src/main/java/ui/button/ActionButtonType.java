/*
 * Two button types, INPUT and CONFIRMATION, each carrying its own text resource id while sharing
 * the ButtonViewProvider singleton and building presenters on demand.
 */
package ui.button;

import app.config.ConfigProvider;

import app.compat.CompatUtils;
import app.localized.ButtonTypeSpec;
import app.localized.ConfigFactory;
import app.localized.ConfigSource;

import kotlin.enums.EnumEntries;

public enum ActionButtonType implements ButtonTypeSpec {
    INPUT(2131755054),
    CONFIRMATION(2131755049);

    private final int buttonTextResId;
    private final ConfigSource viewProvider;
    private static final EnumEntries $ENTRIES = CompatUtils.entriesOf(values());

    ActionButtonType(int textResId) {
        this.buttonTextResId = textResId;
        // Every constant gets the same ButtonViewProvider.INSTANCE; only the id passed to the
        // constructor differs.
        this.viewProvider = ButtonViewProvider.INSTANCE;
    }

    @Override
    public final int getButtonTextResId() {
        return this.buttonTextResId;
    }

    @Override
    public final ConfigSource getViewProvider() {
        return this.viewProvider;
    }

    @Override
    public final ConfigFactory createPresenter() {
        // Each call builds a new ConfigProvider with the argument 14, so presenters are not shared
        // between callers or between the two constants.
        return new ConfigProvider(14);
    }
}
