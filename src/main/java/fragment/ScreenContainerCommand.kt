/*
 * A navigation Command that carries a ScreenSpec and passes 0 to the Command constructor.
 */
package fragment

import navigation.Command
import screen.ScreenSpec

class ScreenContainerCommand(val screen: ScreenSpec) : Command(0)
