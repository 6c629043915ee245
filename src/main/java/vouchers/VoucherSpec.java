/*
 * Combines handler, options and two delegate interfaces into one type with no members.
 */
package vouchers;

import components.ComponentDelegate;
import components.ComponentHandler;

import app.localized.ConfigOptions;

import ui.ViewDelegate;

public interface VoucherSpec extends ComponentHandler, ConfigOptions, ComponentDelegate, ViewDelegate {
}
