// Stand-in for a renamed library signal interface (app.signals.StaleMarker).
package app.signals

interface StaleMarker {
    fun staleMark()
}
