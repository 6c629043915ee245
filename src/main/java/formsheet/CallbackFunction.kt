/*
 * Two-argument callback whose type picks the work: 0 pushes a form sheet's new position into its
 * layout state and dispatches an event, 1 pushes a screen's content height into its layout state,
 * 2 finds the earliest match of any listed string in a character sequence, and any other type
 * checks a coroutine context element against an expected context. Types 0 and 1 return Unit.
 */
package formsheet

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.e0_2
import com.facebook.react.uimanager.events.EventDispatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import screens.ScreenHost

class CallbackFunction(val type: Int, val target: Any) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (type) {
      0 -> {
        val t = target as FormSheetView
        val left = p1 as Int
        val top = p2 as Int
        t.stateHolder.updateLayout(
          t.resources.displayMetrics.density,
          left,
          top,
        )
        val emitter = t.eventEmitter
        // Built with code 1 here, while FormSheetView.onNativeDismiss builds the same event with
        // code 0.
        val event = AppNameComparator(e0_2.e(emitter.reactContext as ReactContext), emitter.surfaceId, 1)
        (emitter.eventDispatcher as EventDispatcher).dispatchEvent(event)
      }
      1 -> {
        val t = target as ScreenHost
        val height = p1 as Int
        val ls = t.contentView.layoutState
        ls.updateLayout(
          t.contentView.resources.displayMetrics.density,
          contentHeight = height,
        )
      }
      2 -> {
        val strings = target as List<String>
        val input = p1 as CharSequence
        val startIndex = p2 as Int
        val count = strings.size
        val result: Pair<Int, String>? =
          if (count == 1) {
            val singleItem = strings.single()
            val index = input.indexOf(singleItem, startIndex, false)
            if (index < 0) null else Pair(index, singleItem)
          } else {
            // Every start from startIndex (a negative one is clamped to 0) through input.length
            // inclusive is tried; at each position the first string in list order that matches
            // wins, so list order breaks ties at the same position.
            val indices = IntRange(startIndex.coerceAtLeast(0), input.length)
            var match: Pair<Int, String>? = null
            for (index in indices) {
              val found = strings.firstOrNull { item ->
                if (input is String) {
                  item.regionMatches(0, input, index, item.length, false)
                } else {
                  item.regionMatches(0, input, index, item.length, false)
                }
              }
              if (found != null) {
                match = Pair(index, found)
                break
              }
            }
            match
          }
        // Returns the match position and the matched string's length, e.g. strings ["ab", "b"] in
        // "xab" from 0 give (1, 2); null when nothing matches.
        return result?.let { Pair(it.first, it.second.length) }
      }
      else -> {
        val t = target as Wi.o_2
        val index = p1 as Int
        val element = p2 as CoroutineContext.Element
        val key = element.key
        val expectedElement = t.b[key]
        // The emitting job passes only if it is the expected job itself or reaches it by climbing
        // parents through Xi.r_2 jobs; any other outcome throws.
        if (key === Job) {
          val expectedJob = expectedElement as Job?
          var actualJob: Job? = element as Job?
          // Walk up through scope coroutines until the expected job or a non-scope job is reached
          while (true) {
            if (actualJob == null) {
              break
            }
            if (actualJob === expectedJob) {
              break
            }
            if (actualJob !is Xi.r_2) {
              break
            }
            actualJob = actualJob.parent
          }
          if (actualJob !== expectedJob) {
            val message = "Flow invariant is violated:" +
              "\n\t\tEmission from another coroutine is detected." +
              "\n\t\tChild of $actualJob, expected child of $expectedJob." +
              "\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited." +
              "\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            throw IllegalStateException(message.toString())
          }
          // A null expected job leaves the count unchanged, while a matched job adds one.
          return if (expectedJob == null) index else index + 1
        } else {
          // Any other key adds one only when the element is the very same instance as the expected
          // one; a mismatch returns Int.MIN_VALUE.
          return if (element !== expectedElement) Int.MIN_VALUE else index + 1
        }
      }
    }
    return Unit
  }
}
