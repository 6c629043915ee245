/*
 * Wraps an Empty.Builder in a DSL object so that Empty follows the same _create-then-_build
 * pattern as the other messages. Because the message declares no fields, the Dsl has no properties
 * to set or clear.
 */
package com.jalvalix.rasp

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object EmptyKt {
  /**
   * Only _create can make this Dsl, and the single builder it holds is the whole of its state.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.Empty.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.Empty.Builder): Dsl = Dsl(builder)
    }

    /**
     * With no fields to set, this always returns a message equal to one built from a fresh
     * builder.
     */
    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.Empty = _builder.build()
  }
}
