/*
 * A list filter that never narrows: any constraint yields every item, and mode picks how a result
 * becomes text, 0 for labelled options and any other value for installment options.
 */
package app.localized

import android.content.Context
import android.widget.Filter
import app.checkout.util.PaymentUtils
import app.installments.InstallmentOption
import app.options.LabeledOption

class LocalizedFilter(val context: Context, val items: ArrayList<Any?>, val mode: Int) : Filter() {
    /**
     * The constraint is ignored; values and count always describe the full items list.
     */
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val filterResults = FilterResults()
        filterResults.values = items
        filterResults.count = items.size
        return filterResults
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        // Both branches return at once, so publishing changes nothing.
        when (mode) {
            0 -> return
            else -> return
        }
    }

    override fun convertResultToString(obj: Any?): CharSequence {
        when (mode) {
            // An object of another type, or one with no label, converts to an empty string.
            0 -> return (obj as? LabeledOption)?.labelRes?.let { context.getString(it.toInt()) } ?: ""
            else -> return (obj as? InstallmentOption)?.let { PaymentUtils.formatInstallmentLabel(context, it) } ?: ""
        }
    }

    private fun reportStart(charSequence: CharSequence?, filterResults: FilterResults?) {}
    private fun reportEnd(charSequence: CharSequence?, filterResults: FilterResults?) {}
}
