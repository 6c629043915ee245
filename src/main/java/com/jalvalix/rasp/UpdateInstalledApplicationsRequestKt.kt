/*
 * Kotlin DSL for an UpdateInstalledApplicationsRequest, whose only field is a repeated list of
 * ApplicationMetadataModel entries. A Dsl wraps one builder, which holds the entries until _build
 * produces the message. The applications property exposes them as a DslList, and the add, addAll,
 * plusAssign, set and clear extensions on that list call the builder. ApplicationsProxy tags the
 * list type so these extensions apply only to this field.
 */
package com.jalvalix.rasp

/**
 * DSL for building [UpdateInstalledApplicationsRequest] messages with the installed applications.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object UpdateInstalledApplicationsRequestKt {
  /**
   * ProtoDslMarker stops nested DSL blocks from resolving fields against this outer receiver
   * implicitly.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.UpdateInstalledApplicationsRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.jalvalix.rasp.UpdateInstalledApplicationsRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.jalvalix.rasp.UpdateInstalledApplicationsRequest = _builder.build()

    /**
     * ```
     * // List of applications installed
     * ```
     */
     public val applications: com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>
      /**
       * Each read wraps the builder's current list. The list itself is changed only through the
       * extension functions below.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getApplicationsList()
      )
    /**
     * ```
     * // List of applications installed
     * ```
     *
     * @param value The applications to add.
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("addApplications")
    public fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.add(value: com.jalvalix.rasp.ApplicationMetadataModel) {
       // Appends to the end, so the list follows the order of the add calls, and duplicate entries
       // are kept.
       _builder.addApplications(value)
    }
    /**
     * ```
     * // List of applications installed
     * ```
     *
     * @param value The applications to add.
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("plusAssignApplications")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.plusAssign(value: com.jalvalix.rasp.ApplicationMetadataModel) {
       // applications += model resolves here and behaves exactly like add.
       add(value)
     }
    /**
     * ```
     * // List of applications installed
     * ```
     *
     * @param values The applications to add.
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("addAllApplications")
    public fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.addAll(values: kotlin.collections.Iterable<com.jalvalix.rasp.ApplicationMetadataModel>) {
       // Elements are appended in iteration order; an empty iterable leaves the list unchanged.
       _builder.addAllApplications(values)
    }
    /**
     * ```
     * // List of applications installed
     * ```
     *
     * @param values The applications to add.
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("plusAssignAllApplications")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.plusAssign(values: kotlin.collections.Iterable<com.jalvalix.rasp.ApplicationMetadataModel>) {
       // applications += listOf(a, b) resolves here rather than to the single-element overload,
       // because the argument is an Iterable.
       addAll(values)
     }
    /**
     * ```
     * // List of applications installed
     * ```
     *
     * @param index The index to set the value at.
     * @param value The applications to set.
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("setApplications")
    public operator fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.set(index: kotlin.Int, value: com.jalvalix.rasp.ApplicationMetadataModel) {
       // Replaces an existing element, so the index must be below the current size. With two
       // entries, index 1 works but index 2 is rejected.
       _builder.setApplications(index, value)
    }
    /**
     * ```
     * // List of applications installed
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @JvmName("clearApplications")
    public fun com.google.protobuf.kotlin.DslList<com.jalvalix.rasp.ApplicationMetadataModel, ApplicationsProxy>.clear() {
       _builder.clearApplications()
    }
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class ApplicationsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
