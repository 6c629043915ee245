/*
 * Combines four component and configuration interfaces into one type and adds no members.
 */
package items;

import components.ComponentViewBinding;

import app.localized.ActionViewHandler;
import app.localized.ConfigMarker;
import app.localized.ConfigOptions;

public interface ItemConfig extends ComponentViewBinding, ConfigOptions, ActionViewHandler, ConfigMarker {
}
