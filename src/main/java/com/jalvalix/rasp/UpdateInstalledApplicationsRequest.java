/*
 * Holds a list of ApplicationMetadataModel messages in the protobuf field numbered 1 and converts
 * it to and from the protobuf wire format. Bytes come in through the static parseFrom and
 * parseDelimitedFrom methods, which all pass through PARSER into the stream constructor. The
 * resulting message is immutable, and writeTo and getSerializedSize turn it back into bytes. New
 * or changed values are made with the nested Builder, which keeps either a plain list or a
 * RepeatedFieldBuilderV3 and hands its list to the message in buildPartial. Built messages share
 * their lists with builders and with other messages, so every path that mutates a list copies it
 * first.
 */
package com.jalvalix.rasp;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UpdateInstalledApplicationsRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:rasp.UpdateInstalledApplicationsRequest)
        UpdateInstalledApplicationsRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    // @@protoc_insertion_point(class_scope:rasp.UpdateInstalledApplicationsRequest)
    private static final UpdateInstalledApplicationsRequest DEFAULT_INSTANCE;
    /**
     * Shared parser used by every static parse method and by Builder.mergeFrom. It builds each
     * message through the stream constructor, so a parse error still yields the partly read
     * message attached to the exception.
     */
    private static final Parser<UpdateInstalledApplicationsRequest> PARSER;

    /**
     * Field number of applications on the wire. Combined with wire type 2 (length-delimited), it
     * forms the tag the stream constructor switches on: (1 << 3) | 2 = 10.
     */
    public static final int APPLICATIONS_FIELD_NUMBER = 1;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 1 means true, 0 means false. The
     * message has no required fields, so the shown code only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Either Collections.emptyList() or an unmodifiable list. It may be the very list object held
     * by a builder or by another message, so it is never changed in place.
     */
    private List<ApplicationMetadataModel> applications_;

    static {
        // The default instance is created before PARSER and holds an empty list. newBuilder,
        // getDefaultInstanceForType and the identity checks in toBuilder and mergeFrom all rely on
        // this single object.
        DEFAULT_INSTANCE = new UpdateInstalledApplicationsRequest();
        PARSER = new AbstractParser<UpdateInstalledApplicationsRequest>() {
            @Override
            public UpdateInstalledApplicationsRequest parsePartialFrom(CodedInputStream input,
                                                                       ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new UpdateInstalledApplicationsRequest(input, extensionRegistry);
            }
        };
    }

    // Use UpdateInstalledApplicationsRequest.newBuilder() to construct.
    private UpdateInstalledApplicationsRequest(GeneratedMessageV3.Builder<?> builder) {
        // Used by buildPartial. The superclass takes the builder's unknown fields, and
        // buildPartial sets applications_ afterwards.
        super(builder);
    }

    private UpdateInstalledApplicationsRequest() {
        // Starts from the shared immutable empty list, so a message with no applications allocates
        // nothing.
        applications_ = Collections.emptyList();
    }

    private UpdateInstalledApplicationsRequest(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-argument constructor first, so applications_ is the empty list when the
        // input holds no field 1.
        this();
        // A null registry fails here with NullPointerException before any byte is read.
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        // Bit 0 records whether applications_ has been replaced by a private ArrayList during this
        // parse. It is kept local because the list only has to be sealed once, in the finally
        // block.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // The ArrayList is allocated only when the first element arrives, and
                        // later entries with tag 10 append to it. Three entries tagged 10 give a
                        // list of size 3 in wire order.
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            applications_ = new ArrayList<ApplicationMetadataModel>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // Each element is a length-delimited sub-message, parsed with
                        // ApplicationMetadataModel's own parser and the same registry.
                        applications_.add(
                                input.readMessage(ApplicationMetadataModel.parser(), extensionRegistry));
                        break;
                    }
                    default: {
                        // Any other tag goes to the unknown-field set so it survives
                        // re-serialization, including field 1 sent with a different wire type.
                        // parseUnknownField returns false on an end-group tag, which also stops
                        // the loop.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly built object lets callers such as Builder.mergeFrom recover
            // the elements read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (UninitializedMessageException e) {
            // A sub-message lacking required fields is reported as an
            // InvalidProtocolBufferException, like other parse errors.
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message carries an unmodifiable
            // list. If no element was read, the empty list set by the constructor stays in place.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                applications_ = Collections.unmodifiableList(applications_);
            }
            // Unknown fields collected so far are frozen into the message in the same way, whether
            // or not parsing finished.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static UpdateInstalledApplicationsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return LegacyProto.internal_static_rasp_UpdateInstalledApplicationsRequest_descriptor;
    }

    public static UpdateInstalledApplicationsRequest.Builder newBuilder() {
        // Each call returns a fresh Builder. toBuilder on the default instance skips the merge
        // step.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static UpdateInstalledApplicationsRequest.Builder newBuilder(UpdateInstalledApplicationsRequest prototype) {
        // Copies the prototype into a new builder through mergeFrom. Because the builder starts
        // empty, it shares the prototype's immutable list and copies it only when the builder is
        // first changed.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static UpdateInstalledApplicationsRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // be read one after another from one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UpdateInstalledApplicationsRequest parseDelimitedFrom(InputStream input,
                                                                        ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        // The byte-array, ByteString and ByteBuffer overloads parse the whole input as one message
        // and throw InvalidProtocolBufferException on malformed data.
        return PARSER.parseFrom(data);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(ByteString data,
                                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(CodedInputStream input)
            throws IOException {
        // Reads until the input ends, so the input must hold only this message; parseDelimitedFrom
        // is for streams carrying several.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(CodedInputStream input,
                                                               ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(InputStream input,
                                                               ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(ByteBuffer data,
                                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UpdateInstalledApplicationsRequest parseFrom(byte[] data,
                                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<UpdateInstalledApplicationsRequest> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        // The same object is equal without comparing any fields.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateInstalledApplicationsRequest)) {
            // Objects of other types are handed to the superclass comparison.
            return super.equals(obj);
        }
        UpdateInstalledApplicationsRequest other = (UpdateInstalledApplicationsRequest) obj;

        // Lists compare element by element in order, so the same applications in another order are
        // not equal. The unknown fields must match as well.
        if (!getApplicationsList()
                .equals(other.getApplicationsList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @java.lang.Override
    public ApplicationMetadataModel getApplications(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
        return applications_.get(index);
    }

    @java.lang.Override
    public int getApplicationsCount() {
        return applications_.size();
    }

    @java.lang.Override
    public List<ApplicationMetadataModel> getApplicationsList() {
        // Returns the stored list itself without copying; see applications_ for why it is never
        // changed in place.
        return applications_;
    }

    @java.lang.Override
    public ApplicationMetadataModelOrBuilder getApplicationsOrBuilder(int index) {
        // The stored element is already a full message, so it is returned directly as its
        // OrBuilder view.
        return applications_.get(index);
    }

    @java.lang.Override
    public List<? extends ApplicationMetadataModelOrBuilder> getApplicationsOrBuilderList() {
        return applications_;
    }

    @java.lang.Override
    public UpdateInstalledApplicationsRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @java.lang.Override
    public Parser<UpdateInstalledApplicationsRequest> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. The message is immutable, so the first computed
        // value stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < applications_.size(); i++) {
            // Each element costs its tag, a varint length and its own bytes. An element of 5 bytes
            // adds 1 + 1 + 5 = 7, and one of 200 bytes adds 1 + 2 + 200 = 203, because 200 needs a
            // two-byte varint.
            size += CodedOutputStream
                    .computeMessageSize(1, applications_.get(i));
        }
        // writeTo writes the unknown fields back out, so their size counts here too.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @java.lang.Override
    public int hashCode() {
        // 0 marks a hash that has not yet been computed.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor keeps messages of different types with the same field values
        // from hashing alike.
        hash = (19 * hash) + getDescriptor().hashCode();
        // The field is skipped when empty, so an empty message hashes the same however its empty
        // list was produced. This matches equals, where any two empty lists are equal.
        if (getApplicationsCount() > 0) {
            hash = (37 * hash) + APPLICATIONS_FIELD_NUMBER;
            hash = (53 * hash) + getApplicationsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @java.lang.Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return LegacyProto.internal_static_rasp_UpdateInstalledApplicationsRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UpdateInstalledApplicationsRequest.class,
                        UpdateInstalledApplicationsRequest.Builder.class);
    }

    @java.lang.Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is required, so the check always passes and its result is cached.
        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public UpdateInstalledApplicationsRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    @java.lang.Override
    protected UpdateInstalledApplicationsRequest.Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder tied to a parent builder, for when this message is nested as a field
        // of another builder.
        return new Builder(parent);
    }

    @java.lang.Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        // Gives the library a fresh empty instance without going through a builder.
        return new UpdateInstalledApplicationsRequest();
    }

    @java.lang.Override
    public UpdateInstalledApplicationsRequest.Builder toBuilder() {
        // The default instance holds nothing, so an empty builder is returned directly instead of
        // merging.
        return this == DEFAULT_INSTANCE
                ? new UpdateInstalledApplicationsRequest.Builder() : new UpdateInstalledApplicationsRequest.Builder().mergeFrom(this);
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < applications_.size(); i++) {
            // Elements are written in list order, each as field 1 with a length prefix. This
            // matches the sum in getSerializedSize, so the written message is exactly that many
            // bytes.
            output.writeMessage(1, applications_.get(i));
        }
        // Unknown fields kept from parsing are written after the known field.
        unknownFields.writeTo(output);
    }

    /**
     * Mutable builder for the message, holding elements in one of two modes. While
     * applicationsBuilder_ is null, they live in applications_ as a plain list. Once nested
     * builders are requested, applicationsBuilder_ holds them, applications_ is null, and every
     * method takes its field-builder branch. Every accessor and mutator therefore checks the mode
     * first.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<UpdateInstalledApplicationsRequest.Builder> implements
            // @@protoc_insertion_point(builder_implements:rasp.UpdateInstalledApplicationsRequest)
            UpdateInstalledApplicationsRequestOrBuilder {
        /**
         * Bit 0 set means applications_ is an ArrayList owned by this builder alone. Bit 0 clear
         * means the list may be shared with a built message or another message and must be copied
         * before any change.
         */
        private int bitField0_;

        /**
         * Starts as the shared empty list with bit 0 clear, so the first add copies it into a new
         * ArrayList.
         */
        private List<ApplicationMetadataModel> applications_ = Collections.emptyList();

        private RepeatedFieldBuilderV3<
                ApplicationMetadataModel, ApplicationMetadataModel.Builder, ApplicationMetadataModelOrBuilder> applicationsBuilder_;

        // Construct using com.jalvalix.rasp.UpdateInstalledApplicationsRequest.newBuilder()
        private Builder() {
            // Switches to field-builder mode at once when the library's alwaysUseFieldBuilders
            // flag is set. Otherwise plain-list mode is kept until nested builders are requested.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Ensure the repeated "applications" field is mutable.
         */
        private void ensureApplicationsIsMutable() {
            // Copy-on-write. For example, after buildPartial has handed a two-element list to a
            // message, the next add copies both elements into a new ArrayList, so the built
            // message still sees two.
            if ((bitField0_ & 0x00000001) == 0) {
                applications_ = new ArrayList<ApplicationMetadataModel>(applications_);
                bitField0_ |= 0x00000001;
            }
        }

        private RepeatedFieldBuilderV3<
                ApplicationMetadataModel, ApplicationMetadataModel.Builder, ApplicationMetadataModelOrBuilder> getApplicationsFieldBuilder() {
            if (applicationsBuilder_ == null) {
                // Hands the current list to the field builder, with bit 0 telling it whether the
                // list is already private to this builder.
                applicationsBuilder_ = new RepeatedFieldBuilderV3<ApplicationMetadataModel, ApplicationMetadataModel.Builder, ApplicationMetadataModelOrBuilder>(
                        applications_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // From here on the field builder alone holds the elements, and all methods take
                // their field-builder branch.
                applications_ = null;
            }
            return applicationsBuilder_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LegacyProto.internal_static_rasp_UpdateInstalledApplicationsRequest_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
                getApplicationsFieldBuilder();
            }
        }

        public UpdateInstalledApplicationsRequest.Builder addAllApplications(
                Iterable<? extends ApplicationMetadataModel> values) {
            // In plain-list mode the list is made private first and then appended to; in
            // field-builder mode the field builder handles it.
            if (applicationsBuilder_ == null) {
                ensureApplicationsIsMutable();
                // Appends the values in iteration order after the existing elements.
                AbstractMessageLite.Builder.addAll(
                        values, applications_);
                onChanged();
            } else {
                applicationsBuilder_.addAllMessages(values);
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder addApplications(int index, ApplicationMetadataModel.Builder builderForValue) {
            if (applicationsBuilder_ == null) {
                ensureApplicationsIsMutable();
                // The nested builder is built at the time of the call, so later changes to
                // builderForValue do not reach this list.
                applications_.add(index, builderForValue.build());
                onChanged();
            } else {
                applicationsBuilder_.addMessage(index, builderForValue.build());
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder addApplications(
                int index, ApplicationMetadataModel value) {
            if (applicationsBuilder_ == null) {
                // Null is rejected in this branch before the list is copied or touched.
                Objects.requireNonNull(value);
                ensureApplicationsIsMutable();
                // Inserts at index and shifts later elements up. An index above the current count
                // throws IndexOutOfBoundsException.
                applications_.add(index, value);
                onChanged();
            } else {
                applicationsBuilder_.addMessage(index, value);
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder addApplications(ApplicationMetadataModel.Builder builderForValue) {
            if (applicationsBuilder_ == null) {
                ensureApplicationsIsMutable();
                applications_.add(builderForValue.build());
                onChanged();
            } else {
                applicationsBuilder_.addMessage(builderForValue.build());
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder addApplications(ApplicationMetadataModel value) {
            if (applicationsBuilder_ == null) {
                Objects.requireNonNull(value);
                ensureApplicationsIsMutable();
                applications_.add(value);
                onChanged();
            } else {
                applicationsBuilder_.addMessage(value);
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public ApplicationMetadataModel.Builder addApplicationsBuilder() {
            // Forces field-builder mode and appends a builder seeded from the default element. It
            // returns that builder so the caller can fill it in place.
            return getApplicationsFieldBuilder().addBuilder(
                    ApplicationMetadataModel.getDefaultInstance());
        }

        public ApplicationMetadataModel.Builder addApplicationsBuilder(
                int index) {
            return getApplicationsFieldBuilder().addBuilder(
                    index, ApplicationMetadataModel.getDefaultInstance());
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UpdateInstalledApplicationsRequest.Builder) super.addRepeatedField(field, value);
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest build() {
            // isInitialized on this message always returns true, so the exception branch is not
            // reached for this type.
            UpdateInstalledApplicationsRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest buildPartial() {
            // The constructor takes shared builder state such as unknown fields; the list is
            // attached below.
            UpdateInstalledApplicationsRequest result = new UpdateInstalledApplicationsRequest(this);
            if (applicationsBuilder_ == null) {
                // Seals a private list and clears bit 0, so the builder and the new message share
                // one unmodifiable list. The builder's next change then copies it instead of
                // altering the message.
                if (((bitField0_ & 0x00000001) != 0)) {
                    applications_ = Collections.unmodifiableList(applications_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.applications_ = applications_;
            } else {
                // In field-builder mode the element list comes from the field builder, which also
                // builds any nested builders.
                result.applications_ = applicationsBuilder_.build();
            }
            onBuilt();
            return result;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder clear() {
            // The superclass clears the unknown fields; the list is then emptied without leaving
            // the current mode.
            super.clear();
            if (applicationsBuilder_ == null) {
                // Falling back to the shared empty list with bit 0 clear needs no allocation now;
                // the next add allocates a fresh list.
                applications_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                applicationsBuilder_.clear();
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder clearApplications() {
            if (applicationsBuilder_ == null) {
                applications_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                // Unlike clear, this leaves unknown fields in place and calls onChanged.
                onChanged();
            } else {
                applicationsBuilder_.clear();
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (UpdateInstalledApplicationsRequest.Builder) super.clearField(field);
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (UpdateInstalledApplicationsRequest.Builder) super.clearOneof(oneof);
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder clone() {
            return (UpdateInstalledApplicationsRequest.Builder) super.clone();
        }

        @java.lang.Override
        public ApplicationMetadataModel getApplications(int index) {
            if (applicationsBuilder_ == null) {
                // Reads from whichever store the current mode uses.
                return applications_.get(index);
            } else {
                return applicationsBuilder_.getMessage(index);
            }
        }

        public ApplicationMetadataModel.Builder getApplicationsBuilder(
                int index) {
            // Like the other builder accessors, this switches the builder to field-builder mode.
            return getApplicationsFieldBuilder().getBuilder(index);
        }

        public List<ApplicationMetadataModel.Builder>
        getApplicationsBuilderList() {
            return getApplicationsFieldBuilder().getBuilderList();
        }

        @java.lang.Override
        public int getApplicationsCount() {
            if (applicationsBuilder_ == null) {
                return applications_.size();
            } else {
                return applicationsBuilder_.getCount();
            }
        }

        @java.lang.Override
        public List<ApplicationMetadataModel> getApplicationsList() {
            if (applicationsBuilder_ == null) {
                // Returned as an unmodifiable view, so callers cannot change the builder's list
                // through it.
                return Collections.unmodifiableList(applications_);
            } else {
                return applicationsBuilder_.getMessageList();
            }
        }

        @java.lang.Override
        public ApplicationMetadataModelOrBuilder getApplicationsOrBuilder(
                int index) {
            if (applicationsBuilder_ == null) {
                return applications_.get(index);
            } else {
                return applicationsBuilder_.getMessageOrBuilder(index);
            }
        }

        @java.lang.Override
        public List<? extends ApplicationMetadataModelOrBuilder>
        getApplicationsOrBuilderList() {
            if (applicationsBuilder_ != null) {
                return applicationsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(applications_);
            }
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest getDefaultInstanceForType() {
            return UpdateInstalledApplicationsRequest.getDefaultInstance();
        }

        @java.lang.Override
        public Descriptors.Descriptor getDescriptorForType() {
            return LegacyProto.internal_static_rasp_UpdateInstalledApplicationsRequest_descriptor;
        }

        @java.lang.Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LegacyProto.internal_static_rasp_UpdateInstalledApplicationsRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UpdateInstalledApplicationsRequest.class,
                            UpdateInstalledApplicationsRequest.Builder.class);
        }

        @java.lang.Override
        public final boolean isInitialized() {
            // No field is required, so build never fails a required-field check.
            return true;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder mergeFrom(CodedInputStream input,
                                                                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UpdateInstalledApplicationsRequest parsedMessage = null;
            try {
                // parsePartialFrom builds a whole message first, and its elements are then merged
                // into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the elements read before the failure are still merged by the
                // finally block. The error is then rethrown as the IOException it wraps, if any.
                parsedMessage = (UpdateInstalledApplicationsRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder mergeFrom(Message other) {
            // A message of the same type takes the field-aware merge below; any other message goes
            // through the superclass merge.
            if (other instanceof UpdateInstalledApplicationsRequest) {
                return mergeFrom((UpdateInstalledApplicationsRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public UpdateInstalledApplicationsRequest.Builder mergeFrom(UpdateInstalledApplicationsRequest other) {
            // Merging the default instance changes nothing, so this returns at once without
            // calling onChanged.
            if (other == UpdateInstalledApplicationsRequest.getDefaultInstance()) return this;
            if (applicationsBuilder_ == null) {
                if (!other.applications_.isEmpty()) {
                    // An empty builder adopts the other message's list object itself and leaves
                    // bit 0 clear, so its first later change copies the list. Otherwise the
                    // elements are appended after the current ones: [a] merged with [b, c] gives
                    // [a, b, c].
                    if (applications_.isEmpty()) {
                        applications_ = other.applications_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureApplicationsIsMutable();
                        applications_.addAll(other.applications_);
                    }
                    onChanged();
                }
            } else {
                if (!other.applications_.isEmpty()) {
                    // An empty field builder is thrown away so the other list can be shared
                    // without copying. A new field builder is created at once only when
                    // alwaysUseFieldBuilders is set.
                    if (applicationsBuilder_.isEmpty()) {
                        applicationsBuilder_.dispose();
                        applicationsBuilder_ = null;
                        applications_ = other.applications_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        applicationsBuilder_ =
                                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                                        ? getApplicationsFieldBuilder()
                                        : null;
                    } else {
                        applicationsBuilder_.addAllMessages(other.applications_);
                    }
                }
            }
            // The other message's unknown fields are merged too, after the list.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @java.lang.Override
        public final UpdateInstalledApplicationsRequest.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (UpdateInstalledApplicationsRequest.Builder) super.mergeUnknownFields(unknownFields);
        }

        public UpdateInstalledApplicationsRequest.Builder removeApplications(int index) {
            if (applicationsBuilder_ == null) {
                ensureApplicationsIsMutable();
                // Removes the element and shifts later ones down. An index out of range throws
                // IndexOutOfBoundsException.
                applications_.remove(index);
                onChanged();
            } else {
                applicationsBuilder_.remove(index);
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder setApplications(
                int index, ApplicationMetadataModel.Builder builderForValue) {
            if (applicationsBuilder_ == null) {
                ensureApplicationsIsMutable();
                // Replaces the element at index with a message built now from builderForValue. set
                // cannot grow the list, so index must already exist.
                applications_.set(index, builderForValue.build());
                onChanged();
            } else {
                applicationsBuilder_.setMessage(index, builderForValue.build());
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        public UpdateInstalledApplicationsRequest.Builder setApplications(
                int index, ApplicationMetadataModel value) {
            if (applicationsBuilder_ == null) {
                // As with add, null is rejected here before the list is copied.
                Objects.requireNonNull(value);
                ensureApplicationsIsMutable();
                applications_.set(index, value);
                onChanged();
            } else {
                applicationsBuilder_.setMessage(index, value);
            }
            return (UpdateInstalledApplicationsRequest.Builder) this;
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UpdateInstalledApplicationsRequest.Builder) super.setField(field, value);
        }

        @java.lang.Override
        public UpdateInstalledApplicationsRequest.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (UpdateInstalledApplicationsRequest.Builder) super.setRepeatedField(field, index, value);
        }

        @java.lang.Override
        public final UpdateInstalledApplicationsRequest.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (UpdateInstalledApplicationsRequest.Builder) super.setUnknownFields(unknownFields);
        }
    }
}
