/*
 * Combines ComponentViewBinding, ConfigOptions, ActionViewHandler and ConfigMarker into one type
 * without adding members.
 */
package ui.button;

import app.binding.ComponentViewBinding;

import app.localized.ActionViewHandler;
import app.localized.ConfigMarker;
import app.localized.ConfigOptions;

public interface ActionButtonProvider extends ComponentViewBinding, ConfigOptions, ActionViewHandler, ConfigMarker {
}
