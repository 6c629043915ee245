// Stand-ins for Adyen drop-in's screen class and its fragment factory (renamed into dropin).
package dropin

class DropInScreen

enum class ScreenFactory { INSTANCE }
