// Stand-in for a renamed pending event (pending.PendingEvent): the type only.
package pending

class PendingEvent
