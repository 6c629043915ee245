// Stand-ins for react-native-screens' form sheet and its states (renamed).
package formsheet

enum class FormSheetState { PRESENTED, DISMISSING, DISMISSED }

class FormSheet(var state: FormSheetState, val onDismiss: () -> Unit) {
    var isPresented = true

    fun dismiss() {
        state = FormSheetState.DISMISSED
    }
}
