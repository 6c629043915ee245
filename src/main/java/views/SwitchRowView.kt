/*
 * Row view with a single switch: the layout is inflated in init, and the view is bound later to a
 * SwitchDelegate. bind must run before the switch is toggled, because the handler it installs
 * reads delegate, which is lateinit. bind passes the switch and a string resource to b_2.Q, shows
 * or hides the switch from the delegate's CashAppPayParams, and attaches a kind 0
 * CheckedChangeHandler that sends each toggle back to the delegate as input data.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.u_2
import com.facebook.imagepipeline.nativecode.b_2
import delegates.ComponentDelegate
import params.CashAppPayParams
import app.bridge2.WrappedDelegate
import switchdelegate.SwitchDelegate
import app.localized.ComponentView
import viewlookup.ViewLookup

/**
 * A view containing a SwitchCompat.
 */
class SwitchRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ComponentView {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    lateinit var delegate: SwitchDelegate

    val binding: WrappedDelegate

    init {
        LayoutInflater.from(context).inflate(R.layout.cash_app_pay_view_switch_row, this)

        // If the inflated layout lacks the switch, construction throws a NullPointerException with
        // the resource name.
        val view = ViewLookup.findChildView(R.id.switch_compat, this) as SwitchCompat?
        if (view == null) {
            val missingId = resources.getResourceName(R.id.switch_compat)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        binding = WrappedDelegate(this, view)
        orientation = VERTICAL
        // The dimension is truncated to whole pixels (16.7 becomes 16), and the bottom padding
        // stays zero.
        val padding: Int = resources.getDimension(R.dimen.cash_app_pay_padding).toInt()
        setPadding(padding, padding, padding, 0)
    }

    override fun bind(componentDelegate: ComponentDelegate, lifecycleOwner: u_2, localizedContext: Context) {
        // A delegate of another type throws IllegalArgumentException before the assignment, so the
        // earlier delegate stays in place.
        require(componentDelegate is SwitchDelegate) { "Unsupported delegate type" }
        delegate = componentDelegate

        val switch = binding.child as SwitchCompat

        b_2.Q(
            switch,
            R.string.cash_app_pay_show_activity_toggle,
            localizedContext,
            false
        )

        // The cast throws if the delegate's params are not CashAppPayParams.
        val config: CashAppPayParams = delegate.componentParams() as CashAppPayParams

        // When showSwitch is false the switch is GONE, so it takes no space in the row.
        switch.visibility = if (config.showSwitch) VISIBLE else GONE
        // Kind 0 sends the change to the handler's first branch, which casts this view back to
        // SwitchRowView and updates delegate.
        switch.setOnCheckedChangeListener(
            CheckedChangeHandler(
                0,
                this
            )
        )
    }

    override fun unbind() {
        /* no-op */
    }

    override fun getView(): View {
        return this
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
