/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the object is first used,
 * so callers can invoke it through reflection. The field is null when no such method exists.
 */
package reflection

import java.lang.reflect.Method

internal object ThrowableReflection {
  @JvmField
  val addSuppressedMethod: Method?

  // Looks up addSuppressed(Throwable) on Throwable through reflection; stays null when it is missing.
  init {
    var addSuppressedMethod: Method? = null
    var getSuppressedMethod: Method? = null
    for (method in Throwable::class.java.methods) {
      // The first method that matches wins, and the single Throwable parameter check skips any
      // other overload with that name.
      if (addSuppressedMethod == null && method.name == "addSuppressed" && (
          (method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java)
        )
      ) {
        addSuppressedMethod = method
      } else if (getSuppressedMethod == null && method.name == "getSuppressed") {
        getSuppressedMethod = method
      }
    }
    this.addSuppressedMethod = addSuppressedMethod
  }
}
