// Stand-ins for Adyen drop-in's request, view model and layout-params holder (renamed into app.dropin).
package app.dropin

import android.view.ViewGroup

class DropInRequest

class DropInViewModel {
    @JvmField val dispatcher = Dispatcher()

    class Dispatcher {
        fun dispatch(request: DropInRequest): Any? = null
    }
}

interface ViewTagHolder {
    fun createWrapLayoutParams(): ViewGroup.LayoutParams
}
