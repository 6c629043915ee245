/*
 * Base class for the drop-in bottom sheets. It takes the hosting activity as a DropInProtocol on
 * attach and clears that reference on detach. It gets a DropInViewModel through the activity's
 * view model store, factory and creation extras. It sets up the dialog with key and show listeners
 * tied to this fragment, and a touch outside the sheet does not cancel it. On cancel it logs at
 * debug level when that level is enabled, then calls into the host cast to DropInActivity.
 */
package app.dropin.service

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.core.PayloadHolder
import com.adyen.checkout.dropin.internal.ui.DropInActivity
import logging.LogLevel
import logging.LoggerHolder
import sheet.SheetDialog
import sheet.SheetDialogFragment

internal abstract class BaseDropInBottomSheetFragment() : SheetDialogFragment() {

    @JvmField
    var activity: DropInProtocol? = null

    /**
     * Each lambda calls requireActivity(), which throws IllegalStateException when the fragment is
     * not attached, so viewModel must only be read between onAttach and onDetach.
     */
    private val viewModelLazy = PayloadHolder(
        DropInViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras },
    )

    val viewModel: DropInViewModel by viewModelLazy

    /**
     * Throws IllegalArgumentException whenever activity is null, which is the case before onAttach
     * and after onDetach.
     */
    val protocol: DropInProtocol
        get() = requireNotNull(activity)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with IllegalArgumentException when the host activity does not implement
        // DropInProtocol, so the cast on the next line cannot fail.
        require(getActivity() is DropInProtocol)
        activity = getActivity() as DropInProtocol
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(KeyListener(this))
        dialog.setOnShowListener(ShowListener(dialog as SheetDialog, this))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        val level = LogLevel.DEBUG
        if (LoggerHolder.logger.isLoggable(level)) {
            // Tag is "CO." followed by the simple name of the outer class
            val fullClassName = javaClass.name
            val outerClassName = fullClassName.substringBefore('$')
            val simpleClassName = outerClassName.substringAfterLast('.', outerClassName)
            // For example, app.dropin.service.CardFragment$onCancel$1 is cut to
            // app.dropin.service.CardFragment, then to CardFragment, giving the tag
            // CO.CardFragment.
            val tag = "CO." + if (simpleClassName.isNotEmpty()) simpleClassName.removeSuffix("Kt") else fullClassName
            LoggerHolder.logger.log(level, tag, "onCancel", null)
        }
        (protocol as DropInActivity).B()
    }

    /**
     * This is final so that no subclass can skip clearing the reference, which would keep the
     * detached activity reachable from the fragment.
     */
    final override fun onDetach() {
        activity = null
        super.onDetach()
    }

    /**
     * Returns false by default, and subclasses override it to allow dismissal.
     */
    open fun canDismiss(): Boolean {
        return false
    }
}
