/*
 * Handles clicks on a DropInFragment's controls, with the branch chosen by the action code fixed
 * at construction. Code 0 calls into the host activity. Code 1 shows a two-button dialog whose
 * buttons report back through DropInDialogListener. Code 2 checks the stored-payment component
 * before paying. Any other code calls a different method on the host activity.
 */
package app.dropin.service

import alerts.DialogParams
import android.view.View
import com.adyen.checkout.dropin.internal.ui.DropInActivity
import dialogs.DialogBuilder

class DropInClickListener(private val fragment: DropInFragment, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                (fragment.protocol as DropInActivity).B()
            }
            1 -> {
                val builder = DialogBuilder(fragment.requireContext())
                val params = builder.params as DialogParams
                params.title = params.context.getText(2131755225)
                params.message = params.context.getText(2131755299)
                // The positive and negative buttons pass codes 1 and 2, so one
                // DropInDialogListener class serves both.
                builder.setPositiveButton(2131755224, DropInDialogListener(fragment, 1))
                builder.setNegativeButton(2131755223, DropInDialogListener(fragment, 2))
                builder.show()
            }
            2 -> {
                val viewModel = fragment.storedPaymentViewModelLazy.value
                val events = viewModel.events
                val uiState = viewModel.uiState
                val componentState = viewModel.componentState
                // The click does nothing while no component state exists yet.
                if (componentState != null) {
                    // The checks run in order: if the component is not ready, a ComponentNotReady
                    // event is offered. If it is ready but invalid, the pay button is marked
                    // INVALID. Only a ready, valid state offers a confirmation popup, which uses
                    // an empty name when the stored method has none.
                    if (!componentState.isReady) {
                        events.offer(ComponentNotReady)
                    } else if (!componentState.isValid) {
                        uiState.update(null, StoredPaymentUiState.withButtonState(uiState.current(), PayButtonState.INVALID))
                    } else {
                        events.offer(
                            ShowConfirmationPopup(
                                viewModel.storedPaymentMethod.name ?: "",
                                uiState.current().storedPaymentMethodModel
                            )
                        )
                    }
                }
            }
            else -> {
                (fragment.protocol as DropInActivity).w()
            }
        }
    }
}
