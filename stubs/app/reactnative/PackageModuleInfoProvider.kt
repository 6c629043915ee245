// Stand-in for a generated React Native module-info provider of the date picker and async storage packages.
package app.reactnative

import moduleinfo.ModuleInfoProvider

class PackageModuleInfoProvider(val variant: Int) : ModuleInfoProvider
