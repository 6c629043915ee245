// Stand-in for a generated React Native module-info provider (renamed).
package infoproviders

import moduleinfo.ModuleInfoProvider

class StaticModuleInfoProvider(val variant: Int) : ModuleInfoProvider
