/*
 * Builds and edits OperationStatus messages, which carry a single bool, through a receiver-lambda
 * DSL. The Dsl forwards every read and write of successful to the wrapped OperationStatus.Builder,
 * and _build snapshots it into an immutable message.
 */
package com.jalvalix.rasp

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object OperationStatusKt {
  /**
   * The Dsl can only be created through _create. The builder passed there is its only state.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.OperationStatus.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.OperationStatus.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.OperationStatus = _builder.build()

    /**
     * <code>bool successful;</code>
     */
    public var successful: kotlin.Boolean
      /**
       * A bool field without presence defaults to false. A status that was never set therefore
       * reads the same as an explicit failure.
       */
      @JvmName(name = "getSuccessful")
      get() = _builder.getSuccessful()
      @JvmName(name = "setSuccessful")
      set(value) {
        // Writes through to the builder at once, and a later _build picks the value up.
        _builder.setSuccessful(value)
      }
    /**
     * <code>bool successful;</code>
     */
    public fun clearSuccessful() {
      // Sets successful back to false. This is the same result as assigning false directly.
      _builder.clearSuccessful()
    }
  }
}
