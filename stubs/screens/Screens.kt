// Stand-ins for Adyen drop-in screen types (renamed).
package screens

enum class ActivityState { ACTIVE, INACTIVE }

class Screen(val activityState: ActivityState)

interface DropInProtocol {
    fun content(): Any?
}

interface DropInViewModel : DropInProtocol

interface ScreenHolder {
    fun screen(): Screen
}
