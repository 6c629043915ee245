/*
 * Callback taking a toggle id and whether that item is now checked.
 */
package material.button;

public interface OnToggledListener {

  void onToggled(int toggleId, boolean isItemChecked);
}
