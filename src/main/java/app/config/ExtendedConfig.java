/*
 * Combines four interfaces into one type with no members of its own.
 */
package app.config;

import app.localized.ConfigMarker;
import app.localized.ActionViewHandler;
import app.localized.ConfigOptions;

import app.component.ComponentViewBinding;

public interface ExtendedConfig extends ComponentViewBinding, ActionViewHandler, ConfigOptions, ConfigMarker {}
