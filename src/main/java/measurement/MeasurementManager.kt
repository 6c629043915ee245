/*
 * Exposes measurement calls that each wrap an operation as a task object. Source and trigger
 * registration and the status query build a context from Si.z_2.a(Si.H_2.a). They pass it, a task
 * holding this manager and the call's arguments, and the value 3 to Si.z_2.b. The value returned
 * is converted with s3.a_2.a into the Uc.b_2 result.
 */
package measurement

import app.payment.state.ViewTagHolder
import app.payment.state.StatusFetcher
import app.payment.util.TriggerRegistrar
import android.net.Uri
import android.view.InputEvent

class MeasurementManager(
  @JvmField val delegate: s0.b_2,
) {
  fun deleteRegistrations(deletionRequest: s0.a_2): Uc.b_2 {
    throw NullPointerException()
  }

  fun getMeasurementApiStatus(): Uc.b_2 {
    var context = Si.z_2.a(Si.H_2.a)
    val d = Si.z_2.b(context, null, StatusFetcher(this, null, 4), 3)
    return s3.a_2.a(d)
  }

  fun registerSource(attributionSource: Uri, event: InputEvent?): Uc.b_2 {
    var context = Si.z_2.a(Si.H_2.a)
    val d = Si.z_2.b(context, null, ViewTagHolder(this, attributionSource, event, null, 23), 3)
    return s3.a_2.a(d)
  }

  fun registerTrigger(trigger: Uri): Uc.b_2 {
    var context = Si.z_2.a(Si.H_2.a)
    val d = Si.z_2.b(context, null, TriggerRegistrar(this, trigger, null, 23), 3)
    return s3.a_2.a(d)
  }

  fun registerWebSource(request: s0.c_2): Uc.b_2 {
    throw NullPointerException()
  }

  fun registerWebTrigger(request: s0.d_2): Uc.b_2 {
    throw NullPointerException()
  }
}
