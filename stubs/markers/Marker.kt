// Stand-in for a renamed library marker interface (markers.Marker).
package markers

interface Marker
