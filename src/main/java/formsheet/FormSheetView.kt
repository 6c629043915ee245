/*
 * React Native view group hosting a form sheet: its content container reports position changes
 * through CallbackFunction type 0, which updates stateHolder and dispatches an event, while the
 * sheet behavior calls onNativeDismiss to dispatch the dismiss event. The container is wired to
 * the behavior's size delegate at construction, and eventEmitter must be assigned before either
 * event fires, since it is lateinit.
 */
package formsheet

import android.view.ViewGroup
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.PointerEvents
import com.facebook.react.uimanager.ReactPointerEventsView
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.e0_2
import com.facebook.react.uimanager.events.EventDispatcher
import http2.SheetBehavior
import ui.layout.LayoutState

class FormSheetView(val reactContext: ThemedReactContext) : ViewGroup(reactContext), ReactPointerEventsView {
  internal lateinit var eventEmitter: FormSheetEventEmitter
  val stateHolder = LayoutState(true)
  private val contentContainer: ExecutorWorker = ExecutorWorker(context, CallbackFunction(0, this))
  private val sheetBehavior: SheetBehavior = SheetBehavior(context, contentContainer, ::onNativeDismiss)

  /**
   * Runs after both properties above are initialized, because the delegate comes from
   * sheetBehavior.
   */
  init {
    contentContainer.setContentSizeChangeDelegate(sheetBehavior.contentSizeDelegate as SheetContentSizeDelegate)
  }

  internal var open = false
  internal var detents: List<Double> = emptyList()
  internal var prefersGrabberVisible = false

  internal val reactSubviewCount: Int
    get() = contentContainer.childCount

  internal var stateWrapper: StateWrapper?
    get() = stateHolder.stateWrapper
    set(value) {
      stateHolder.stateWrapper = value
    }

  override fun getPointerEvents(): PointerEvents = PointerEvents.NONE

  /**
   * Children are not positioned by this view's own layout pass.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) = Unit

  internal fun onNativeDismiss() {
    val emitter = eventEmitter
    val event = AppNameComparator(e0_2.e(emitter.reactContext as ReactContext), emitter.surfaceId, 0)
    (emitter.eventDispatcher as EventDispatcher).dispatchEvent(event)
  }
}
