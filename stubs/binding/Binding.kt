// Stand-ins for a library host binding (renamed).
package binding

interface Host

class HostWrapper(val host: Host)
