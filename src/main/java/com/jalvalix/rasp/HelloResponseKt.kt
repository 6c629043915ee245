/*
 * Builds and edits HelloResponse messages through a receiver-lambda DSL. The Dsl wraps one
 * HelloResponse.Builder: content reads and writes go straight to it, and _build snapshots it into
 * an immutable message.
 */
package com.jalvalix.rasp

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object HelloResponseKt {
  /**
   * The private constructor means a Dsl comes only from _create, wrapping a builder the caller
   * supplies.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.HelloResponse.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.HelloResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.HelloResponse = _builder.build()

    /**
     * <code>string content;</code>
     */
    public var content: kotlin.String
      /**
       * An unset content reads as the field's default value, never as null.
       */
      @JvmName(name = "getContent")
      get() = _builder.getContent()
      @JvmName(name = "setContent")
      set(value) {
        // Writes straight into the shared builder. A later _build call picks the value up.
        _builder.setContent(value)
      }
    /**
     * <code>string content;</code>
     */
    public fun clearContent() {
      // Resets content to its default. Afterwards, the message cannot show whether content had
      // ever been set.
      _builder.clearContent()
    }
  }
}
