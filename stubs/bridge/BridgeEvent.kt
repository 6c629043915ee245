// Stand-in for a renamed React Native image event (bridge.BridgeEvent): the type only.
package bridge

class BridgeEvent
