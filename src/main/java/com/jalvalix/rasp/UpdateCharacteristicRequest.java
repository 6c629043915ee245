/*
 * Carries one device characteristic, chosen from a fixed enum, together with a string value, and
 * converts it to and from the protobuf wire format. Parsing goes through PARSER, which calls the
 * stream constructor; that constructor reads tags until the input ends. Building goes through
 * Builder, whose buildPartial copies its two fields into a new message. Field 1 is the
 * characteristic's number and field 2 is the UTF-8 value, and each is left out of the output while
 * it holds its default (0 or the empty string). The value is stored as either a String or a
 * ByteString, and the getters convert it on demand and cache the other form.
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Protobuf type {@code rasp.UpdateCharacteristicRequest}
 */
public final class UpdateCharacteristicRequest extends GeneratedMessageV3 implements UpdateCharacteristicRequestOrBuilder {
    /**
     * Wire field numbers, which must agree with the tags in the parsing constructor: a tag is
     * (field << 3) | wire type, so field 1 as a varint gives 8 and field 2 length-delimited gives
     * 2 << 3 | 2 = 18.
     */
    public static final int CHARACTERISTIC_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message with characteristic 0 and value "". newBuilder starts from it, and
     * Builder.mergeFrom returns at once when handed this exact instance.
     */
    private static final UpdateCharacteristicRequest DEFAULT_INSTANCE = new UpdateCharacteristicRequest();
    /**
     * Used by every static parseFrom overload. parsePartialFrom delegates straight to the stream
     * constructor, so the messages it returns are not passed through isInitialized.
     */
    private static final Parser<UpdateCharacteristicRequest> PARSER =
            new AbstractParser<UpdateCharacteristicRequest>() {
                public UpdateCharacteristicRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new UpdateCharacteristicRequest(input, extensionRegistry);
                }
            };
    /**
     * Holds the raw enum number rather than the constant, so a number the Characteristic enum
     * lacks still survives a parse and a later write unchanged.
     */
    private int characteristic_;
    /**
     * Holds either a String or a ByteString. volatile lets a form cached by one thread's getter be
     * seen whole by other threads.
     */
    private volatile Object value_;

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;

    // Use UpdateCharacteristicRequest.newBuilder() to construct.
    private UpdateCharacteristicRequest(GeneratedMessageV3.Builder<?> builder) {
        // No fields are copied here; buildPartial assigns characteristic_ and value_ right after
        // this constructor returns.
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private UpdateCharacteristicRequest() {
        this.memoizedIsInitialized = -1;
        this.characteristic_ = 0;
        this.value_ = "";
    }

    private UpdateCharacteristicRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starts from the defaults, so a field that is absent from the input stays 0 or the empty
        // string.
        this();
        Objects.requireNonNull(extensionRegistry);

        // Collects every tag this message does not know, so writeTo can emit those bytes again.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();


        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        // readEnum accepts any int, including numbers not listed in
                        // Characteristic. When field 1 appears more than once, the last occurrence
                        // wins because each one overwrites the field.
                        this.characteristic_ = input.readEnum();
                        break;
                    }
                    case 18: {
                        // Throws InvalidProtocolBufferException on malformed UTF-8, so a parsed
                        // value always decodes cleanly to a String.
                        this.value_ = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        // parseUnknownField stores the field and returns true, or returns false on
                        // an end-group tag, which stops parsing here.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e2) {
            // Attaches the partly filled message to the exception; Builder.mergeFrom recovers it
            // through getUnfinishedMessage.
            throw e2.setUnfinishedMessage(this);
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so an unfinished message handed out with an exception
            // still carries the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static UpdateCharacteristicRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return LegacyProto.internal_static_rasp_UpdateCharacteristicRequest_descriptor;
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance returns a fresh, empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UpdateCharacteristicRequest prototype) {
        // Starts from an empty builder and copies only the prototype's non-default fields and its
        // unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static UpdateCharacteristicRequest parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix first and then parses exactly that many bytes, so several
        // messages can follow one another on one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static UpdateCharacteristicRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateCharacteristicRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateCharacteristicRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateCharacteristicRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UpdateCharacteristicRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateCharacteristicRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UpdateCharacteristicRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateCharacteristicRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateCharacteristicRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateCharacteristicRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateCharacteristicRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<UpdateCharacteristicRequest> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object that is not this class is handed to the superclass's generic comparison.
        if (!(obj instanceof UpdateCharacteristicRequest)) {
            return super.equals(obj);
        }
        UpdateCharacteristicRequest other = (UpdateCharacteristicRequest) obj;

        // Compares raw numbers, so two different unknown numbers count as unequal even though both
        // read back as UNRECOGNIZED.
        if (characteristic_ != other.characteristic_) return false;
        // getValue turns either stored form into a String, so a copy holding a ByteString equals
        // one holding the same text as a String.
        if (!getValue().equals(other.getValue())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public Characteristic getCharacteristic() {
        // valueOf returns null for unlisted numbers, and that null is mapped to UNRECOGNIZED. For
        // example, a raw number of 12 reads back here as UNRECOGNIZED, while
        // getCharacteristicValue still returns 12.
        @SuppressWarnings("deprecation") Characteristic result = Characteristic.valueOf(characteristic_);
        return result == null ? Characteristic.UNRECOGNIZED : result;
    }

    @Override
    public int getCharacteristicValue() {
        return characteristic_;
    }

    @Override
    public UpdateCharacteristicRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<UpdateCharacteristicRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until the first computation. The fields don't change after build,
        // so the cached size stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Proto3 default skipping: 0 (MANUFACTURER) is not written. For example, MODEL with value
        // "abc" gives 2 bytes for field 1 (tag and varint) plus 5 for field 2 (tag, length and 3
        // bytes), 7 in total before unknown fields.
        if (characteristic_ != Characteristic.MANUFACTURER.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, characteristic_);
        }
        if (!isStringEmpty(value_)) {
            size += GeneratedMessageV3.computeStringSize(2, value_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public String getValue() {
        Object ref = value_;
        // A ByteString left by parsing or by setValueBytes is decoded once, and the String then
        // replaces it so later calls return it directly.
        if (ref instanceof String) {
            return (String) ref;
        } else {
            String s = ((ByteString) ref).toStringUtf8();
            value_ = s;
            return s;
        }
    }

    @Override
    public ByteString getValueBytes() {
        Object ref = value_;
        if (ref instanceof String) {
            // Encodes the String once and caches the bytes, so repeated serialization does not
            // encode the value again.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            value_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that really comes out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the same inputs that equals compares (raw number, the String value and the
        // unknown fields), so equal messages hash alike. The descriptor and the field numbers are
        // mixed in as well.
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + characteristic_;
        hash = 37 * hash + 2;
        hash = 53 * hash + getValue().hashCode();
        hash = 29 * hash + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return LegacyProto.internal_static_rasp_UpdateCharacteristicRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateCharacteristicRequest.class, UpdateCharacteristicRequest.Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // No field is required, so the first check caches true and every later call returns it.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new UpdateCharacteristicRequest();
    }

    @Override
    public Builder toBuilder() {
        // The default instance gets a plain new Builder, skipping a merge that would copy nothing.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Must skip exactly the same defaults as getSerializedSize, or the cached size would not
        // match the bytes written. The order is field 1, then field 2, then unknown fields.
        if (characteristic_ != Characteristic.MANUFACTURER.getNumber()) {
            output.writeEnum(1, characteristic_);
        }
        if (!isStringEmpty(value_)) {
            GeneratedMessageV3.writeString(output, 2, value_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Protobuf enum {@code rasp.UpdateCharacteristicRequest.Characteristic}
     */
    public enum Characteristic implements ProtocolMessageEnum {
        /**
         * The numbers in parentheses are the wire values. UNRECOGNIZED (-1) stands for any number
         * not listed and has no wire form, because getNumber throws for it.
         */
        MANUFACTURER(0),
        MODEL(1),
        VERSION(2),
        SIM_SERIAL(3),
        SIM_PHONE_NUMBER(4),
        IMSI(5),
        SERIAL(6),
        KNOX_VERSION(7),
        SECURITY_PATCH(8),
        UNRECOGNIZED(-1),
        ;

        /**
         * Integer copies of the wire numbers, for use where a compile-time constant is needed,
         * such as case labels.
         */
        public static final int IMSI_VALUE = 5;
        public static final int KNOX_VERSION_VALUE = 7;
        public static final int MANUFACTURER_VALUE = 0;
        public static final int MODEL_VALUE = 1;
        public static final int SECURITY_PATCH_VALUE = 8;
        public static final int SERIAL_VALUE = 6;
        public static final int SIM_PHONE_NUMBER_VALUE = 4;
        public static final int SIM_SERIAL_VALUE = 3;
        public static final int VERSION_VALUE = 2;
        /**
         * Lets the protobuf runtime turn a number into a constant through forNumber.
         */
        private static final Internal.EnumLiteMap<Characteristic> internalValueMap =
                new Internal.EnumLiteMap<Characteristic>() {
                    public Characteristic findValueByNumber(int number) {
                        return Characteristic.forNumber(number);
                    }
                };
        /**
         * values() allocates a new array on every call, so this copy is kept for
         * valueOf(EnumValueDescriptor) to index into.
         */
        private static final Characteristic[] VALUES = values();
        private final int value;

        Characteristic(int value) {
            this.value = value;
        }

        /**
         * Returns null for any unlisted number, including -1, which is why callers map null to
         * UNRECOGNIZED themselves.
         */
        public static Characteristic forNumber(int value) {
            switch (value) {
                case 0:
                    return MANUFACTURER;
                case 1:
                    return MODEL;
                case 2:
                    return VERSION;
                case 3:
                    return SIM_SERIAL;
                case 4:
                    return SIM_PHONE_NUMBER;
                case 5:
                    return IMSI;
                case 6:
                    return SERIAL;
                case 7:
                    return KNOX_VERSION;
                case 8:
                    return SECURITY_PATCH;
                default:
                    return null;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // The Characteristic enum is the first nested enum of the message descriptor, hence
            // index 0.
            return (Descriptors.EnumDescriptor) UpdateCharacteristicRequest.getDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<Characteristic> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Characteristic valueOf(int value) {
            return forNumber(value);
        }

        public static Characteristic valueOf(Descriptors.EnumValueDescriptor desc) {
            // Rejects a value descriptor that belongs to a different enum type.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Relies on the declaration order matching the descriptor's order: indexes 0 to 8 line
            // up with MANUFACTURER through SECURITY_PATCH.
            return VALUES[desc.getIndex()];
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public final int getNumber() {
            // UNRECOGNIZED has no wire number, so setCharacteristic(UNRECOGNIZED) fails here.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Uses the ordinal as the descriptor index, relying on the same declaration order as
            // valueOf.
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Protobuf type {@code rasp.UpdateCharacteristicRequest}
     */
    public static final class Builder extends GeneratedMessageV3.Builder<UpdateCharacteristicRequest.Builder> implements UpdateCharacteristicRequestOrBuilder {
        /**
         * Same representation as the message: the raw enum number, and a value held as a String or
         * a ByteString.
         */
        private int characteristic_;
        private Object value_;

        // Construct using UpdateCharacteristicRequest.newBuilder()
        private Builder() {
            this.characteristic_ = 0;
            this.value_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.characteristic_ = 0;
            this.value_ = "";
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LegacyProto.internal_static_rasp_UpdateCharacteristicRequest_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            if (UpdateCharacteristicRequest.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public UpdateCharacteristicRequest build() {
            // isInitialized on the message is always true, so build never throws here and returns
            // the same result as buildPartial.
            UpdateCharacteristicRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UpdateCharacteristicRequest buildPartial() {
            UpdateCharacteristicRequest result =
                    new UpdateCharacteristicRequest(this);
            // The value_ reference is shared with the new message rather than copied; String and
            // ByteString are both immutable.
            result.characteristic_ = characteristic_;
            result.value_ = value_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            // super.clear also drops any collected unknown fields; the two fields are then reset
            // to their defaults.
            super.clear();
            characteristic_ = 0;
            value_ = "";
            return this;
        }

        public Builder clearCharacteristic() {
            // 0 is MANUFACTURER, the default, so after clearing, field 1 is left out of the
            // output.
            characteristic_ = 0;
            onChanged();
            return this;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder clearValue() {
            // Resets to the default instance's value, which is the empty string, so field 2 is
            // left out of the output.
            value_ = UpdateCharacteristicRequest.getDefaultInstance().getValue();
            onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Characteristic getCharacteristic() {
            @SuppressWarnings("deprecation") Characteristic result = Characteristic.valueOf(characteristic_);
            return result == null ? Characteristic.UNRECOGNIZED : result;
        }

        @Override
        public int getCharacteristicValue() {
            return characteristic_;
        }

        @Override
        public UpdateCharacteristicRequest getDefaultInstanceForType() {
            return UpdateCharacteristicRequest.getDefaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return LegacyProto.internal_static_rasp_UpdateCharacteristicRequest_descriptor;
        }

        @Override
        public String getValue() {
            Object ref = value_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                value_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getValueBytes() {
            Object ref = value_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                value_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return LegacyProto.internal_static_rasp_UpdateCharacteristicRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateCharacteristicRequest.class, UpdateCharacteristicRequest.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always complete.
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UpdateCharacteristicRequest parsedMessage = null;
            try {
                // If parsing fails, the part read before the error is still merged into this
                // builder by the finally block, and then the exception is rethrown. The builder
                // may therefore hold partial data afterwards.
                parsedMessage = UpdateCharacteristicRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UpdateCharacteristicRequest) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the parse error
                // wrapped one.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Another message of this same type takes the typed fast path; any other message goes
            // through the generic field-by-field merge.
            if (other instanceof UpdateCharacteristicRequest) {
                return mergeFrom((UpdateCharacteristicRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(UpdateCharacteristicRequest other) {
            if (other == UpdateCharacteristicRequest.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge rule: only non-default fields overwrite. For example, a builder set to
            // MODEL stays MODEL when merged with a message whose characteristic is MANUFACTURER
            // (0).
            if (other.characteristic_ != 0) {
                setCharacteristicValue(other.getCharacteristicValue());
            }
            // Copies the raw reference, keeping whichever form the other message holds. The
            // isEmpty check may itself turn the other message's ByteString into a cached String.
            if (!other.getValue().isEmpty()) {
                value_ = other.value_;
                onChanged();
            }
            // Unknown fields are added to those already in the builder, not put in their place.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        public Builder setCharacteristic(Characteristic value) {
            // A null argument is rejected; passing UNRECOGNIZED fails too, because getNumber
            // throws for it.
            Objects.requireNonNull(value);

            characteristic_ = value.getNumber();
            onChanged();
            return this;
        }

        public Builder setCharacteristicValue(int value) {
            // Any int is stored without checking, so an unlisted number later reads back as
            // UNRECOGNIZED while still being written to the wire as given.
            characteristic_ = value;
            onChanged();
            return this;
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public Builder setValue(String value) {
            // Only null is rejected; a Java String needs no UTF-8 check here because it is encoded
            // only when it is written.
            Objects.requireNonNull(value);

            value_ = value;
            onChanged();
            return this;
        }

        public Builder setValueBytes(ByteString value) {
            Objects.requireNonNull(value);
            // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, so getValue
            // can always decode what was stored.
            checkByteStringIsUtf8(value);

            value_ = value;
            onChanged();
            return this;
        }
    }
}
