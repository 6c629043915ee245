// Stand-in for Firebase components' deferred provider slot (renamed into deferred): the type only.
package deferred

class ProviderSlot
