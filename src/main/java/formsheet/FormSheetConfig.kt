/*
 * Immutable snapshot of a form sheet's open flag, detent list and grabber visibility.
 */
package formsheet

data class FormSheetConfig(
  val isOpen: Boolean,
  val detents: List<Double>,
  val prefersGrabberVisible: Boolean,
)
