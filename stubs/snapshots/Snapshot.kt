// Stand-in for a renamed library snapshot (snapshots.Snapshot): its value.
package snapshots

class Snapshot(@JvmField val value: Any?)
