/*
 * Kotlin DSL for an UpdateStatusRequest that carries two enum fields, status and detected. The Dsl
 * wraps one builder from _create, and each property reads and writes that builder. Once the
 * caller's block completes, _build produces the message.
 */
package com.jalvalix.rasp

/**
 * DSL for building [UpdateStatusRequest] messages with the client's status.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object UpdateStatusRequestKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.UpdateStatusRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.jalvalix.rasp.UpdateStatusRequest.Builder): Dsl = Dsl(builder)
    }

    /**
     * Runs after the block, so the message holds the last assignment to each field: status = A
     * then status = B gives B.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.jalvalix.rasp.UpdateStatusRequest = _builder.build()

    /**
     * ```
     * // status of the client
     * ```
     */
    public var status: com.jalvalix.rasp.UpdateStatusRequest.Status
      @JvmName("getStatus")
      get() = _builder.getStatus()
      @JvmName("setStatus")
      set(value) {
        _builder.setStatus(value)
      }
    /**
     * ```
     * // status of the client
     * ```
     */
    public fun clearStatus() {
      // Resets status to its default enum value, so a later read returns that default.
      _builder.clearStatus()
    }

    public var detected: com.jalvalix.rasp.UpdateStatusRequest.Detected
      @JvmName("getDetected")
      get() = _builder.getDetected()
      @JvmName("setDetected")
      set(value) {
        _builder.setDetected(value)
      }
    /**
     * Resets detected to its default enum value.
     */
    public fun clearDetected() {
      _builder.clearDetected()
    }

  }
}
