// Stand-in for a renamed Kotlin-reflect lazy scope (app.scopes.LazyScope): its entries by name.
package app.scopes

class LazyScope(@JvmField val entriesByName: Any?)
