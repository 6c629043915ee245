/*
 * Builds and edits ApplicationModel messages through a Kotlin receiver-lambda DSL, in the same way
 * as ApplicationMetadataModelKt. A Dsl wraps one mutable ApplicationModel.Builder, and every
 * property read, write or clear goes straight to it. _build snapshots that builder into an
 * immutable message. Unlike ApplicationMetadataModel, this message has an id field and stores
 * versionCode and size as strings. Code that moves values between the two types must therefore
 * convert versionCode and size between numbers and text.
 */
package com.jalvalix.rasp

/**
 * The opt-in allows use of APIs marked OnlyForUseByGeneratedProtoCode. The DslMarker stops nested
 * DSL blocks from reaching an outer receiver's properties implicitly.
 */
@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class, com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
@com.google.protobuf.kotlin.ProtoDslMarker
public object ApplicationModelKt {
  /**
   * The builder is private and the constructor is private, so callers reach this builder only
   * through _create and the property accessors.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  public class Dsl private constructor(
    private val _builder: com.jalvalix.rasp.ApplicationModel.Builder
  ) {
    public companion object {
      /**
       * Wraps the caller's builder without copying it, so edits through the returned Dsl also show
       * up in that builder.
       */
      @kotlin.jvm.JvmName(name = "_create")
      public fun _create(builder: com.jalvalix.rasp.ApplicationModel.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the builder's current contents. Calling _build twice after changing a field in
     * between yields two different messages.
     */
    @kotlin.jvm.JvmName(name = "_build")
    public fun _build(): com.jalvalix.rasp.ApplicationModel = _builder.build()

    /**
     * <code>string id;</code>
     */
    public var id: kotlin.String
      /**
       * Reads id from the builder. When id was never set, the result is the field's default, not
       * null.
       */
      @JvmName(name = "getId")
      get() = _builder.getId()
      @JvmName(name = "setId")
      set(value) {
        // The Kotlin type is a non-null String, so null cannot reach the builder from Kotlin
        // callers.
        _builder.setId(value)
      }
    /**
     * <code>string id;</code>
     */
    public fun clearId() {
      // Returns id to its default. Proto3 scalar fields have no presence, so a cleared id looks
      // the same as one that was never set.
      _builder.clearId()
    }

    /**
     * <code>string name;</code>
     */
    public var name: kotlin.String
      @JvmName(name = "getName")
      get() = _builder.getName()
      @JvmName(name = "setName")
      set(value) {
        _builder.setName(value)
      }
    /**
     * <code>string name;</code>
     */
    public fun clearName() {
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
     * <code>string versionCode;</code>
     */
    public var versionCode: kotlin.String
      /**
       * Here versionCode is a String, whereas ApplicationMetadataModel declares it as an Int. A
       * numeric code such as 42 must be stored as its text form.
       */
      @JvmName(name = "getVersionCode")
      get() = _builder.getVersionCode()
      @JvmName(name = "setVersionCode")
      set(value) {
        _builder.setVersionCode(value)
      }
    /**
     * <code>string versionCode;</code>
     */
    public fun clearVersionCode() {
      _builder.clearVersionCode()
    }

    /**
     * <code>string package;</code>
     */
    public var package_: kotlin.String
      /**
       * The Kotlin keyword package forces the name package_. JvmName fixes the JVM accessor names,
       * and they delegate to the builder's getPackage and setPackage.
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
     * <code>string size;</code>
     */
    public var size: kotlin.String
      /**
       * size is a String here, whereas ApplicationMetadataModel stores it as a Long. A byte count
       * must be written as text, for example "1048576".
       */
      @JvmName(name = "getSize")
      get() = _builder.getSize()
      @JvmName(name = "setSize")
      set(value) {
        _builder.setSize(value)
      }
    /**
     * <code>string size;</code>
     */
    public fun clearSize() {
      // Resets size to its default, which is the same state as a fresh builder.
      _builder.clearSize()
    }
  }
}
