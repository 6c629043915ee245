/*
 * Builds and edits ApplicationMetadataModel messages through a Kotlin receiver-lambda DSL. A Dsl
 * wraps one mutable ApplicationMetadataModel.Builder. Every getter reads from that builder, and
 * every setter and clear call writes into it immediately. _build then turns the builder's current
 * state into an immutable message. A Dsl comes only from _create and is finished with _build, so
 * the wrapped builder is the only state involved.
 */
package com.jalvalix.rasp

/**
 * The opt-in lets this object use protobuf-kotlin APIs marked OnlyForUseByGeneratedProtoCode.
 * ProtoDslMarker acts as a DslMarker, so inside nested DSL lambdas the members of an outer
 * receiver cannot be called implicitly.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object ApplicationMetadataModelKt {
  /**
   * The constructor is private, so a Dsl can only come from _create. Two Dsl objects made from the
   * same builder edit the same state.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.ApplicationMetadataModel.Builder
  ) {
    public companion object {
      /**
       * Stores the given builder as is, with no copy. JvmName fixes the JVM symbol that the inline
       * helpers in ApplicationMetadataModelKtKt link against.
       */
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.ApplicationMetadataModel.Builder): Dsl = Dsl(builder)
    }

    /**
     * The returned message holds every set and clear made so far. Edits made later through this
     * Dsl change the builder, not the message already returned.
     */
    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.ApplicationMetadataModel = _builder.build()

    /**
     * <code>string name;</code>
     */
    public var name: kotlin.String
      /**
       * Proto3 scalar fields have no presence, so an unset name reads as the field's default
       * value, never as null.
       */
      @JvmName(name = "getName")
      get() = _builder.getName()
      @JvmName(name = "setName")
      set(value) {
        // Writes straight through to the builder. The property type is a non-null String, so
        // Kotlin callers cannot pass null.
        _builder.setName(value)
      }
    /**
     * <code>string name;</code>
     */
    public fun clearName() {
      // Resets name to its default. Because the field has no presence bit, the result cannot be
      // told apart from never having set it.
      _builder.clearName()
    }

    /**
     * <code>string version;</code>
     */
    public var version: kotlin.String
      @JvmName(name = "getVersion")
      get() = _builder.getVersion()
      @JvmName(name = "setVersion")
      set(value) {
        _builder.setVersion(value)
      }
    /**
     * <code>string version;</code>
     */
    public fun clearVersion() {
      _builder.clearVersion()
    }

    /**
     * <code>int32 versionCode;</code>
     */
    public var versionCode: kotlin.Int
      /**
       * versionCode is an Int to match int32. Setting it to 0 gives the same state as calling
       * clearVersionCode().
       */
      @JvmName(name = "getVersionCode")
      get() = _builder.getVersionCode()
      @JvmName(name = "setVersionCode")
      set(value) {
        _builder.setVersionCode(value)
      }
    /**
     * <code>int32 versionCode;</code>
     */
    public fun clearVersionCode() {
      _builder.clearVersionCode()
    }

    /**
     * <code>string package;</code>
     */
    public var package_: kotlin.String
      /**
       * package is a hard keyword in Kotlin, so the property is named package_. JvmName keeps the
       * JVM accessors as getPackage_ and setPackage_, and they still call the builder's getPackage
       * and setPackage.
       */
      @JvmName(name = "getPackage_")
      get() = _builder.getPackage()
      @JvmName(name = "setPackage_")
      set(value) {
        _builder.setPackage(value)
      }
    /**
     * <code>string package;</code>
     */
    public fun clearPackage_() {
      _builder.clearPackage()
    }

    /**
     * <code>string system;</code>
     */
    public var system: kotlin.String
      @JvmName(name = "getSystem")
      get() = _builder.getSystem()
      @JvmName(name = "setSystem")
      set(value) {
        _builder.setSystem(value)
      }
    /**
     * <code>string system;</code>
     */
    public fun clearSystem() {
      _builder.clearSystem()
    }

    /**
     * <code>string md5;</code>
     */
    public var md5: kotlin.String
      @JvmName(name = "getMd5")
      get() = _builder.getMd5()
      @JvmName(name = "setMd5")
      set(value) {
        _builder.setMd5(value)
      }
    /**
     * <code>string md5;</code>
     */
    public fun clearMd5() {
      _builder.clearMd5()
    }

    /**
     * <code>string sha1;</code>
     */
    public var sha1: kotlin.String
      @JvmName(name = "getSha1")
      get() = _builder.getSha1()
      @JvmName(name = "setSha1")
      set(value) {
        _builder.setSha1(value)
      }
    /**
     * <code>string sha1;</code>
     */
    public fun clearSha1() {
      _builder.clearSha1()
    }

    /**
     * <code>string sha256;</code>
     */
    public var sha256: kotlin.String
      @JvmName(name = "getSha256")
      get() = _builder.getSha256()
      @JvmName(name = "setSha256")
      set(value) {
        _builder.setSha256(value)
      }
    /**
     * <code>string sha256;</code>
     */
    public fun clearSha256() {
      _builder.clearSha256()
    }

    /**
     * <code>int64 size;</code>
     */
    public var size: kotlin.Long
      /**
       * size is a Long to match int64, so a value such as 3000000000, which is above
       * Int.MAX_VALUE, fits without overflow.
       */
      @JvmName(name = "getSize")
      get() = _builder.getSize()
      @JvmName(name = "setSize")
      set(value) {
        _builder.setSize(value)
      }
    /**
     * <code>int64 size;</code>
     */
    public fun clearSize() {
      _builder.clearSize()
    }
  }
}
