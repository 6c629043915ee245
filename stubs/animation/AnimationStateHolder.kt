// Stand-in for a react-native-screens animation state holder (renamed).
package animation

class AnimationStateHolder(val sheet: Any?)
