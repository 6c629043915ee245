/*
 * Holds one application's metadata as a protocol-buffers message. It has seven UTF-8 string fields
 * (package, system, version, md5, sha1, sha256, name), an int32 version code and an int64 size,
 * each tied to a wire field number. Bytes are decoded by the private stream constructor, which
 * PARSER and the static parseFrom/parseDelimitedFrom overloads all reach, and writeTo and
 * getSerializedSize encode the message back while leaving out any field that holds its default.
 * New values are assembled in the nested Builder, whose buildPartial copies its fields into a
 * fresh message. Each string field is stored as either a String or a ByteString and converted in
 * place by the getters, and serialized size and hash code are cached after their first
 * computation.
 */
package com.jalvalix.rasp;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Read accessors are shared with Builder through ApplicationMetadataModelOrBuilder, so code that
 * only reads can accept either a finished message or a builder still in progress.
 */
public final class ApplicationMetadataModel extends GeneratedMessageV3
        implements ApplicationMetadataModelOrBuilder {

    /**
     * These numbers must agree with the tags decoded in the stream constructor and with the
     * numbers passed in writeTo and getSerializedSize; changing one of them here alone would make
     * existing encoded data decode into the wrong field.
     */
    public static final int MD5_FIELD_NUMBER = 4;
    public static final int NAME_FIELD_NUMBER = 7;
    public static final int PACKAGE_FIELD_NUMBER = 1;
    public static final int SHA1_FIELD_NUMBER = 5;
    public static final int SHA256_FIELD_NUMBER = 6;
    public static final int SIZE_FIELD_NUMBER = 9;
    public static final int SYSTEM_FIELD_NUMBER = 2;
    public static final int VERSIONCODE_FIELD_NUMBER = 8;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0L;
    /**
     * Single shared all-default message (every string "", both numbers 0); newBuilder, toBuilder
     * and Builder.mergeFrom compare against or start from this exact instance.
     */
    private static final ApplicationMetadataModel DEFAULT_INSTANCE = new ApplicationMetadataModel();
    /**
     * Every static parse method goes through this parser; parsePartialFrom hands the stream
     * straight to the parsing constructor, so no initialization check happens at this step.
     */
    private static final Parser<ApplicationMetadataModel> PARSER = new AbstractParser<ApplicationMetadataModel>() {
        public ApplicationMetadataModel parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ApplicationMetadataModel(input, extensionRegistry);
        }
    };
    /**
     * Each string field holds either a String or a UTF-8 ByteString, whichever form a getter last
     * produced; volatile makes that in-place swap visible to other threads reading the same
     * message.
     */
    private volatile Object package_;
    private volatile Object system_;
    private volatile Object version_;
    private volatile Object md5_;
    private volatile Object sha1_;
    private volatile Object sha256_;
    private volatile Object name_;
    /**
     * versionCode_ and size_ use 0 to mean absent: writeTo skips them when 0 and mergeFrom never
     * copies a 0 over an existing value.
     */
    private int versionCode_;
    private long size_;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false; this class only ever
     * stores 1.
     */
    private byte memoizedIsInitialized = -1;

    // Use ApplicationMetadataModel.newBuilder() to construct.
    private ApplicationMetadataModel(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes over the builder's unknown fields; the known field values are
        // copied in afterwards by Builder.buildPartial.
        super(builder);
    }

    /**
     * All strings start as "" so no getter ever sees null; versionCode_ and size_ keep Java's
     * default 0. Used for DEFAULT_INSTANCE, newInstance and as the first step of parsing.
     */
    private ApplicationMetadataModel() {
        package_ = "";
        system_ = "";
        version_ = "";
        md5_ = "";
        sha1_ = "";
        sha256_ = "";
        name_ = "";
    }

    /**
     * Reads tag/value pairs until the end of input or an end-group tag; each case simply assigns,
     * so when a field appears twice the later value wins.
     */
    private ApplicationMetadataModel(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Runs the default constructor first, so any field missing from the input keeps "" or 0
        // rather than null.
        this();
        // Rejects a null registry before any bytes are consumed.
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;

        try {
            while (!done) {
                // A tag is (field number << 3) | wire type, and readTag returns 0 at end of input.
                // For example 10 = 1<<3 | 2 is field 1 (package) as length-delimited, 64 = 8<<3 |
                // 0 is field 8 as a varint, and 72 = 9<<3 | 0 is field 9 as a varint.
                int tag = input.readTag();
                String s;
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                        // UTF-8, so one bad string fails the whole parse instead of storing
                        // garbled text. The parsed value is always kept as a String.
                        s = input.readStringRequireUtf8();
                        this.package_ = s;
                        break;
                    case 18:
                        s = input.readStringRequireUtf8();
                        this.system_ = s;
                        break;
                    case 26:
                        s = input.readStringRequireUtf8();
                        this.version_ = s;
                        break;
                    case 34:
                        s = input.readStringRequireUtf8();
                        this.md5_ = s;
                        break;
                    case 42:
                        s = input.readStringRequireUtf8();
                        this.sha1_ = s;
                        break;
                    case 50:
                        s = input.readStringRequireUtf8();
                        this.sha256_ = s;
                        break;
                    case 58:
                        s = input.readStringRequireUtf8();
                        this.name_ = s;
                        break;
                    case 64:
                        // Decodes a varint as int32; a negative version code takes ten bytes on
                        // the wire but still decodes to the same int.
                        this.versionCode_ = input.readInt32();
                        break;
                    case 72:
                        // size is read as a plain varint int64, so negative values are accepted as
                        // well.
                        this.size_ = input.readInt64();
                        break;
                    // Any other tag, including a known field number that arrives with an
                    // unexpected wire type, is kept in unknownFieldsBuilder so it is written out
                    // again unchanged; a false return means an end-group tag, which stops the
                    // loop.
                    default:
                        if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped so that callers only ever see
            // InvalidProtocolBufferException from this constructor.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            // Sits in finally so the message carries the unknown fields read so far on both
            // success and failure.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }

    }

    public static ApplicationMetadataModel getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The descriptor lives in LegacyProto; hashCode and the reflective field-accessor table
        // both depend on it.
        return LegacyProto.internal_static_rasp_ApplicationMetadataModel_descriptor;
    }

    public static Builder newBuilder() {
        // Because toBuilder special-cases DEFAULT_INSTANCE, this returns an empty Builder without
        // doing a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ApplicationMetadataModel prototype) {
        // Starts empty and copies in only the prototype's non-default fields, which gives the same
        // values as the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static ApplicationMetadataModel parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // follow one another on one stream; the library returns null when the stream is already at
        // its end.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ApplicationMetadataModel parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ApplicationMetadataModel parseFrom(ByteString data) throws InvalidProtocolBufferException {
        // The byte-oriented variants (ByteString, ByteBuffer, byte[]) report failures as
        // InvalidProtocolBufferException, while the stream variants go through
        // parseWithIOException and surface the underlying IOException directly.
        return PARSER.parseFrom(data);
    }

    public static ApplicationMetadataModel parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ApplicationMetadataModel parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ApplicationMetadataModel parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ApplicationMetadataModel parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ApplicationMetadataModel parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ApplicationMetadataModel parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ApplicationMetadataModel parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ApplicationMetadataModel parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ApplicationMetadataModel parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<ApplicationMetadataModel> parser() {
        return PARSER;
    }

    /**
     * Compares through the getters, so a field stored as a String on one side and as a ByteString
     * on the other still compares by text. Non-matching types fall back to the base class
     * comparison. Unknown fields are compared last, so two messages with the same known values but
     * different unknown fields are not equal.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ApplicationMetadataModel)) {
            return super.equals(obj);
        } else {
            ApplicationMetadataModel other = (ApplicationMetadataModel) obj;
            if (!this.getPackage().equals(other.getPackage())) {
                return false;
            } else if (!this.getSystem().equals(other.getSystem())) {
                return false;
            } else if (!this.getVersion().equals(other.getVersion())) {
                return false;
            } else if (!this.getMd5().equals(other.getMd5())) {
                return false;
            } else if (!this.getSha1().equals(other.getSha1())) {
                return false;
            } else if (!this.getSha256().equals(other.getSha256())) {
                return false;
            } else if (!this.getName().equals(other.getName())) {
                return false;
            } else if (this.getVersionCode() != other.getVersionCode()) {
                return false;
            } else if (this.getSize() != other.getSize()) {
                return false;
            } else if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public ApplicationMetadataModel getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Decodes a ByteString once and stores the resulting String back into md5_, so later calls
     * skip decoding. Parsed messages always start with Strings, so the ByteString branch is
     * reached only after getMd5Bytes or a Builder bytes setter.
     */
    public String getMd5() {
        Object ref = this.md5_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.md5_ = s;
            return s;
        }
    }

    /**
     * The reverse conversion: encodes the String to UTF-8 once and caches the ByteString. Only one
     * form is kept at a time, so alternating getMd5 and getMd5Bytes converts again on every call.
     */
    public ByteString getMd5Bytes() {
        Object ref = this.md5_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.md5_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same in-place String/ByteString swap as getMd5, applied to name_.
     */
    public String getName() {
        Object ref = this.name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.name_ = s;
            return s;
        }
    }

    public ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy conversion as getMd5, applied to package_.
     */
    public String getPackage() {
        Object ref = this.package_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.package_ = s;
            return s;
        }
    }

    public ByteString getPackageBytes() {
        Object ref = this.package_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.package_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public Parser<ApplicationMetadataModel> getParserForType() {
        return PARSER;
    }

    /**
     * memoizedSize is -1 until first computed. A field contributes only when it is non-empty or
     * non-zero, and these conditions must stay identical to writeTo or the cached size will not
     * match the bytes written. For example, with only package set to "a": 1 tag byte + 1 length
     * byte + 1 data byte = 3.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // isStringEmpty accepts either stored form, so the check does not force a
            // String/ByteString conversion.
            if (!GeneratedMessageV3.isStringEmpty(this.package_)) {
                size += GeneratedMessageV3.computeStringSize(1, this.package_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.system_)) {
                size += GeneratedMessageV3.computeStringSize(2, this.system_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.version_)) {
                size += GeneratedMessageV3.computeStringSize(3, this.version_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.md5_)) {
                size += GeneratedMessageV3.computeStringSize(4, this.md5_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.sha1_)) {
                size += GeneratedMessageV3.computeStringSize(5, this.sha1_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.sha256_)) {
                size += GeneratedMessageV3.computeStringSize(6, this.sha256_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
                size += GeneratedMessageV3.computeStringSize(7, this.name_);
            }

            if (this.versionCode_ != 0) {
                size += CodedOutputStream.computeInt32Size(8, this.versionCode_);
            }

            // For example, size_ = 300 costs 1 tag byte plus a 2-byte varint, since 300 needs 9
            // bits; any negative size costs 1 + 10 bytes.
            if (this.size_ != 0L) {
                size += CodedOutputStream.computeInt64Size(9, this.size_);
            }

            // Unknown fields are counted because writeTo appends them after the known fields.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Same lazy conversion as getMd5, applied to sha1_.
     */
    public String getSha1() {
        Object ref = this.sha1_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.sha1_ = s;
            return s;
        }
    }

    public ByteString getSha1Bytes() {
        Object ref = this.sha1_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.sha1_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy conversion as getMd5, applied to sha256_.
     */
    public String getSha256() {
        Object ref = this.sha256_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.sha256_ = s;
            return s;
        }
    }

    public ByteString getSha256Bytes() {
        Object ref = this.sha256_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.sha256_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public long getSize() {
        return this.size_;
    }

    /**
     * Same lazy conversion as getMd5, applied to system_.
     */
    public String getSystem() {
        Object ref = this.system_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.system_ = s;
            return s;
        }
    }

    public ByteString getSystemBytes() {
        Object ref = this.system_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.system_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Same lazy conversion as getMd5, applied to version_.
     */
    public String getVersion() {
        Object ref = this.version_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.version_ = s;
            return s;
        }
    }

    public ByteString getVersionBytes() {
        Object ref = this.version_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.version_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    /**
     * A cached value of 0 means not yet computed, so a message whose hash happens to be 0
     * recomputes it on every call. The descriptor is mixed in first, then each field's number
     * followed by its value, and finally the unknown fields. This covers the same fields equals
     * compares, keeping the two consistent.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            // Uses the getter rather than the raw field, so the hash is taken from the String text
            // whichever form is stored.
            hash = 53 * hash + this.getPackage().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getSystem().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getVersion().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getMd5().hashCode();
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getSha1().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getSha256().hashCode();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getName().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + this.getVersionCode();
            hash = 37 * hash + 9;
            // Internal.hashLong folds the 64-bit size into an int the same way Long.hashCode does.
            hash = 53 * hash + Internal.hashLong(this.getSize());
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Maps reflective getField/setField calls onto this class's and Builder's accessors;
     * ensureFieldAccessorsInitialized sets the shared table up on first use.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return LegacyProto.internal_static_rasp_ApplicationMetadataModel_fieldAccessorTable.ensureFieldAccessorsInitialized(ApplicationMetadataModel.class, Builder.class);
    }

    /**
     * The message has no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // A builder created with a parent reports its changes to that parent through onChanged.
        return new Builder(parent);
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        // The base class calls this when it needs a new empty message; the result equals
        // DEFAULT_INSTANCE but is a separate object.
        return new ApplicationMetadataModel();
    }

    public Builder toBuilder() {
        // Any other instance is copied through mergeFrom, which copies only non-default fields;
        // the builder starts at defaults, so the copy matches this message.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Writes fields in ascending field-number order and skips "" strings and zero numbers, then
     * appends unknown fields. As a result, a field explicitly set to "" or 0 cannot be told apart
     * from one never set once the message has been written and parsed again.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!GeneratedMessageV3.isStringEmpty(this.package_)) {
            GeneratedMessageV3.writeString(output, 1, this.package_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.system_)) {
            GeneratedMessageV3.writeString(output, 2, this.system_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.version_)) {
            GeneratedMessageV3.writeString(output, 3, this.version_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.md5_)) {
            GeneratedMessageV3.writeString(output, 4, this.md5_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.sha1_)) {
            GeneratedMessageV3.writeString(output, 5, this.sha1_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.sha256_)) {
            GeneratedMessageV3.writeString(output, 6, this.sha256_);
        }

        if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
            GeneratedMessageV3.writeString(output, 7, this.name_);
        }

        if (this.versionCode_ != 0) {
            output.writeInt32(8, this.versionCode_);
        }

        if (this.size_ != 0L) {
            output.writeInt64(9, this.size_);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Mutable staging area with the same fields as the message. Its fields are not volatile and
     * nothing is synchronized, so a single builder should be used by one thread at a time.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ApplicationMetadataModelOrBuilder {
        private Object package_ = "";
        private Object system_ = "";
        private Object version_ = "";
        private Object md5_ = "";
        private Object sha1_ = "";
        private Object sha256_ = "";
        private Object name_ = "";
        private int versionCode_;
        private long size_;

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LegacyProto.internal_static_rasp_ApplicationMetadataModel_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            if (false || ApplicationMetadataModel.alwaysUseFieldBuilders) {
                ;
            }

        }

        /**
         * This and the other simple overrides only narrow the return type to Builder so calls can
         * be chained.
         */
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * isInitialized on the result always returns true for this type, so build in practice
         * behaves like buildPartial and never throws.
         */
        public ApplicationMetadataModel build() {
            ApplicationMetadataModel result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies field references rather than contents; String and ByteString are immutable, so
         * later setter calls only reassign the builder's fields and never alter a message already
         * built. onBuilt informs the base class that a message was produced.
         */
        public ApplicationMetadataModel buildPartial() {
            ApplicationMetadataModel result = new ApplicationMetadataModel(this);
            result.package_ = this.package_;
            result.system_ = this.system_;
            result.version_ = this.version_;
            result.md5_ = this.md5_;
            result.sha1_ = this.sha1_;
            result.sha256_ = this.sha256_;
            result.name_ = this.name_;
            result.versionCode_ = this.versionCode_;
            result.size_ = this.size_;
            this.onBuilt();
            return result;
        }

        public Builder clear() {
            // super.clear also drops any unknown fields the builder has collected.
            super.clear();
            this.package_ = "";
            this.system_ = "";
            this.version_ = "";
            this.md5_ = "";
            this.sha1_ = "";
            this.sha256_ = "";
            this.name_ = "";
            this.versionCode_ = 0;
            this.size_ = 0L;
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        public Builder clearMd5() {
            // Resets to the default instance's value, which is always "", and onChanged notifies
            // any parent builder.
            this.md5_ = getDefaultInstance().getMd5();
            this.onChanged();
            return this;
        }

        public Builder clearName() {
            this.name_ = getDefaultInstance().getName();
            this.onChanged();
            return this;
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        public Builder clearPackage() {
            this.package_ = getDefaultInstance().getPackage();
            this.onChanged();
            return this;
        }

        public Builder clearSha1() {
            this.sha1_ = getDefaultInstance().getSha1();
            this.onChanged();
            return this;
        }

        public Builder clearSha256() {
            this.sha256_ = getDefaultInstance().getSha256();
            this.onChanged();
            return this;
        }

        public Builder clearSize() {
            // Zero is the same as absent, so clearing simply writes 0.
            this.size_ = 0L;
            this.onChanged();
            return this;
        }

        public Builder clearSystem() {
            this.system_ = getDefaultInstance().getSystem();
            this.onChanged();
            return this;
        }

        public Builder clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
            this.onChanged();
            return this;
        }

        public Builder clearVersionCode() {
            this.versionCode_ = 0;
            this.onChanged();
            return this;
        }

        public Builder clone() {
            // The base clone produces a new builder with its own field references.
            return (Builder) super.clone();
        }

        public ApplicationMetadataModel getDefaultInstanceForType() {
            return ApplicationMetadataModel.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return LegacyProto.internal_static_rasp_ApplicationMetadataModel_descriptor;
        }

        /**
         * Same lazy String/ByteString swap as the message getters, but on non-volatile builder
         * fields.
         */
        public String getMd5() {
            Object ref = this.md5_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.md5_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getMd5Bytes() {
            Object ref = this.md5_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.md5_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getName() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getPackage() {
            Object ref = this.package_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.package_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getPackageBytes() {
            Object ref = this.package_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.package_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getSha1() {
            Object ref = this.sha1_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.sha1_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getSha1Bytes() {
            Object ref = this.sha1_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sha1_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getSha256() {
            Object ref = this.sha256_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.sha256_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getSha256Bytes() {
            Object ref = this.sha256_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sha256_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public long getSize() {
            return this.size_;
        }

        public String getSystem() {
            Object ref = this.system_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.system_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getSystemBytes() {
            Object ref = this.system_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.system_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getVersion() {
            Object ref = this.version_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.version_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public int getVersionCode() {
            return this.versionCode_;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LegacyProto.internal_static_rasp_ApplicationMetadataModel_fieldAccessorTable.ensureFieldAccessorsInitialized(ApplicationMetadataModel.class, Builder.class);
        }

        /**
         * There are no required fields, so a builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses into a separate message first and merges it in finally, so on a parse error the
         * fields read before the error are still merged before the exception is rethrown.
         * unwrapIOException rethrows the wrapped IOException when the failure came from the
         * stream, and the builder may be left partly updated.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ApplicationMetadataModel parsedMessage = null;

            try {
                parsedMessage = (ApplicationMetadataModel) ApplicationMetadataModel.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ApplicationMetadataModel) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        public Builder mergeFrom(Message other) {
            // Same-type messages take the typed merge below; any other Message goes through the
            // base class's descriptor-driven merge.
            if (other instanceof ApplicationMetadataModel) {
                return this.mergeFrom((ApplicationMetadataModel) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Non-empty strings and non-zero numbers from other overwrite this builder's values, while
         * empty or zero ones leave them alone. For example, builder version "1" merged with other
         * version "" and versionCode 5 keeps version "1" and sets versionCode to 5. String fields
         * copy other's raw stored object, keeping its String or ByteString form without converting
         * it.
         */
        public Builder mergeFrom(ApplicationMetadataModel other) {
            // Identity check against the shared default only; another all-default message falls
            // through and changes nothing except onChanged and merging its empty unknown fields.
            if (other == ApplicationMetadataModel.getDefaultInstance()) {
                return this;
            } else {
                // The getter is used for the emptiness test, which may convert other's stored
                // form, while the raw field is what gets copied.
                if (!other.getPackage().isEmpty()) {
                    this.package_ = other.package_;
                    this.onChanged();
                }

                if (!other.getSystem().isEmpty()) {
                    this.system_ = other.system_;
                    this.onChanged();
                }

                if (!other.getVersion().isEmpty()) {
                    this.version_ = other.version_;
                    this.onChanged();
                }

                if (!other.getMd5().isEmpty()) {
                    this.md5_ = other.md5_;
                    this.onChanged();
                }

                if (!other.getSha1().isEmpty()) {
                    this.sha1_ = other.sha1_;
                    this.onChanged();
                }

                if (!other.getSha256().isEmpty()) {
                    this.sha256_ = other.sha256_;
                    this.onChanged();
                }

                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    this.onChanged();
                }

                if (other.getVersionCode() != 0) {
                    this.setVersionCode(other.getVersionCode());
                }

                if (other.getSize() != 0L) {
                    this.setSize(other.getSize());
                }

                // Unknown fields from other are combined with those already on the builder, not
                // substituted for them.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        /**
         * null is rejected with NullPointerException; "" is accepted but is left out when the
         * message is written.
         */
        public Builder setMd5(String value) {
            Objects.requireNonNull(value);
            this.md5_ = value;
            this.onChanged();
            return this;
        }

        public Builder setMd5Bytes(ByteString value) {
            Objects.requireNonNull(value);
            // Bytes that are not valid UTF-8 are rejected here, so every stored ByteString decodes
            // cleanly in getMd5 and matches what the parsing constructor would accept.
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.md5_ = value;
            this.onChanged();
            return this;
        }

        public Builder setName(String value) {
            Objects.requireNonNull(value);
            this.name_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Same null and UTF-8 checks as setMd5Bytes, applied to name.
         */
        public Builder setNameBytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.name_ = value;
            this.onChanged();
            return this;
        }

        public Builder setPackage(String value) {
            Objects.requireNonNull(value);
            this.package_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Same null and UTF-8 checks as setMd5Bytes, applied to package.
         */
        public Builder setPackageBytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.package_ = value;
            this.onChanged();
            return this;
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        public Builder setSha1(String value) {
            Objects.requireNonNull(value);
            this.sha1_ = value;
            this.onChanged();
            return this;
        }

        public Builder setSha1Bytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.sha1_ = value;
            this.onChanged();
            return this;
        }

        public Builder setSha256(String value) {
            Objects.requireNonNull(value);
            this.sha256_ = value;
            this.onChanged();
            return this;
        }

        public Builder setSha256Bytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.sha256_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Any long is accepted, including negatives (ten bytes on the wire); 0 is
         * indistinguishable from unset after writing.
         */
        public Builder setSize(long value) {
            this.size_ = value;
            this.onChanged();
            return this;
        }

        public Builder setSystem(String value) {
            Objects.requireNonNull(value);
            this.system_ = value;
            this.onChanged();
            return this;
        }

        public Builder setSystemBytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.system_ = value;
            this.onChanged();
            return this;
        }

        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public Builder setVersion(String value) {
            Objects.requireNonNull(value);
            this.version_ = value;
            this.onChanged();
            return this;
        }

        public Builder setVersionBytes(ByteString value) {
            Objects.requireNonNull(value);
            ApplicationMetadataModel.checkByteStringIsUtf8(value);
            this.version_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Any int is accepted; 0 is omitted by writeTo and is never copied over a value by
         * mergeFrom.
         */
        public Builder setVersionCode(int value) {
            this.versionCode_ = value;
            this.onChanged();
            return this;
        }
    }
}
