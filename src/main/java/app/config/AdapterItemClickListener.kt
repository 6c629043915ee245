package app.config

import app.banking.BankItem
import app.banking.BankOutputData
import app.localized.ItemListHolder
import app.logging.LogLevel
import app.logging.LoggerHolder
import app.options.ListOption
import app.selection.DefaultSelectionDelegate
import app.selection.view.SelectionListView
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.material.textfield.TextInputLayout

/**
 * An [AdapterView.OnItemClickListener] that dispatches item clicks to one of several handlers, chosen by [kind].
 */
class AdapterItemClickListener(target: Any, view: View, callType: Int) :
    AdapterView.OnItemClickListener {

  /**
   * The target component.
   */
  val target: Any

  /**
   * The view the listener belongs to.
   */
  val view: View

  /**
   * Selects which handler runs on a click.
   */
  val kind: Int


  /**
   * Initialize the AdapterItemClickListener object.
   *
   * @param target the target on which the method should be called.
   * @param view the view the listener belongs to.
   * @param callType selects which handler runs on a click.
   */
  init {
    kind = callType
    this.target = target as Any
    this.view = view
  }


  override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

    // Kind 0 expects a BankingTransferView target with an AppCompatAutoCompleteTextView view. Any
    // other value expects an ItemListHolder and a SelectionListView. A mismatched pair throws
    // ClassCastException on the first click.
    when (kind) {

      0 -> {
        val bankingView = target as BankingTransferView
        val textView = view as AppCompatAutoCompleteTextView
        val item = bankingView.adapter.items[position] as BankItem
        val level = LogLevel.DEBUG
        // The tag string is only built when DEBUG is enabled.
        if (LoggerHolder.logger.shouldLog(level)) {
          // Tag is "CO." plus the simple name of the outer class, without a "Kt" suffix
          val name = textView.javaClass.name
          // For example, "app.config.FooKt$bar" becomes "app.config.FooKt", then "FooKt", giving
          // the tag "CO.Foo". A name with no '.' is kept whole.
          val outerName = name.substringBefore('$')
          val simpleName = outerName.substringAfterLast('.', outerName)
          val tag = "CO." + if (simpleName.length != 0) simpleName.removeSuffix("Kt") else name
          LoggerHolder.logger.log(level, tag, "onItemSelected - " + item.name, null)
        }
        val delegate = bankingView.onlineBankingDelegate as DefaultOnlineBankingDelegate
        val updateInputData = { inputData: Any -> delegate.inputData.selectedIssuer = item }
        updateInputData(delegate.inputData)
        // The output is built from the issuer just stored, so it reflects the clicked item.
        val outputData = BankOutputData(delegate.inputData.selectedIssuer)
        delegate.outputDataFlow.value = outputData
        val componentState = delegate.createComponentState(outputData)
        // onItemClick cannot suspend, so tryEmit is used instead of emit.
        delegate.componentStateFlow.tryEmit(componentState)
        b_2.w(bankingView.binding.textInputLayout as TextInputLayout)
      }
      else -> {
        val holder = target as ItemListHolder
        val listView = view as SelectionListView
        // position indexes holder.items, so it must be within that list's bounds.
        val option = holder.items[position] as ListOption
        val delegate = listView.delegate
        (delegate as DefaultSelectionDelegate).updateInputData { it.selectedOption = option }
      }

    }
  }
}
