/*
 * Kotlin DSL for an UpdateCharacteristicRequest that carries a characteristic enum and its string
 * value. The Dsl wraps one builder created by _create, and each property reads and writes that
 * builder directly. After the caller's block finishes, _build turns the builder into the message.
 */
package com.jalvalix.rasp

/**
 * DSL for building [UpdateCharacteristicRequest] messages.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object UpdateCharacteristicRequestKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.UpdateCharacteristicRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.jalvalix.rasp.UpdateCharacteristicRequest.Builder): Dsl = Dsl(builder)
    }

    /**
     * Runs only after the caller's block, so the message reflects every assignment made inside it.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.jalvalix.rasp.UpdateCharacteristicRequest = _builder.build()

    /**
     * ```
     * // value of the characteristic.
     * ```
     */
    public var value: kotlin.String
      @JvmName("getValue")
      get() = _builder.getValue()
      @JvmName("setValue")
      set(value) {
        // Kotlin's non-null String type keeps a null value from reaching the builder through
        // Kotlin callers.
        _builder.setValue(value)
      }
    /**
     * ```
     * // value of the characteristic.
     * ```
     */
    public fun clearValue() {
      _builder.clearValue()
    }

    /**
     * ```
     * // The characteristic a client wants to update.
     * ```
     */
    public var characteristic: com.jalvalix.rasp.UpdateCharacteristicRequest.Characteristic
      @JvmName("getCharacteristic")
      get() = _builder.getCharacteristic()
      @JvmName("setCharacteristic")
      set(value) {
        _builder.setCharacteristic(value)
      }
    /**
     * ```
     * // The characteristic a client wants to update.
     * ```
     */
    public fun clearCharacteristic() {
      // Resets the characteristic to its default enum value.
      _builder.clearCharacteristic()
    }

  }
}
