/*
 * Routes a click to one of 24 actions, picked by the integer fixed at construction: link opening,
 * closing screens, invoking stored callbacks, text-field icon toggles, fragment button handlers,
 * bottom-sheet dismissal and card scanning. One instance serves one action, and the target passed
 * with it must have the type that action casts to. Otherwise onClick throws ClassCastException.
 */
package app.config

import app.actions.ActionHolder
import app.card.view.CardPresenter
import app.dispatch.SwitchFunction
import app.dropin.service.BillingFragment
import app.dropin.service.CardFragment
import app.dropin.service.ComponentFragment
import app.dropin.service.ExpiryFragment
import app.dropin.service.PaymentFragment
import app.dropin.service.SecurityCodeFragment
import app.links.LinkOpener
import app.localized.ActionViewHandler
import app.payment.ComponentDelegate
import app.payment.ComponentHandler
import app.react.ReactScreenState
import app.screen.ScreenModel
import app.textfield.ClearTextIconDelegate
import app.textfield.DropdownIconDelegate
import app.textfield.PasswordIconDelegate
import app.ui.ClickableItem
import errors.CheckoutException
import errors.TokenException
import screens.BottomSheet
import screens.ScreenHeader
import screens.ScreenStackHelper
import screens.ScreenStackUpdater
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.adyen.checkout.card.internal.ui.view.CardScanningFragment
import com.facebook.react.views.view.ReactViewManager
import com.google.android.material.datepicker.n_2
import com.swmansion.rnscreens.ScreenStackFragment

/**
 * A [View.OnClickListener] that dispatches clicks to one of several handlers, chosen by [kind].
 */
class ClickListenerDispatcher(callType: Int, sender: Any) : View.OnClickListener {

    /**
     * Selects which handler runs on a click.
     */
    val kind: Int

    /**
     * The target component.
     */
    val target: Any


    /**
     * Initialize the ClickListenerDispatcher object.
     *
     * @param callType selects which handler runs on a click.
     * @param sender the target on which the method should be called.
     */
    init {
        // Both fields are set once here and never change, so a listener always runs the same
        // action on the same target.
        kind = callType
        target = sender
    }


    /**
     * Called when the view has been clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        // Only 0 to 22 have their own cases; any other value, negative ones included, falls to the
        // card-scanning case at the end.
        when (kind) {
            0 -> {
                val bankingView = target as BankingTransferView
                val delegate = bankingView.onlineBankingDelegate as DefaultOnlineBankingDelegate
                val context = bankingView.context
                // Only IllegalStateException from opening the terms link is caught; other
                // exceptions propagate out of onClick.
                try {
                    LinkOpener.open(context, delegate.termsAndConditionsUrl)
                } catch (e: IllegalStateException) {
                    // trySend does not suspend, so the click handler never blocks. A null message
                    // becomes an empty string, and the original cause is kept.
                    delegate.exceptionChannel.trySend(CheckoutException(e.message ?: "", e.cause))
                }
            }
            1 -> {
                (target as ScreenModel).host().close()
            }
            2 -> {
                ReactViewManager.a(target as ReactScreenState, view)
            }
            3 -> {
                ((target as ActionHolder).action as SwitchFunction).invoke()
            }
            4 -> {
                (target as Function0<*>).invoke()
            }
            5 -> {
                (target as ClickableItem).onClick.invoke()
            }
            6 -> {
                (target as ActionViewHandler).submit()
            }
            7 -> {
                ((target as ComponentDelegate) as ComponentHandler).onError(TokenException("Payment in progress was cancelled"))
            }
            8 -> {
                (target as n_2).s();null!!
            }
            9 -> {
                val delegate = target as ClearTextIconDelegate
                val editText = delegate.editText
                // With no attached edit text the click does nothing, and the icon state is not
                // refreshed either.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
            }
            10 -> {
                (target as DropdownIconDelegate).toggleDropdown()
            }
            11 -> {
                val delegate = target as PasswordIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // Toggle between hidden and visible text, keeping the cursor position
                    val selectionEnd = editText.selectionEnd
                    // Toggles the masking. If the text is masked, clearing the method shows plain
                    // text; otherwise the shared password method is set to mask it again.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is negative when the field has no selection, so restoring is
                    // skipped then.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    // Runs after the toggle so the icon reflects the new masking state.
                    delegate.refreshIconState()
                }
            }
            12 -> {
                (target as ExpiryFragment).onButtonClick()
            }
            13 -> {
                (target as SecurityCodeFragment).onButtonClick()
            }
            14 -> {
                (target as ComponentFragment).onButtonClick()
            }
            15 -> {
                (target as PaymentFragment).onActionClick()
            }
            16 -> {
                (target as BillingFragment).onButtonClick()
            }
            17 -> {
                (target as CardFragment).onDismissClick()
            }
            18 -> {
                val header = target as ScreenHeader
                // The optional custom listener runs first, and the callback runs on every click
                // regardless of whether a custom listener exists.
                header.customClickListener?.onClick(view)
                header.clickCallback.onClicked()
            }
            19 -> {
                ScreenStackHelper.handleClick(target as ScreenStackHelper)
            }
            20 -> {
                ScreenStackUpdater.handleClick(target as ScreenStackUpdater)
            }
            21 -> {
                val sheet = target as BottomSheet
                // Touches outside the sheet are ignored unless the flag is set.
                if (sheet.sheetClosesOnTouchOutside) {
                    (sheet.fragment as ScreenStackFragment).A()
                }
            }
            22 -> {
                val fragment = target as CardScanningFragment
                // Stays null when no scanner is present, and the null is then reported as false.
                var result: Boolean? = null
                val scanner = fragment.c
                if (scanner != null) {
                    result = scanner.startScanning(fragment)
                }
                // Nothing is reported if the result callback is null.
                fragment.b?.onCardScanningResult(result ?: false)
            }

            else -> {
                (target as CardPresenter).cardDelegate.startCardScanning()
            }
        }
    }
}
