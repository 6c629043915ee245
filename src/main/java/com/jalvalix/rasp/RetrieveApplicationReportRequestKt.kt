/*
 * Builds and edits RetrieveApplicationReportRequest messages, which wrap one
 * ApplicationMetadataModel, through a receiver-lambda DSL. The Dsl forwards reads, writes, clears
 * and presence checks of application to the wrapped builder, and _build snapshots it. This field
 * is a nested message, so unlike the scalar fields elsewhere it tracks whether it was set, which
 * hasApplication reports.
 */
package com.jalvalix.rasp

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object RetrieveApplicationReportRequestKt {
  /**
   * The Dsl holds one private builder and has a private constructor, so _create is the only way
   * in.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.RetrieveApplicationReportRequest.Builder
  ) {
    public companion object {
      /**
       * Wraps the caller's builder without copying it, so edits through the Dsl are also visible
       * in that builder.
       */
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.RetrieveApplicationReportRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.RetrieveApplicationReportRequest = _builder.build()

    /**
     * <code>ApplicationMetadataModel application;</code>
     */
    public var application: com.jalvalix.rasp.ApplicationMetadataModel
      /**
       * When application is unset, this returns the default ApplicationMetadataModel instance, not
       * null. Call hasApplication() to tell an unset field from a default one.
       */
      @JvmName(name = "getApplication")
      get() = _builder.getApplication()
      @JvmName(name = "setApplication")
      set(value) {
        // Stores value as the nested message and marks the field as set. Afterwards
        // hasApplication() returns true, even if value has only default fields.
        _builder.setApplication(value)
      }
    /**
     * <code>ApplicationMetadataModel application;</code>
     */
    public fun clearApplication() {
      // Removes the nested message, so hasApplication() returns false and the getter falls back to
      // the default instance.
      _builder.clearApplication()
    }
    /**
     * <code>ApplicationMetadataModel application;</code>
     * @return Whether the application field is set.
     */
    public fun hasApplication(): kotlin.Boolean {
      // Reports presence from the builder. This is the only way to tell "not set" apart from "set
      // to an all-default ApplicationMetadataModel".
      return _builder.hasApplication()
    }
  }
}
