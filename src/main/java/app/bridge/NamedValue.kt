package app.bridge

/** Pairs a name with an optional value. */
class NamedValue(@JvmField val name: String, @JvmField val value: String?)
