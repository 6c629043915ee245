// Stand-ins for Adyen drop-in's launch target and default factory (renamed into app.launch).
package app.launch

class LaunchTarget

enum class LaunchDefaults { DEFAULT }
