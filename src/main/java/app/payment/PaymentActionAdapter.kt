/*
 * Wraps a single untyped value, chosen by whichever constructor runs, and every method casts that
 * value to the type it needs. A method called on an instance built with a different constructor
 * fails with a ClassCastException. The methods cover several groups: log message formatting,
 * payment data kept in saved state, keyboard and focus handling, spinner state sent to JavaScript,
 * a wallet readiness check over Binder, a background loading executor, a public key fetch with
 * retries, toolbar menu callbacks, RecyclerView flings, action component forwarding, and a latch
 * countdown.
 */
package app.payment

import Si.s0_2
import actions.ActionComponent
import actions.ActionComponentProvider
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase
import animation.SpinnerAnimator
import call.ClientCall
import callbacks.ComponentCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.internal.data.model.PublicKeyResponse
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.auth.a_2
import com.google.android.gms.internal.measurement.Q1_2
import component.Component
import controller.SpinnerController
import emoji.MetadataLoader
import errors.StatusExceptions
import eventdata.EventData
import events.EventCallbacks
import fling.FlingTarget
import focus.KeyboardRunnable
import kotlinx.coroutines.withContext
import launcher.ComponentLauncher
import listener.SpinnerListener
import loader.LoaderCallback
import loading.LoadRunnable
import logging.CheckoutLogger
import logging.LogLevel
import org.json.JSONArray
import params.ComponentParams
import props.SpinnerProps
import provision.ProviderHolder
import request.ReadyToPayRequest
import routing.RouteAlternative
import spinner.SpinnerDialogListener
import spinner.SpinnerManager
import state.SpinnerState
import supply.InstanceSupplier
import sync.LockOwner
import sync.Lockable
import tasks.CompletionListener
import tasks.PendingTask
import tasks.TaskCompletion
import tracking.TrackingState
import updates.AppUpdateRegistry
import view.SpinnerView
import wallet.ParcelHelper
import wallet.ReadyToPayCallback
import wallet.WalletClient
import wallet.WalletServiceProxy
import java.util.ArrayList
import java.util.HashSet
import java.util.IllegalFormatException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Implements many unrelated interfaces, but each override only works when value holds the type
 * that override expects.
 */
class PaymentActionAdapter :
  InstanceSupplier<AppUpdateRegistry>,
  ClientCall<WalletClient, TaskCompletion>,
  MetadataLoader,
  EventCallbacks<EventData>,
  FlingTarget,
  CompletionListener,
  Component,
  Lockable,
  MenuBuilder.Callback,
  ComponentLauncher,
  LockOwner {

  companion object {
    /**
     * Formats the message with the given arguments, falling back to appending them when
     * formatting fails, and prefixes it with [requestId].
     */
    @JvmStatic
    fun formatLogMessage(requestId: String, msg: String, vararg args: Any?): String {
      var message = msg
      // Without arguments the message is used unchanged, so literal percent signs in it are never
      // read as format specifiers.
      if (args.isNotEmpty()) {
        message = try {
          // Assume that format string is in English.
          String.format(Locale.US, message, *args)
        } catch (e: IllegalFormatException) {
          // A format that does not match its arguments, such as "a %d" with "x", lands here, and
          // the arguments are appended instead, which gives "a %d [x]".
          Log.e("PlayCore", "Unable to format $message", e)
          message + " [" + TextUtils.join(", ", args) + "]"
        }
      }

      // For example, request id "r1" and message "done" give "r1 : done".
      return "$requestId : $message"
    }

    private fun buildList(router: JSONArray?): ArrayList<RouteAlternative> {
      val alternatives = arrayListOf<RouteAlternative>()

      if (router != null) {
        // A null array gives an empty list. Entries that are not JSON objects make optJSONObject
        // return null and are skipped, so positions in the result can differ from positions in the
        // array.
        for (i in 0 until router.length()) {
          val alternative = router.optJSONObject(i)
          if (alternative != null) {
            alternatives.add(RouteAlternative(alternative))
          }
        }
      }

      return alternatives
    }
  }

  /**
   * Holds whatever the chosen constructor stored, and its runtime type decides which methods can
   * be called.
   */
  @JvmField
  val value: Any?

  constructor(value: Any?) {
    this.value = value
  }

  // Prefixes the message with the process and user ids
  constructor(message: String) {
    this.value = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] $message"
  }

  constructor(router: JSONArray?) {
    this.value = buildList(router)
  }

  constructor(savedStateHandle: SavedStateHandle) {
    this.value = savedStateHandle
  }

  constructor(holder: ValueHolder, listener: SpinnerListener) {
    this.value = holder
  }

  constructor(database: WorkDatabase) {
    this.value = database
  }

  constructor(type: Int) {
    // Type 16 stores an empty SparseIntArray. Any other number builds a Q1_2 from the
    // ActionComponent class name and provider, which handleAction, showComponent and hideComponent
    // then forward to.
    when (type) {
      16 -> this.value = SparseIntArray()
      else -> {
        val provider = ActionComponentProvider
        this.value = Q1_2(ActionComponent::class.java.name, provider)
      }
    }
  }

  constructor(context: Context, value: Uri) {
    this.value = value
  }

  constructor(context: Context) {
    // Keeps the application context rather than the one passed in, so the instance does not hold a
    // shorter-lived context.
    this.value = context.applicationContext
  }

  fun getPaymentData(): String? {
    // Needs value to be a SavedStateHandle. It reads under the "payment_data" key through b, and
    // setPaymentData writes the same key through c.
    return (this.value as SavedStateHandle).b<String>("payment_data")
  }

  fun setPaymentData(paymentData: String?) {
    (this.value as SavedStateHandle).c(paymentData, "payment_data")
  }

  fun hideKeyboard() {
    // A null value makes this a no-op. Otherwise the view's window token is used, so the call only
    // affects a view that is attached to a window.
    if (this.value == null) return
    (this.value!! as View).let { view ->
      val inputManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  fun requestFocusOnView() {
    if (this.value == null) return
    // Views in edit mode and text editors request focus themselves, while other views fall back to
    // whatever currently holds focus in their hierarchy.
    val targetView = when {
      (this.value!! as View).isInEditMode || (this.value!! as View).onCheckIsTextEditor() -> {
        (this.value!! as View).also { preferredView ->
          preferredView.requestFocus()
        }
      }

      else -> (this.value!! as View).rootView?.findFocus()
    }

    // Without a focused view, fall back to the content view of the window
    val resolvedTargetView = targetView
      ?: (this.value!! as View).rootView?.findViewById(android.R.id.content)

    // KeyboardRunnable is posted to the target only when the target's window has focus; otherwise
    // nothing is scheduled.
    if (resolvedTargetView != null && resolvedTargetView.hasWindowFocus()) {
      resolvedTargetView.post(KeyboardRunnable(1, resolvedTargetView))
    }
  }

  /**
   * Returns true only when the state's id is empty and, after TrackingState.ensureInitialized, its
   * logger is loggable at level 3. A non-empty id always gives false.
   */
  fun isRedirectPending(): Boolean {
    val state = this.value as TrackingState
    if (TextUtils.isEmpty(state.id)) {
      val logger = state.logger
      TrackingState.ensureInitialized(logger)
      if (logger.isLoggable(3)) {
        return true
      }
    }
    return false
  }


  /**
   * Logs the given message, optionally formatted with arguments, at INFO level.
   */
  fun logInfo(msg: String, vararg args: Any?) {
    // The loggability check comes first, so no formatting work happens when INFO is disabled. The
    // value must be a String, and it is used as the request id prefix.
    if (Log.isLoggable("PlayCore", Log.INFO)) {
      Log.i("PlayCore", formatLogMessage(this.value as String, msg, *args))
    }
  }

  fun updateSpinnerState() {
    val controller = (value as ValueHolder).value as SpinnerController
    // The state is derived from whether the animator is running. The early return means events and
    // button updates happen only on a transition.
    val state =
      if ((controller.animator as SpinnerAnimator).isRunning()) SpinnerState.spinning else SpinnerState.idle
    if (state == controller.state as SpinnerState?) {
      return
    }

    controller.state = state
    // The id from the view's props is sent together with the state so that JavaScript listeners
    // can tell spinners apart.
    val id = ((controller.spinnerView as SpinnerView).props as SpinnerProps).id as String?
    val modData = Arguments.createMap().apply {
      putString("spinnerState", state.toString())
      putString("id", id)
    }
    // Requires SpinnerManager.reactApplicationContext to be set. If it is null, the call throws
    // here, after controller.state has already been updated.
    SpinnerManager.reactApplicationContext!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit("spinnerStateChange", modData)

    // Positive buttons on every registered dialog are enabled only while the spinner is idle, so
    // they are disabled as long as the animator runs.
    val enabled = state == SpinnerState.idle
    @Suppress("UNCHECKED_CAST")
    (controller.listeners as HashSet<SpinnerDialogListener>).forEach { listener ->
      listener.dialogHolder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = enabled
    }
  }

  /**
   * lock and unlock forward to a ReentrantLock, so each unlock must follow a lock on the same
   * thread.
   */
  override fun lock() {
    (value as ReentrantLock).lock()
  }

  override fun unlock() {
    (value as ReentrantLock).unlock()
  }

  override fun get(): AppUpdateRegistry {
    // The context is reached through two holders: the ProviderHolder's source must be a
    // ValueHolder whose value is a Context.
    val context = ((value as ProviderHolder).source as ValueHolder).value as Context
    // Only the registry is returned; the other values are discarded.
    "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] " + "AppUpdateListenerRegistry"
    IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
    val registry = AppUpdateRegistry()
    HashSet<Any>()
    context.applicationContext
    return registry
  }

  override fun accept(client: WalletClient, completion: TaskCompletion) {
    // The request and the service options are written into a Parcel behind the service's interface
    // token and sent as transaction 14. The flags value 1 makes it a one-way call, and
    // ReadyToPayCallback later completes the task with the answer.
    val request = value as ReadyToPayRequest
    val callback = ReadyToPayCallback(completion, 0)
    try {
      val service: a_2 = client.getService() as WalletServiceProxy
      val options = client.getServiceOptions()
      val parcel = Parcel.obtain()
      parcel.writeInterfaceToken(service.f)
      ParcelHelper.MARKER
      // The 1 written before each Parcelable is the usual marker that a non-null object follows.
      parcel.writeInt(1)
      request.writeToParcel(parcel, 0)
      parcel.writeInt(1)
      options.writeToParcel(parcel, 0)
      parcel.writeStrongBinder(callback)
      try {
        service.e.transact(14, parcel, null, 1)
      } finally {
        // Recycling in finally returns the parcel to the pool even when transact throws.
        parcel.recycle()
      }
    } catch (e: RemoteException) {
      // On a RemoteException the task is completed through callback.completion. It gets a result
      // of false if Status.g.h() holds, and otherwise an exception built from that status.
      Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
      Bundle.EMPTY
      val result = false
      val status = Status.g
      val taskCompletion = callback.completion
      if (status.h()) {
        taskCompletion.setResult(result)
      } else {
        taskCompletion.setException(StatusExceptions.fromStatus(status))
      }
    }
  }

  override fun load(callback: LoaderCallback) {
    val threadFactory = s0_2("EmojiCompatInitializer")
    // The pool has no core threads and at most one worker, which ends after 15 seconds idle. The
    // executor itself is handed to LoadRunnable together with the callback.
    val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
    executor.allowCoreThreadTimeOut(true)
    executor.execute(LoadRunnable(this, callback, executor, 13))
  }

  /**
   * Fetches the public key, trying up to three times before failing with the last error.
   */
  suspend fun fetchPublicKey(clientKey: String): Result<String> {
    try {
      val level = LogLevel.DEBUG
      if (CheckoutLogger.current.shouldLog(level)) {
        // The tag takes the class name up to any '$', keeps the part after the last '.', and drops
        // a trailing "Kt". For this class that gives "CO.PaymentActionAdapter".
        val name = PaymentActionAdapter::class.java.name
        val outerName = name.substringBefore('$')
        val simpleName = outerName.substringAfterLast('.')
        val tag = "CO." + if (simpleName.isEmpty()) name else simpleName.removeSuffix("Kt")
        CheckoutLogger.current.log(level, tag, "fetching publicKey from API", null)
      }
      lateinit var throwable: Throwable
      // Each failure is remembered and the next attempt starts at once, with no delay. After three
      // failures the last error is thrown to the outer handler, which turns it into
      // Result.failure.
      for (attempt in 0 until 3) {
        try {
          val service = value as PublicKeyService
          // The request runs on the service's own dispatcher, and value must be a
          // PublicKeyService.
          val response: PublicKeyResponse = withContext(service.dispatcher) {
            service.requestPublicKey(clientKey)
          }
          return Result.success(response.publicKey)
        } catch (e: Throwable) {
          throwable = e
        }
      }
      throw throwable
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  /**
   * Start, update and stop events are accepted and ignored.
   */
  override fun onStarted(event: EventData) {
  }

  override fun onUpdated(event: EventData) {
  }

  override fun onStopped(event: EventData) {
  }

  override fun onMenuModeChange(menu: MenuBuilder) {
    val toolbar = value as Toolbar
    val presenter = toolbar.a.t
    // Every MenuProvider in toolbar.G.b receives d(menu) when there is no presenter or
    // presenter.m() is false. The toolbar's O callback, if set, is notified in both cases.
    if (presenter == null || !presenter.m()) {
      @Suppress("UNCHECKED_CAST")
      for (provider in toolbar.G.b as CopyOnWriteArrayList<MenuProvider>) {
        provider.d(menu)
      }
    }
    val callback = toolbar.O
    callback?.onMenuModeChange(menu)
  }

  override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
    val callback = (value as Toolbar).O
    // Returns false when no callback is set, and otherwise whatever the callback returns.
    return callback != null && callback.onMenuItemSelected(menu, item)
  }

  override fun startFling(velocity: Float): Boolean {
    val recyclerView = value as RecyclerView
    val velocityX: Int
    val velocityY: Int
    // n.e() puts the velocity on y; otherwise n.d() puts it on x. For example, 1200.7 with n.e()
    // true gives (0, 1200). A velocity under 1 in magnitude truncates to 0, and the method returns
    // false.
    if (recyclerView.n.e()) {
      velocityY = velocity.toInt()
      velocityX = 0
    } else if (recyclerView.n.d()) {
      velocityX = velocity.toInt()
      velocityY = 0
    } else {
      velocityX = 0
      velocityY = 0
    }
    if (velocityX == 0 && velocityY == 0) {
      return false
    }
    recyclerView.n0()
    return recyclerView.I(velocityX, velocityY, 0, Int.MAX_VALUE)
  }

  override fun getScrollFactor(): Float {
    val recyclerView = value as RecyclerView
    val factor: Float
    // Uses the same n.e() and n.d() checks as startFling to pick f1 or e1, then negates it. It
    // returns 0 when neither check holds.
    if (recyclerView.n.e()) {
      factor = recyclerView.f1
    } else {
      if (!recyclerView.n.d()) {
        return 0.0f
      }
      factor = recyclerView.e1
    }
    return -factor
  }

  override fun stopFling() {
    (value as RecyclerView).n0()
  }

  /**
   * handleAction, showComponent and hideComponent forward their arguments unchanged to the Q1_2
   * built by the Int constructor.
   */
  override fun handleAction(manager: FragmentManager?, action: Action) {
    (value as Q1_2).o(manager, action)
  }

  override fun showComponent(
    manager: FragmentManager?,
    params: ComponentParams?,
    paymentMethod: PaymentMethod,
    callback: ComponentCallback?
  ) {
    (value as Q1_2).q(manager, params, paymentMethod, callback)
  }

  override fun hideComponent(manager: FragmentManager?) {
    (value as Q1_2).r(manager)
  }

  /**
   * Counts the latch down once per completed task, so waiters are released after as many
   * completions as the latch's initial count.
   */
  override fun onComplete(task: PendingTask) {
    (value as CountDownLatch).countDown()
  }

}
