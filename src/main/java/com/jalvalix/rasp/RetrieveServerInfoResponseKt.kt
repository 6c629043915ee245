/*
 * Kotlin DSL for a RetrieveServerInfoResponse that holds a version number and a map from
 * capability names to int values. A Dsl wraps one builder made by _create, and the accessors and
 * map extensions write straight to that builder. Once the caller's block has run, _build produces
 * the message. CapabilitiesProxy only tags the DslMap type, so these extensions apply to this
 * field alone.
 */
package com.jalvalix.rasp

/**
 * DSL for building [RetrieveServerInfoResponse] messages with information about the server.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object RetrieveServerInfoResponseKt {
  /**
   * ProtoDslMarker stops nested DSL blocks from reaching this receiver implicitly, so a field set
   * in an inner block cannot land on the wrong message.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.RetrieveServerInfoResponse.Builder
  ) {
    public companion object {
      /**
       * PublishedApi is required because public inline entry functions call this internal factory
       * from the caller's own code.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.jalvalix.rasp.RetrieveServerInfoResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.jalvalix.rasp.RetrieveServerInfoResponse = _builder.build()

    /**
     * ```
     * // version of the server
     * ```
     */
    public var version: kotlin.Int
      @JvmName("getVersion")
      get() = _builder.getVersion()
      @JvmName("setVersion")
      set(value) {
        _builder.setVersion(value)
      }
    /**
     * ```
     * // version of the server
     * ```
     */
    public fun clearVersion() {
      // Resets version to its default, so the getter then returns that default instead of the last
      // value set.
      _builder.clearVersion()
    }

    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
     public val capabilities: com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>
      /**
       * Each read wraps the builder's current capabilities map. Changes go through the put, set,
       * remove, putAll and clear extensions below.
       */
      @kotlin.jvm.JvmSynthetic
      @JvmName("getCapabilitiesMap")
      get() = com.google.protobuf.kotlin.DslMap(
        _builder.getCapabilitiesMap()
      )
    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
    @JvmName("putCapabilities")
    public fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>.put(
      key: kotlin.String,
      value: kotlin.Int
    ) {
       // A key that is already present has its value replaced: capabilities["a"] = 1 and then
       // capabilities["a"] = 2 leave one entry holding 2.
       _builder.putCapabilities(key, value)
    }
    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("setCapabilities")
    public operator fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>.set(
      key: kotlin.String,
      value: kotlin.Int
    ) {
       put(key, value)
     }
    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("removeCapabilities")
    public fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>.remove(key: kotlin.String) {
       _builder.removeCapabilities(key)
    }
    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("putAllCapabilities")
    public fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>.putAll(map: kotlin.collections.Map<kotlin.String, kotlin.Int>) {
       _builder.putAllCapabilities(map)
    }
    /**
     * ```
     * // Capabilities, as a map of capability names to values
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("clearCapabilities")
    public fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Int, CapabilitiesProxy>.clear() {
       _builder.clearCapabilities()
    }
    /**
     * The private constructor means it is never instantiated; it serves only as a type argument.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class CapabilitiesProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
