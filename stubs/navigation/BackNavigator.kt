// Stand-in for a react-native-screens back navigator (renamed).
package navigation

import android.view.View

class BackNavigator(val view: View)
