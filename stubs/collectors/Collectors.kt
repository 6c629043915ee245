// Stand-ins for renamed library interfaces in collectors: a clock and a map collector.
package collectors

interface TimedArrayItemCollector {
    fun now(): Long
}

interface MapCollector
