/*
 * Defines a Protocol Buffers message that holds an application report: three repeated lists of
 * nested entries and one boolean flag. The lists are behaviors, dataAccess and dataLeak, and each
 * entry pairs an enum code with a PolicyLevel. Bytes come in through the static parse methods,
 * which all end in PARSER and the stream-reading constructor. Messages can also be assembled with
 * Builder, whose buildPartial hands its lists to a new message that cannot be changed afterwards.
 * Builder keeps each list either as a plain list tracked by a bit in bitField0_ or, once a nested
 * builder is requested, inside a RepeatedFieldBuilderV3. Every Builder accessor checks which of
 * the two forms is live before touching the list.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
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

public final class RetrieveApplicationReportResponse extends GeneratedMessageV3 implements RetrieveApplicationReportResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Shared empty instance. newBuilder starts from it, toBuilder and both mergeFrom overloads
     * compare against it by identity, and getDefaultInstance returns it, so a single object stands
     * for "no fields set".
     */
    private static final RetrieveApplicationReportResponse DEFAULT_INSTANCE = new RetrieveApplicationReportResponse();

    /**
     * Every parse entry point in this class ends here. parsePartialFrom runs the stream-reading
     * constructor directly and does no initialization check. When the constructor throws, it
     * attaches the partly read message to the exception, so callers can recover the fields read
     * before the failure.
     */
    private static final Parser<RetrieveApplicationReportResponse> PARSER = new AbstractParser<RetrieveApplicationReportResponse>() {
        @Override
        public RetrieveApplicationReportResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new RetrieveApplicationReportResponse(input, extensionRegistry);
        }
    };

    /**
     * Wire field number of the behaviors list. hashCode also mixes it in, but only when the list
     * is non-empty.
     */
    public static final int BEHAVIORS_FIELD_NUMBER = 1;

    /**
     * Never null on a message. The no-argument constructor sets an empty list, the parsing
     * constructor replaces it only with a list it then wraps as unmodifiable, and buildPartial
     * fills it from the builder's list or field builder.
     */
    private List<BehaviorEntry> behaviors_;

    /**
     * @return List of Behaviors.
     */
    @Override
    public java.util.List<BehaviorEntry> getBehaviorsList() {
        // Returns the stored list itself, not a copy, so repeated calls on the same message see
        // the same list object.
        return behaviors_;
    }

    /**
     * @return List of Behaviors.
     */
    @Override
    public java.util.List<? extends BehaviorEntryOrBuilder> getBehaviorsOrBuilderList() {
        // Same list object as getBehaviorsList, typed for readers that accept either a message or
        // a builder; a BehaviorEntry satisfies BehaviorEntryOrBuilder directly.
        return behaviors_;
    }

    @Override
    public int getBehaviorsCount() {
        return behaviors_.size();
    }

    @Override
    public BehaviorEntry getBehaviors(int index) {
        // The index goes straight to the list, so an index outside 0 to getBehaviorsCount() - 1
        // throws IndexOutOfBoundsException.
        return behaviors_.get(index);
    }

    @Override
    public BehaviorEntryOrBuilder getBehaviorsOrBuilder(int index) {
        return behaviors_.get(index);
    }

    /**
     * Wire field number of the dataAccess list, which carries DataEntry items just like dataLeak;
     * only the field number tells the two lists apart on the wire.
     */
    public static final int DATAACCESS_FIELD_NUMBER = 2;

    /**
     * Holds DataEntry items under field 2. It follows the same never-null rule as behaviors_:
     * empty by default, unmodifiable after parsing.
     */
    private List<DataEntry> dataAccess_;

    @Override
    public java.util.List<DataEntry> getDataAccessList() {
        return dataAccess_;
    }

    @Override
    public java.util.List<? extends DataEntryOrBuilder> getDataAccessOrBuilderList() {
        return dataAccess_;
    }

    @Override
    public int getDataAccessCount() {
        return dataAccess_.size();
    }

    @Override
    public DataEntry getDataAccess(int index) {
        // Index rules match getBehaviors: an out-of-range index throws from the underlying list.
        return dataAccess_.get(index);
    }

    @Override
    public DataEntryOrBuilder getDataAccessOrBuilder(int index) {
        return dataAccess_.get(index);
    }

    /**
     * Wire field number of the dataLeak list, the second list of DataEntry items.
     */
    public static final int DATALEAK_FIELD_NUMBER = 3;

    /**
     * Shares the DataEntry element type with dataAccess_, so the two lists can only be told apart
     * by field number 3 versus 2.
     */
    private List<DataEntry> dataLeak_;

    @Override
    public java.util.List<DataEntry> getDataLeakList() {
        return dataLeak_;
    }

    @Override
    public java.util.List<? extends DataEntryOrBuilder> getDataLeakOrBuilderList() {
        return dataLeak_;
    }

    @Override
    public int getDataLeakCount() {
        return dataLeak_.size();
    }

    @Override
    public DataEntry getDataLeak(int index) {
        return dataLeak_.get(index);
    }

    @Override
    public DataEntryOrBuilder getDataLeakOrBuilder(int index) {
        return dataLeak_.get(index);
    }

    /**
     * Wire field number of the boolean flag. It is a varint field, so its tag is 4 << 3 | 0 = 32.
     */
    public static final int OFFICIAL_FIELD_NUMBER = 4;

    /**
     * Defaults to false. writeTo and getSerializedSize skip it while false, so a false flag takes
     * no bytes on the wire.
     */
    private boolean official_;

    @Override
    public boolean getOfficial() {
        return official_;
    }

    /**
     * Get an instance of the message builder.
     *
     * @return an instance of the message builder.
     */
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder takes its identity branch and returns a fresh empty Builder
        // without running a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Get an instance of the message builder initialized with the parameter
     * instance data.
     *
     * @param prototype Instance of the message.
     * @return an instance of the message builder.
     */
    public static Builder newBuilder(RetrieveApplicationReportResponse prototype) {
        // Starts empty and merges prototype. Because the builder's lists are empty, mergeFrom
        // adopts the prototype's non-empty lists by reference and copies them only on the
        // builder's first write.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code rasp.RetrieveApplicationReportResponse}
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RetrieveApplicationReportResponseOrBuilder {
        /**
         * Ownership flags: bit 0x1 covers behaviors_, 0x2 covers dataAccess_ and 0x4 covers
         * dataLeak_. A set bit means the list is a private ArrayList this builder may change in
         * place. A clear bit means the list may be shared with a message or immutable, so it must
         * be copied before any write.
         */
        private int bitField0_;

        private Builder() {
            // Eagerly creates field builders only if the library flag asks for it; otherwise the
            // lists stay in plain form until a nested builder is requested.
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(BuilderParent). The parent is notified through onChanged when
         * this builder changes, so an enclosing builder knows its nested data is dirty.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            // Returns the descriptor object held by LegacyProto for this message type; the
            // instance method getDescriptorForType returns the same object.
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            // When the library-wide alwaysUseFieldBuilders flag is set, all three lists are moved
            // into RepeatedFieldBuilderV3 form at once, so the plain-list branches of the
            // accessors are never taken for this builder.
            if (RetrieveApplicationReportResponse.alwaysUseFieldBuilders) {
                getBehaviorsFieldBuilder();
                getDataAccessFieldBuilder();
                getDataLeakFieldBuilder();
            }
        }

        /**
         * Starts as the immutable empty list. It becomes null once getBehaviorsFieldBuilder moves
         * its contents into behaviorsBuilder_, and from then on every access goes through the
         * field builder.
         */
        private List<BehaviorEntry> behaviors_ = Collections.emptyList();

        /**
         * Copy-on-write guard. Example: after mergeFrom adopts another message's three-item list,
         * bit 0x1 is clear. The first addBehaviors copies those items into a new ArrayList and
         * sets the bit, the add then writes to the copy, and later adds skip the copy. The other
         * message's list is left untouched.
         */
        private void ensureBehaviorsIsMutable() {
            if ((bitField0_ & 0x00000001) == 0) {
                behaviors_ = new ArrayList<>(behaviors_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Stays null until a nested-builder accessor, or the alwaysUseFieldBuilders flag, creates
         * it. While it is non-null it owns the list contents and behaviors_ is null.
         */
        private RepeatedFieldBuilderV3<BehaviorEntry, BehaviorEntry.Builder, BehaviorEntryOrBuilder> behaviorsBuilder_;

        /**
         * @return List of Behaviors.
         */
        @Override
        public java.util.List<BehaviorEntry> getBehaviorsList() {
            if (behaviorsBuilder_ == null) {
                // Wrapped as unmodifiable so callers cannot change the list behind the ownership
                // bit and the onChanged notification.
                return Collections.unmodifiableList(behaviors_);
            } else {
                return behaviorsBuilder_.getMessageList();
            }
        }

        /**
         * @return List of Behaviors.
         */
        @Override
        public java.util.List<? extends BehaviorEntryOrBuilder> getBehaviorsOrBuilderList() {
            // Reads the same data as getBehaviorsList but checks the field builder first. In
            // builder mode, elements may be live BehaviorEntry.Builder objects rather than built
            // entries.
            if (behaviorsBuilder_ != null) {
                return behaviorsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(behaviors_);
            }
        }

        @Override
        public int getBehaviorsCount() {
            if (behaviorsBuilder_ == null) {
                return behaviors_.size();
            } else {
                // In builder mode the count comes from the field builder, because behaviors_ is
                // null at that point.
                return behaviorsBuilder_.getCount();
            }
        }

        @Override
        public BehaviorEntry getBehaviors(int index) {
            if (behaviorsBuilder_ == null) {
                return behaviors_.get(index);
            } else {
                return behaviorsBuilder_.getMessage(index);
            }
        }

        public Builder setBehaviors(int index, BehaviorEntry value) {
            // Null is rejected before the copy-on-write step, so a rejected call leaves both the
            // list and its ownership bit unchanged.
            if (behaviorsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBehaviorsIsMutable();
                behaviors_.set(index, value);
                // Tells a parent builder, if any, that this builder changed, so cached state above
                // it is rebuilt.
                onChanged();
            } else {
                behaviorsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * Builds builderForValue right away and stores the resulting message, so later edits to
         * that builder do not reach the stored entry.
         */
        public Builder setBehaviors(int index, BehaviorEntry.Builder builderForValue) {
            if (behaviorsBuilder_ == null) {
                ensureBehaviorsIsMutable();
                behaviors_.set(index, builderForValue.build());
                onChanged();
            } else {
                behaviorsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends at the end. On the plain-list path, null throws NullPointerException before the
         * list is copied or changed.
         */
        public Builder addBehaviors(BehaviorEntry value) {
            if (behaviorsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBehaviorsIsMutable();
                behaviors_.add(value);
                onChanged();
            } else {
                behaviorsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Inserts at index and shifts later entries right. An index of getBehaviorsCount()
         * appends; anything larger, or negative, throws from the list.
         */
        public Builder addBehaviors(int index, BehaviorEntry value) {
            if (behaviorsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBehaviorsIsMutable();
                behaviors_.add(index, value);
                onChanged();
            } else {
                behaviorsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * Like setBehaviors with a builder, this snapshots builderForValue by calling build once,
         * so the appended entry does not track later builder edits.
         */
        public Builder addBehaviors(BehaviorEntry.Builder builderForValue) {
            if (behaviorsBuilder_ == null) {
                ensureBehaviorsIsMutable();
                behaviors_.add(builderForValue.build());
                onChanged();
            } else {
                behaviorsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addBehaviors(int index, BehaviorEntry.Builder builderForValue) {
            if (behaviorsBuilder_ == null) {
                ensureBehaviorsIsMutable();
                behaviors_.add(index, builderForValue.build());
                onChanged();
            } else {
                behaviorsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Makes the list private before the bulk add, so a list shared with a built or merged
         * message is never extended in place. Elements are appended in iteration order.
         */
        public Builder addAllBehaviors(Iterable<? extends BehaviorEntry> values) {
            if (behaviorsBuilder_ == null) {
                ensureBehaviorsIsMutable();
                AbstractMessageLite.Builder.addAll(values, behaviors_);
                onChanged();
            } else {
                behaviorsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Swaps in the shared empty list and clears the ownership bit instead of clearing in
         * place. The current list may still be shared with a message returned by buildPartial, and
         * clearing it in place would empty that message too.
         */
        public Builder clearBehaviors() {
            if (behaviorsBuilder_ == null) {
                behaviors_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
                onChanged();
            } else {
                behaviorsBuilder_.clear();
            }
            return this;
        }

        /**
         * Removes one entry and shifts later ones left. The copy happens first, so removing from a
         * list shared with a built message affects only this builder.
         */
        public Builder removeBehaviors(int index) {
            if (behaviorsBuilder_ == null) {
                ensureBehaviorsIsMutable();
                behaviors_.remove(index);
                onChanged();
            } else {
                behaviorsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Calling this moves the list into field-builder form for the rest of the builder's life;
         * the returned builder edits the entry in place and the change shows on the next build.
         */
        public BehaviorEntry.Builder getBehaviorsBuilder(int index) {
            return getBehaviorsFieldBuilder().getBuilder(index);
        }

        public BehaviorEntryOrBuilder getBehaviorsOrBuilder(int index) {
            if (behaviorsBuilder_ == null) {
                return behaviors_.get(index);
            } else {
                return behaviorsBuilder_.getMessageOrBuilder(index);
            }
        }

        public BehaviorEntry.Builder addBehaviorsBuilder() {
            // Appends an entry initialised from BehaviorEntry's default instance and returns its
            // live builder. Example: after setting a level through the returned builder, the next
            // build includes that entry with the level set.
            return getBehaviorsFieldBuilder().addBuilder(BehaviorEntry.getDefaultInstance());
        }

        public BehaviorEntry.Builder addBehaviorsBuilder(int index) {
            return getBehaviorsFieldBuilder().addBuilder(index, BehaviorEntry.getDefaultInstance());
        }

        /**
         * Returns the live builders for every entry, which forces field-builder mode just as
         * getBehaviorsBuilder does.
         */
        public java.util.List<BehaviorEntry.Builder> getBehaviorsBuilderList() {
            return getBehaviorsFieldBuilder().getBuilderList();
        }

        /**
         * Creating the field builder passes in the current list and whether it is privately owned
         * (bit 0x1), so the field builder knows if it must copy before changing it. behaviors_ is
         * then set to null so the stale plain list cannot be read or written by mistake.
         */
        private RepeatedFieldBuilderV3<BehaviorEntry, BehaviorEntry.Builder, BehaviorEntryOrBuilder> getBehaviorsFieldBuilder() {
            if (behaviorsBuilder_ == null) {
                behaviorsBuilder_ = new RepeatedFieldBuilderV3<>(behaviors_, ((bitField0_ & 0x00000001) != 0), getParentForChildren(), isClean());
                behaviors_ = null;
            }
            return behaviorsBuilder_;
        }

        /**
         * dataAccess_ follows the same two-state rule as behaviors_, with ownership bit 0x2. While
         * dataAccessBuilder_ is null this list is authoritative; after getDataAccessFieldBuilder
         * runs, it is null.
         */
        private List<DataEntry> dataAccess_ = Collections.emptyList();

        /**
         * Copies into a fresh ArrayList only when bit 0x2 is clear. Example: after buildPartial
         * hands the list to a message, the first setDataAccess copies it, so the earlier message
         * keeps its old contents.
         */
        private void ensureDataAccessIsMutable() {
            if ((bitField0_ & 0x00000002) == 0) {
                dataAccess_ = new ArrayList<>(dataAccess_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * Non-null only after a nested DataEntry builder has been requested for the dataAccess
         * list, or when alwaysUseFieldBuilders forced it.
         */
        private RepeatedFieldBuilderV3<DataEntry, DataEntry.Builder, DataEntryOrBuilder> dataAccessBuilder_;

        @Override
        public java.util.List<DataEntry> getDataAccessList() {
            if (dataAccessBuilder_ == null) {
                // Returns an unmodifiable view, so writes must go through the builder methods and
                // their ownership tracking.
                return Collections.unmodifiableList(dataAccess_);
            } else {
                return dataAccessBuilder_.getMessageList();
            }
        }

        @Override
        public java.util.List<? extends DataEntryOrBuilder> getDataAccessOrBuilderList() {
            // The order of checks is reversed compared with getDataAccessList, but the choice is
            // the same: the field builder when present, otherwise a view of the plain list.
            if (dataAccessBuilder_ != null) {
                return dataAccessBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(dataAccess_);
            }
        }

        @Override
        public int getDataAccessCount() {
            if (dataAccessBuilder_ == null) {
                return dataAccess_.size();
            } else {
                return dataAccessBuilder_.getCount();
            }
        }

        @Override
        public DataEntry getDataAccess(int index) {
            if (dataAccessBuilder_ == null) {
                return dataAccess_.get(index);
            } else {
                return dataAccessBuilder_.getMessage(index);
            }
        }

        /**
         * Replaces the entry at index. The index must already exist, since the list's set throws
         * for an index equal to the current size.
         */
        public Builder setDataAccess(int index, DataEntry value) {
            if (dataAccessBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataAccessIsMutable();
                dataAccess_.set(index, value);
                onChanged();
            } else {
                dataAccessBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * The value is built before it is stored, so an uninitialised builder would throw from
         * build; DataEntry has no required fields, so isInitialized lets it through.
         */
        public Builder setDataAccess(int index, DataEntry.Builder builderForValue) {
            if (dataAccessBuilder_ == null) {
                ensureDataAccessIsMutable();
                dataAccess_.set(index, builderForValue.build());
                onChanged();
            } else {
                dataAccessBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends one DataEntry, rejecting null before the list is copied on first write.
         */
        public Builder addDataAccess(DataEntry value) {
            if (dataAccessBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataAccessIsMutable();
                dataAccess_.add(value);
                onChanged();
            } else {
                dataAccessBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Insert position rules come from the list: 0 to getDataAccessCount() inclusive is
         * accepted, anything else throws.
         */
        public Builder addDataAccess(int index, DataEntry value) {
            if (dataAccessBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataAccessIsMutable();
                dataAccess_.add(index, value);
                onChanged();
            } else {
                dataAccessBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * Stores a built snapshot of builderForValue at the end of the list.
         */
        public Builder addDataAccess(DataEntry.Builder builderForValue) {
            if (dataAccessBuilder_ == null) {
                ensureDataAccessIsMutable();
                dataAccess_.add(builderForValue.build());
                onChanged();
            } else {
                dataAccessBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Inserts a built snapshot of builderForValue at the given index.
         */
        public Builder addDataAccess(int index, DataEntry.Builder builderForValue) {
            if (dataAccessBuilder_ == null) {
                ensureDataAccessIsMutable();
                dataAccess_.add(index, builderForValue.build());
                onChanged();
            } else {
                dataAccessBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Bulk-appends after making the list private. In builder mode, addAllMessages on the field
         * builder does the same job.
         */
        public Builder addAllDataAccess(Iterable<? extends DataEntry> values) {
            if (dataAccessBuilder_ == null) {
                ensureDataAccessIsMutable();
                AbstractMessageLite.Builder.addAll(values, dataAccess_);
                onChanged();
            } else {
                dataAccessBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Resets to the shared empty list and clears bit 0x2, leaving any list already handed to a
         * built message intact.
         */
        public Builder clearDataAccess() {
            if (dataAccessBuilder_ == null) {
                dataAccess_ = Collections.emptyList();
                bitField0_ &= ~0x00000002;
                onChanged();
            } else {
                dataAccessBuilder_.clear();
            }
            return this;
        }

        /**
         * Copies before removing, so a list shared with a built message is never shortened in
         * place.
         */
        public Builder removeDataAccess(int index) {
            if (dataAccessBuilder_ == null) {
                ensureDataAccessIsMutable();
                dataAccess_.remove(index);
                onChanged();
            } else {
                dataAccessBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Returns a live builder for one entry and switches dataAccess into field-builder mode for
         * good.
         */
        public DataEntry.Builder getDataAccessBuilder(int index) {
            return getDataAccessFieldBuilder().getBuilder(index);
        }

        @Override
        public DataEntryOrBuilder getDataAccessOrBuilder(int index) {
            if (dataAccessBuilder_ == null) {
                return dataAccess_.get(index);
            } else {
                return dataAccessBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * Appends an entry copied from DataEntry's default instance and returns its live builder
         * for in-place editing.
         */
        public DataEntry.Builder addDataAccessBuilder() {
            return getDataAccessFieldBuilder().addBuilder(DataEntry.getDefaultInstance());
        }

        public DataEntry.Builder addDataAccessBuilder(int index) {
            return getDataAccessFieldBuilder().addBuilder(index, DataEntry.getDefaultInstance());
        }

        /**
         * Returns live builders for every dataAccess entry; requesting them forces field-builder
         * mode.
         */
        public java.util.List<DataEntry.Builder> getDataAccessBuilderList() {
            return getDataAccessFieldBuilder().getBuilderList();
        }

        /**
         * Moves dataAccess_ into a RepeatedFieldBuilderV3, passing ownership bit 0x2 so a shared
         * list is copied before the first change, then sets the plain field to null.
         */
        private RepeatedFieldBuilderV3<DataEntry, DataEntry.Builder, DataEntryOrBuilder> getDataAccessFieldBuilder() {
            if (dataAccessBuilder_ == null) {
                dataAccessBuilder_ = new RepeatedFieldBuilderV3<>(dataAccess_, ((bitField0_ & 0x00000002) != 0), getParentForChildren(), isClean());
                dataAccess_ = null;
            }
            return dataAccessBuilder_;
        }

        /**
         * dataLeak_ follows the same scheme as the other two lists, using ownership bit 0x4.
         */
        private List<DataEntry> dataLeak_ = Collections.emptyList();

        /**
         * Example: bitField0_ = 0x3 (behaviors and dataAccess private, dataLeak not). The first
         * write to dataLeak copies the list and sets bitField0_ to 0x7.
         */
        private void ensureDataLeakIsMutable() {
            if ((bitField0_ & 0x00000004) == 0) {
                dataLeak_ = new ArrayList<>(dataLeak_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Field-builder form of dataLeak. While it is non-null, dataLeak_ is null and every
         * accessor below goes through it.
         */
        private RepeatedFieldBuilderV3<DataEntry, DataEntry.Builder, DataEntryOrBuilder> dataLeakBuilder_;

        @Override
        public java.util.List<DataEntry> getDataLeakList() {
            if (dataLeakBuilder_ == null) {
                // An unmodifiable view of the plain list; the builder's own add, set, remove and
                // clear methods are the only ways to change it.
                return Collections.unmodifiableList(dataLeak_);
            } else {
                return dataLeakBuilder_.getMessageList();
            }
        }

        @Override
        public java.util.List<? extends DataEntryOrBuilder> getDataLeakOrBuilderList() {
            if (dataLeakBuilder_ != null) {
                return dataLeakBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(dataLeak_);
            }
        }

        @Override
        public int getDataLeakCount() {
            // Count comes from whichever of the two forms is currently live.
            if (dataLeakBuilder_ == null) {
                return dataLeak_.size();
            } else {
                return dataLeakBuilder_.getCount();
            }
        }

        @Override
        public DataEntry getDataLeak(int index) {
            if (dataLeakBuilder_ == null) {
                return dataLeak_.get(index);
            } else {
                return dataLeakBuilder_.getMessage(index);
            }
        }

        /**
         * Overwrites an existing entry after a null check and a copy-on-write.
         */
        public Builder setDataLeak(int index, DataEntry value) {
            if (dataLeakBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataLeakIsMutable();
                dataLeak_.set(index, value);
                onChanged();
            } else {
                dataLeakBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * Stores builderForValue.build() in place of the entry at index.
         */
        public Builder setDataLeak(int index, DataEntry.Builder builderForValue) {
            if (dataLeakBuilder_ == null) {
                ensureDataLeakIsMutable();
                dataLeak_.set(index, builderForValue.build());
                onChanged();
            } else {
                dataLeakBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends a DataEntry. A null value throws NullPointerException and leaves the list
         * unchanged.
         */
        public Builder addDataLeak(DataEntry value) {
            if (dataLeakBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataLeakIsMutable();
                dataLeak_.add(value);
                onChanged();
            } else {
                dataLeakBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Inserts at index. Later entries shift one place to the right.
         */
        public Builder addDataLeak(int index, DataEntry value) {
            if (dataLeakBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDataLeakIsMutable();
                dataLeak_.add(index, value);
                onChanged();
            } else {
                dataLeakBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * Appends a built snapshot; the builder passed in can be reused without affecting the
         * stored entry.
         */
        public Builder addDataLeak(DataEntry.Builder builderForValue) {
            if (dataLeakBuilder_ == null) {
                ensureDataLeakIsMutable();
                dataLeak_.add(builderForValue.build());
                onChanged();
            } else {
                dataLeakBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Inserts a built snapshot at index, with the same index range as addDataLeak(int,
         * DataEntry).
         */
        public Builder addDataLeak(int index, DataEntry.Builder builderForValue) {
            if (dataLeakBuilder_ == null) {
                ensureDataLeakIsMutable();
                dataLeak_.add(index, builderForValue.build());
                onChanged();
            } else {
                dataLeakBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Copies if the list is shared, then appends every element of values in order.
         */
        public Builder addAllDataLeak(Iterable<? extends DataEntry> values) {
            if (dataLeakBuilder_ == null) {
                ensureDataLeakIsMutable();
                AbstractMessageLite.Builder.addAll(values, dataLeak_);
                onChanged();
            } else {
                dataLeakBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Swaps in an empty list rather than clearing in place, so messages built earlier keep
         * their dataLeak entries.
         */
        public Builder clearDataLeak() {
            if (dataLeakBuilder_ == null) {
                dataLeak_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
                onChanged();
            } else {
                dataLeakBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes the list private, then removes the entry at index. An invalid index throws from
         * the list.
         */
        public Builder removeDataLeak(int index) {
            if (dataLeakBuilder_ == null) {
                ensureDataLeakIsMutable();
                dataLeak_.remove(index);
                onChanged();
            } else {
                dataLeakBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Forces field-builder mode and returns the live builder of one existing entry.
         */
        public DataEntry.Builder getDataLeakBuilder(int index) {
            return getDataLeakFieldBuilder().getBuilder(index);
        }

        @Override
        public DataEntryOrBuilder getDataLeakOrBuilder(int index) {
            if (dataLeakBuilder_ == null) {
                return dataLeak_.get(index);
            } else {
                return dataLeakBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * Appends a default DataEntry and returns its live builder.
         */
        public DataEntry.Builder addDataLeakBuilder() {
            return getDataLeakFieldBuilder().addBuilder(DataEntry.getDefaultInstance());
        }

        public DataEntry.Builder addDataLeakBuilder(int index) {
            return getDataLeakFieldBuilder().addBuilder(index, DataEntry.getDefaultInstance());
        }

        /**
         * Forces field-builder mode and returns the list of live entry builders.
         */
        public java.util.List<DataEntry.Builder> getDataLeakBuilderList() {
            return getDataLeakFieldBuilder().getBuilderList();
        }

        /**
         * Hands dataLeak_ and its ownership bit 0x4 to a new RepeatedFieldBuilderV3, then sets the
         * plain list to null.
         */
        private RepeatedFieldBuilderV3<DataEntry, DataEntry.Builder, DataEntryOrBuilder> getDataLeakFieldBuilder() {
            if (dataLeakBuilder_ == null) {
                dataLeakBuilder_ = new RepeatedFieldBuilderV3<>(dataLeak_, ((bitField0_ & 0x00000004) != 0), getParentForChildren(), isClean());
                dataLeak_ = null;
            }
            return dataLeakBuilder_;
        }

        /**
         * Plain boolean with no ownership bit; buildPartial copies it by value.
         */
        private boolean official_;

        @Override
        public boolean getOfficial() {
            return official_;
        }

        public Builder setOfficial(boolean value) {
            official_ = value;
            // Marks the builder dirty, so a parent builder holding this one rebuilds before its
            // next build.
            onChanged();
            return this;
        }

        public Builder clearOfficial() {
            official_ = false;
            onChanged();
            return this;
        }

        /**
         * Returns every field to its default. Each list is reset in whichever form is live: a
         * plain list is swapped for the empty list with its bit cleared, and a field builder is
         * emptied in place.
         */
        @Override
        public Builder clear() {
            // Lets the base builder reset the state it holds, such as unknown fields, before this
            // class resets its own fields.
            super.clear();
            if (behaviorsBuilder_ == null) {
                behaviors_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
            } else {
                behaviorsBuilder_.clear();
            }
            if (dataAccessBuilder_ == null) {
                dataAccess_ = Collections.emptyList();
                bitField0_ &= ~0x00000002;
            } else {
                dataAccessBuilder_.clear();
            }
            if (dataLeakBuilder_ == null) {
                dataLeak_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
            } else {
                dataLeakBuilder_.clear();
            }
            official_ = false;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // The accessor table backs reflective calls such as setField and clearField. It is set
            // up on first use for this message class and its Builder.
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(RetrieveApplicationReportResponse.class, Builder.class);
        }

        @Override
        public RetrieveApplicationReportResponse getDefaultInstanceForType() {
            return RetrieveApplicationReportResponse.getDefaultInstance();
        }

        @Override
        public RetrieveApplicationReportResponse build() {
            // This message has no required fields and isInitialized never returns false here, so
            // build behaves like buildPartial in practice.
            RetrieveApplicationReportResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RetrieveApplicationReportResponse buildPartial() {
            // Hands each plain list to the result and clears its ownership bit, so the message and
            // the builder share one list. Example: build, then addBehaviors. The add sees bit 0x1
            // clear, copies first, and the built message keeps its old behaviors.
            RetrieveApplicationReportResponse result = new RetrieveApplicationReportResponse(this);
            if (behaviorsBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    // Wrapped before sharing, so code holding the message cannot change the list
                    // the builder still refers to.
                    behaviors_ = Collections.unmodifiableList(behaviors_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.behaviors_ = behaviors_;
            } else {
                // In builder mode the field builder produces the list for the message.
                result.behaviors_ = behaviorsBuilder_.build();
            }
            if (dataAccessBuilder_ == null) {
                if (((bitField0_ & 0x00000002) != 0)) {
                    dataAccess_ = Collections.unmodifiableList(dataAccess_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.dataAccess_ = dataAccess_;
            } else {
                result.dataAccess_ = dataAccessBuilder_.build();
            }
            if (dataLeakBuilder_ == null) {
                if (((bitField0_ & 0x00000004) != 0)) {
                    dataLeak_ = Collections.unmodifiableList(dataLeak_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.dataLeak_ = dataLeak_;
            } else {
                result.dataLeak_ = dataLeakBuilder_.build();
            }
            result.official_ = official_;
            // Tells the base builder a message was produced, which affects how later changes are
            // reported to a parent builder.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of this exact type takes the field-by-field merge below. Any other Message
            // goes through the base class's reflective merge, which matches fields through
            // descriptors.
            if (other instanceof RetrieveApplicationReportResponse) {
                return mergeFrom((RetrieveApplicationReportResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merge rules: lists are concatenated, this builder's entries first, and official is
         * copied only when the other message has it set to true. Example: merging {official=true,
         * 2 behaviors} with {official=false, 1 behavior} gives official=true and 3 behaviors.
         */
        public Builder mergeFrom(RetrieveApplicationReportResponse other) {
            // Merging the shared default instance changes nothing, so the method returns before
            // any work.
            if (other == RetrieveApplicationReportResponse.getDefaultInstance()) {
                return this;
            }
            if (behaviorsBuilder_ == null) {
                if (!other.behaviors_.isEmpty()) {
                    // When this builder's list is empty, it adopts the other message's list by
                    // reference instead of copying it. The ownership bit is cleared so the first
                    // later write makes a private copy.
                    if (behaviors_.isEmpty()) {
                        behaviors_ = other.behaviors_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureBehaviorsIsMutable();
                        behaviors_.addAll(other.behaviors_);
                    }
                    onChanged();
                }
            } else {
                if (!other.behaviors_.isEmpty()) {
                    // An empty field builder is discarded so the other list can be adopted by
                    // reference, the same way as on the plain path. The field builder is only
                    // recreated when the library flag insists on it.
                    if (behaviorsBuilder_.isEmpty()) {
                        behaviorsBuilder_.dispose();
                        behaviorsBuilder_ = null;
                        behaviors_ = other.behaviors_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        behaviorsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getBehaviorsFieldBuilder() : null;
                    } else {
                        // A non-empty field builder gets the other entries appended after its own.
                        behaviorsBuilder_.addAllMessages(other.behaviors_);
                    }
                }
            }
            if (dataAccessBuilder_ == null) {
                if (!other.dataAccess_.isEmpty()) {
                    // The same adopt-or-append choice as for behaviors, using ownership bit 0x2
                    // for dataAccess.
                    if (dataAccess_.isEmpty()) {
                        dataAccess_ = other.dataAccess_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureDataAccessIsMutable();
                        dataAccess_.addAll(other.dataAccess_);
                    }
                    onChanged();
                }
            } else {
                if (!other.dataAccess_.isEmpty()) {
                    // dataAccess in builder mode: an empty field builder is dropped and replaced
                    // by the adopted list.
                    if (dataAccessBuilder_.isEmpty()) {
                        dataAccessBuilder_.dispose();
                        dataAccessBuilder_ = null;
                        dataAccess_ = other.dataAccess_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        dataAccessBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getDataAccessFieldBuilder() : null;
                    } else {
                        dataAccessBuilder_.addAllMessages(other.dataAccess_);
                    }
                }
            }
            if (dataLeakBuilder_ == null) {
                if (!other.dataLeak_.isEmpty()) {
                    // The same adopt-or-append choice for dataLeak, using ownership bit 0x4.
                    if (dataLeak_.isEmpty()) {
                        dataLeak_ = other.dataLeak_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureDataLeakIsMutable();
                        dataLeak_.addAll(other.dataLeak_);
                    }
                    onChanged();
                }
            } else {
                if (!other.dataLeak_.isEmpty()) {
                    // dataLeak in builder mode, handled the same way as the other two lists.
                    if (dataLeakBuilder_.isEmpty()) {
                        dataLeakBuilder_.dispose();
                        dataLeakBuilder_ = null;
                        dataLeak_ = other.dataLeak_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        dataLeakBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getDataLeakFieldBuilder() : null;
                    } else {
                        dataLeakBuilder_.addAllMessages(other.dataLeak_);
                    }
                }
            }
            // A false flag counts as unset, so a merge can set official to true but never back to
            // false.
            if (other.getOfficial() != false) {
                setOfficial(other.getOfficial());
            }
            // Unknown fields are merged as well, so numbers this class does not recognise survive
            // a merge.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Nothing here is required, so a builder in any state is ready to build.
            return true;
        }

        /**
         * Reads one message from the stream and merges it into this builder. If parsing fails, the
         * finally block still merges the part read before the error and then the exception is
         * rethrown. The builder therefore keeps those fields even though the call throws.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            RetrieveApplicationReportResponse parsedMessage = null;
            try {
                parsedMessage = RetrieveApplicationReportResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException exception) {
                parsedMessage = (RetrieveApplicationReportResponse) exception.getUnfinishedMessage();
                // Reports the failure as the underlying IOException when there is one, rather than
                // the protobuf wrapper exception.
                throw exception.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * The immutable empty lists make a freshly constructed message, including DEFAULT_INSTANCE,
     * safe to read without null checks.
     */
    private RetrieveApplicationReportResponse() {
        behaviors_ = Collections.emptyList();
        dataAccess_ = Collections.emptyList();
        dataLeak_ = Collections.emptyList();
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new RetrieveApplicationReportResponse();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tag after tag until the end of input. Each tag is the field number shifted left by
     * three, combined with the wire type. Examples: 10 = 1 << 3 | 2 is a length-delimited
     * behaviors entry, 18 is dataAccess, 26 is dataLeak and 32 = 4 << 3 | 0 is the varint flag.
     */
    private RetrieveApplicationReportResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry fails fast here, before any bytes are read.
        Objects.requireNonNull(extensionRegistry);
        // Local bits mark which lists have already been replaced by a fresh ArrayList. The first
        // occurrence of a field allocates its list and later occurrences append, so entries keep
        // their wire order.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch(tag) {
                    // A tag of 0 means the input is exhausted, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    case 10:
                        {
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                behaviors_ = new ArrayList<BehaviorEntry>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Each occurrence of the field carries one length-prefixed
                            // BehaviorEntry, parsed by that type's own parser and appended.
                            behaviors_.add(input.readMessage(BehaviorEntry.parser(), extensionRegistry));
                            break;
                        }
                    case 18:
                        {
                            if ((mutable_bitField0_ & 0x00000002) == 0) {
                                dataAccess_ = new ArrayList<DataEntry>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // DataEntry items for field 2 use the same nested parser as field 3;
                            // only the tag decides which list gets them.
                            dataAccess_.add(input.readMessage(DataEntry.parser(), extensionRegistry));
                            break;
                        }
                    case 26:
                        {
                            if ((mutable_bitField0_ & 0x00000004) == 0) {
                                dataLeak_ = new ArrayList<DataEntry>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // Field-3 entries go to dataLeak_, in the order they appear on the
                            // wire.
                            dataLeak_.add(input.readMessage(DataEntry.parser(), extensionRegistry));
                            break;
                        }
                    case 32:
                        {
                            // If field 4 appears more than once, the last value read wins.
                            official_ = input.readBool();
                            break;
                        }
                    default:
                        {
                            // Unrecognised fields are kept in unknownFields, so a message with
                            // newer fields can be re-serialised without losing them. A false
                            // return, such as at an end-group tag, stops the loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                }
            }
        } catch (InvalidProtocolBufferException exception) {
            // The partly filled message is attached to the exception, which is what
            // Builder.mergeFrom reads through getUnfinishedMessage.
            throw exception.setUnfinishedMessage(this);
        } catch (UninitializedMessageException exception) {
            // Turned into InvalidProtocolBufferException so callers only need to handle one
            // exception type for bad input.
            throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(this);
        } catch (IOException exception) {
            // Other I/O failures are wrapped as well, again carrying the partial message.
            throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. The lists that were filled are made
            // unmodifiable even in the partial message attached to an exception.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                behaviors_ = Collections.unmodifiableList(behaviors_);
            }
            if ((mutable_bitField0_ & 0x00000002) != 0) {
                dataAccess_ = Collections.unmodifiableList(dataAccess_);
            }
            if ((mutable_bitField0_ & 0x00000004) != 0) {
                dataLeak_ = Collections.unmodifiableList(dataLeak_);
            }
            // Unknown fields collected so far are frozen onto the message before the constructor
            // ends.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The parseWithIOException helpers run PARSER and rethrow an underlying IOException itself
     * instead of wrapping it.
     */
    public static RetrieveApplicationReportResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RetrieveApplicationReportResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static RetrieveApplicationReportResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RetrieveApplicationReportResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Delimited parsing first reads a varint length, then parses exactly that many bytes, so
     * several messages can follow one another on one stream.
     */
    public static RetrieveApplicationReportResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static RetrieveApplicationReportResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Parses a complete in-memory buffer. Malformed bytes throw InvalidProtocolBufferException.
     */
    public static RetrieveApplicationReportResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrieveApplicationReportResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RetrieveApplicationReportResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrieveApplicationReportResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RetrieveApplicationReportResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrieveApplicationReportResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * @return the default instance of the message.
     */
    public static RetrieveApplicationReportResponse getDefaultInstance() {
        // Returns the single shared empty instance, with no fields set and empty lists.
        return DEFAULT_INSTANCE;
    }

    /**
     * @return The parser for this message type.
     */
    public static Parser<RetrieveApplicationReportResponse> parser() {
        // Exposes PARSER for nested reads and for callers that parse by hand.
        return PARSER;
    }

    @Override
    public Parser<RetrieveApplicationReportResponse> getParserForType() {
        return PARSER;
    }

    /**
     * @return Return the default instance of this message.
     */
    @Override
    public RetrieveApplicationReportResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // Looks up this message's descriptor in LegacyProto. The nested enums find their own
        // descriptors through it by position.
        return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_descriptor;
    }

    /**
     * Codes for the BehaviorEntry.behavior field. Wire numbers 0 to 25 map to named constants. Any
     * other number read from the wire is kept as a raw int in the entry and shows up through
     * getBehavior as UNRECOGNIZED.
     */
    public enum Behavior implements ProtocolMessageEnum {
        /**
         * <code>NO_BEHAVIOR = 0;</code>
         */
        NO_BEHAVIOR(0),
        /**
         * <code>ROOTKIT = 1;</code>
         */
        ROOTKIT(1),
        /**
         * <code>KEYLOGGER = 2;</code>
         */
        KEYLOGGER(2),
        /**
         * <code>RANSOMWARE = 3;</code>
         */
        RANSOMWARE(3),
        /**
         * <code>SCREENLOGGER = 4;</code>
         */
        SCREENLOGGER(4),
        /**
         * <code>SPYWARE = 5;</code>
         */
        SPYWARE(5),
        /**
         * <code>TRACKER = 6;</code>
         */
        TRACKER(6),
        /**
         * <code>LOAD_EXTERNAL_CODE = 7;</code>
         */
        LOAD_EXTERNAL_CODE(7),
        /**
         * <code>MANAGE_PROCESSES = 8;</code>
         */
        MANAGE_PROCESSES(8),
        /**
         * <code>REBOOT = 9;</code>
         */
        REBOOT(9),
        /**
         * <code>POWER_MANAGER = 10;</code>
         */
        POWER_MANAGER(10),
        /**
         * <code>VIBRATOR = 11;</code>
         */
        VIBRATOR(11),
        /**
         * <code>READ_MESSAGE = 12;</code>
         */
        READ_MESSAGE(12),
        /**
         * <code>READ_CALL = 13;</code>
         */
        READ_CALL(13),
        /**
         * <code>MAKE_MESSAGE = 14;</code>
         */
        MAKE_MESSAGE(14),
        /**
         * <code>MAKE_CALL = 15;</code>
         */
        MAKE_CALL(15),
        /**
         * <code>HIDE_ICON = 16;</code>
         */
        HIDE_ICON(16),
        /**
         * <code>LOCK_DEVICE = 17;</code>
         */
        LOCK_DEVICE(17),
        /**
         * <code>RESET_UNLOCK_PASSWORD = 18;</code>
         */
        RESET_UNLOCK_PASSWORD(18),
        /**
         * <code>WIPE_DATA = 19;</code>
         */
        WIPE_DATA(19),
        /**
         * <code>DELETE_DATA_FROM_SENSITIVE_LOCATION = 20;</code>
         */
        DELETE_DATA_FROM_SENSITIVE_LOCATION(20),
        /**
         * <code>INSTALL_OTHER_APPLICATION = 21;</code>
         */
        INSTALL_OTHER_APPLICATION(21),
        /**
         * <code>UNINSTALL_OTHER_APPLICATION = 22;</code>
         */
        UNINSTALL_OTHER_APPLICATION(22),
        /**
         * <code>OVERLAY = 23;</code>
         */
        OVERLAY(23),
        /**
         * <code>VIRUS = 24;</code>
         */
        VIRUS(24),
        /**
         * <code>HIGH_OBFUSCATION_RATE = 25;</code>
         */
        HIGH_OBFUSCATION_RATE(25),
        /**
         * Stands for wire numbers this enum does not list. It has no number and no descriptor of
         * its own, so getNumber and getValueDescriptor throw for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>NO_BEHAVIOR = 0;</code>
         */
        public static final int NO_BEHAVIOR_VALUE = 0;

        /**
         * <code>ROOTKIT = 1;</code>
         */
        public static final int ROOTKIT_VALUE = 1;

        /**
         * <code>KEYLOGGER = 2;</code>
         */
        public static final int KEYLOGGER_VALUE = 2;

        /**
         * <code>RANSOMWARE = 3;</code>
         */
        public static final int RANSOMWARE_VALUE = 3;

        /**
         * <code>SCREENLOGGER = 4;</code>
         */
        public static final int SCREENLOGGER_VALUE = 4;

        /**
         * <code>SPYWARE = 5;</code>
         */
        public static final int SPYWARE_VALUE = 5;

        /**
         * <code>TRACKER = 6;</code>
         */
        public static final int TRACKER_VALUE = 6;

        /**
         * <code>LOAD_EXTERNAL_CODE = 7;</code>
         */
        public static final int LOAD_EXTERNAL_CODE_VALUE = 7;

        /**
         * <code>MANAGE_PROCESSES = 8;</code>
         */
        public static final int MANAGE_PROCESSES_VALUE = 8;

        /**
         * <code>REBOOT = 9;</code>
         */
        public static final int REBOOT_VALUE = 9;

        /**
         * <code>POWER_MANAGER = 10;</code>
         */
        public static final int POWER_MANAGER_VALUE = 10;

        /**
         * <code>VIBRATOR = 11;</code>
         */
        public static final int VIBRATOR_VALUE = 11;

        /**
         * <code>READ_MESSAGE = 12;</code>
         */
        public static final int READ_MESSAGE_VALUE = 12;

        /**
         * <code>READ_CALL = 13;</code>
         */
        public static final int READ_CALL_VALUE = 13;

        /**
         * <code>MAKE_MESSAGE = 14;</code>
         */
        public static final int MAKE_MESSAGE_VALUE = 14;

        /**
         * <code>MAKE_CALL = 15;</code>
         */
        public static final int MAKE_CALL_VALUE = 15;

        /**
         * <code>HIDE_ICON = 16;</code>
         */
        public static final int HIDE_ICON_VALUE = 16;

        /**
         * <code>LOCK_DEVICE = 17;</code>
         */
        public static final int LOCK_DEVICE_VALUE = 17;

        /**
         * <code>RESET_UNLOCK_PASSWORD = 18;</code>
         */
        public static final int RESET_UNLOCK_PASSWORD_VALUE = 18;

        /**
         * <code>WIPE_DATA = 19;</code>
         */
        public static final int WIPE_DATA_VALUE = 19;

        /**
         * <code>DELETE_DATA_FROM_SENSITIVE_LOCATION = 20;</code>
         */
        public static final int DELETE_DATA_FROM_SENSITIVE_LOCATION_VALUE = 20;

        /**
         * <code>INSTALL_OTHER_APPLICATION = 21;</code>
         */
        public static final int INSTALL_OTHER_APPLICATION_VALUE = 21;

        /**
         * <code>UNINSTALL_OTHER_APPLICATION = 22;</code>
         */
        public static final int UNINSTALL_OTHER_APPLICATION_VALUE = 22;

        /**
         * <code>OVERLAY = 23;</code>
         */
        public static final int OVERLAY_VALUE = 23;

        /**
         * <code>VIRUS = 24;</code>
         */
        public static final int VIRUS_VALUE = 24;

        /**
         * <code>HIGH_OBFUSCATION_RATE = 25;</code>
         */
        public static final int HIGH_OBFUSCATION_RATE_VALUE = 25;

        /**
         * Example: SPYWARE.getNumber() returns 5, while UNRECOGNIZED.getNumber() throws
         * IllegalArgumentException. This is why the builders' setBehavior rejects UNRECOGNIZED and
         * only setBehaviorValue can store an unlisted number.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Behavior valueOf(int value) {
            // Kept for older callers; the message getters still reach forNumber through it.
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant, or to null when the number is not listed. The
         * message getters turn that null into UNRECOGNIZED. Example: forNumber(3) gives RANSOMWARE
         * and forNumber(99) gives null.
         */
        public static Behavior forNumber(int value) {
            switch(value) {
                case 0:
                    return NO_BEHAVIOR;
                case 1:
                    return ROOTKIT;
                case 2:
                    return KEYLOGGER;
                case 3:
                    return RANSOMWARE;
                case 4:
                    return SCREENLOGGER;
                case 5:
                    return SPYWARE;
                case 6:
                    return TRACKER;
                case 7:
                    return LOAD_EXTERNAL_CODE;
                case 8:
                    return MANAGE_PROCESSES;
                case 9:
                    return REBOOT;
                case 10:
                    return POWER_MANAGER;
                case 11:
                    return VIBRATOR;
                case 12:
                    return READ_MESSAGE;
                case 13:
                    return READ_CALL;
                case 14:
                    return MAKE_MESSAGE;
                case 15:
                    return MAKE_CALL;
                case 16:
                    return HIDE_ICON;
                case 17:
                    return LOCK_DEVICE;
                case 18:
                    return RESET_UNLOCK_PASSWORD;
                case 19:
                    return WIPE_DATA;
                case 20:
                    return DELETE_DATA_FROM_SENSITIVE_LOCATION;
                case 21:
                    return INSTALL_OTHER_APPLICATION;
                case 22:
                    return UNINSTALL_OTHER_APPLICATION;
                case 23:
                    return OVERLAY;
                case 24:
                    return VIRUS;
                case 25:
                    return HIGH_OBFUSCATION_RATE;
                default:
                    // Null here, not UNRECOGNIZED; callers decide how to treat unknown numbers.
                    return null;
            }
        }

        /**
         * Lets library code turn numbers into constants without reflection.
         */
        public static Internal.EnumLiteMap<Behavior> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * The map just forwards to forNumber, so it also returns null for unlisted numbers.
         */
        private static final Internal.EnumLiteMap<Behavior> internalValueMap = new Internal.EnumLiteMap<Behavior>() {

            public Behavior findValueByNumber(int number) {
                return Behavior.forNumber(number);
            }
        };

        /**
         * Uses the constant's ordinal as its index in the descriptor's value list. This relies on
         * the constants being declared in the same order as the descriptor values.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // UNRECOGNIZED is declared last and rejected above, so the ordinal used here always
            // falls within the descriptor's values.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Behavior is the first enum nested in the message descriptor, hence index 0.
            return RetrieveApplicationReportResponse.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once so valueOf(descriptor) can index by position without cloning the values
         * array on every call.
         */
        private static final Behavior[] VALUES = values();

        /**
         * A descriptor from another enum type is rejected. An index of -1 maps to UNRECOGNIZED,
         * and every other index selects the constant at that position.
         */
        public static Behavior valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * The wire number given in the constructor; UNRECOGNIZED carries -1, which getNumber never
         * returns.
         */
        private final int value;

        private Behavior(int value) {
            this.value = value;
        }
    }

    /**
     * Codes for the DataEntry.data field. Numbers 0 to 17 are named, and any other number read
     * from the wire is reported as UNRECOGNIZED while the raw value stays in the entry.
     */
    public enum Data implements ProtocolMessageEnum {
        /**
         * <code>NO_DATA = 0;</code>
         */
        NO_DATA(0),
        /**
         * <code>USER_RECORDINGS = 1;</code>
         */
        USER_RECORDINGS(1),
        /**
         * <code>USER_FILES = 2;</code>
         */
        USER_FILES(2),
        /**
         * <code>USER_MESSAGES = 3;</code>
         */
        USER_MESSAGES(3),
        /**
         * <code>USER_HABITS = 4;</code>
         */
        USER_HABITS(4),
        /**
         * <code>USER_CONTACT_INFO = 5;</code>
         */
        USER_CONTACT_INFO(5),
        /**
         * <code>USER_CALL_LOGS = 6;</code>
         */
        USER_CALL_LOGS(6),
        /**
         * <code>USER_GEOLOCATION = 7;</code>
         */
        USER_GEOLOCATION(7),
        /**
         * <code>PHONE_DEVICE_ID = 8;</code>
         */
        PHONE_DEVICE_ID(8),
        /**
         * <code>PHONE_DEVICE_INFO = 9;</code>
         */
        PHONE_DEVICE_INFO(9),
        /**
         * <code>PHONE_NETWORK = 10;</code>
         */
        PHONE_NETWORK(10),
        /**
         * <code>PHONE_HARDWARE = 11;</code>
         */
        PHONE_HARDWARE(11),
        /**
         * <code>PHONE_CACHE = 12;</code>
         */
        PHONE_CACHE(12),
        /**
         * <code>APPLICATION_DATA = 13;</code>
         */
        APPLICATION_DATA(13),
        /**
         * <code>APPLICATION_MESSAGES = 14;</code>
         */
        APPLICATION_MESSAGES(14),
        /**
         * <code>APPLICATION_RESOURCE_INFO = 15;</code>
         */
        APPLICATION_RESOURCE_INFO(15),
        /**
         * <code>APPLICATION_FILE_CONTENT = 16;</code>
         */
        APPLICATION_FILE_CONTENT(16),
        /**
         * <code>USER_INFO = 17;</code>
         */
        USER_INFO(17),
        /**
         * Placeholder for unlisted numbers. Calling getNumber or getValueDescriptor on it throws.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>NO_DATA = 0;</code>
         */
        public static final int NO_DATA_VALUE = 0;

        /**
         * <code>USER_RECORDINGS = 1;</code>
         */
        public static final int USER_RECORDINGS_VALUE = 1;

        /**
         * <code>USER_FILES = 2;</code>
         */
        public static final int USER_FILES_VALUE = 2;

        /**
         * <code>USER_MESSAGES = 3;</code>
         */
        public static final int USER_MESSAGES_VALUE = 3;

        /**
         * <code>USER_HABITS = 4;</code>
         */
        public static final int USER_HABITS_VALUE = 4;

        /**
         * <code>USER_CONTACT_INFO = 5;</code>
         */
        public static final int USER_CONTACT_INFO_VALUE = 5;

        /**
         * <code>USER_CALL_LOGS = 6;</code>
         */
        public static final int USER_CALL_LOGS_VALUE = 6;

        /**
         * <code>USER_GEOLOCATION = 7;</code>
         */
        public static final int USER_GEOLOCATION_VALUE = 7;

        /**
         * <code>PHONE_DEVICE_ID = 8;</code>
         */
        public static final int PHONE_DEVICE_ID_VALUE = 8;

        /**
         * <code>PHONE_DEVICE_INFO = 9;</code>
         */
        public static final int PHONE_DEVICE_INFO_VALUE = 9;

        /**
         * <code>PHONE_NETWORK = 10;</code>
         */
        public static final int PHONE_NETWORK_VALUE = 10;

        /**
         * <code>PHONE_HARDWARE = 11;</code>
         */
        public static final int PHONE_HARDWARE_VALUE = 11;

        /**
         * <code>PHONE_CACHE = 12;</code>
         */
        public static final int PHONE_CACHE_VALUE = 12;

        /**
         * <code>APPLICATION_DATA = 13;</code>
         */
        public static final int APPLICATION_DATA_VALUE = 13;

        /**
         * <code>APPLICATION_MESSAGES = 14;</code>
         */
        public static final int APPLICATION_MESSAGES_VALUE = 14;

        /**
         * <code>APPLICATION_RESOURCE_INFO = 15;</code>
         */
        public static final int APPLICATION_RESOURCE_INFO_VALUE = 15;

        /**
         * <code>APPLICATION_FILE_CONTENT = 16;</code>
         */
        public static final int APPLICATION_FILE_CONTENT_VALUE = 16;

        /**
         * <code>USER_INFO = 17;</code>
         */
        public static final int USER_INFO_VALUE = 17;

        /**
         * Returns the wire number of a listed constant. For UNRECOGNIZED it throws instead of
         * returning -1, so the placeholder can never be written back as a real value.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Data valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Example: forNumber(7) gives USER_GEOLOCATION and forNumber(18) gives null, which
         * DataEntry.getData turns into UNRECOGNIZED.
         */
        public static Data forNumber(int value) {
            switch(value) {
                case 0:
                    return NO_DATA;
                case 1:
                    return USER_RECORDINGS;
                case 2:
                    return USER_FILES;
                case 3:
                    return USER_MESSAGES;
                case 4:
                    return USER_HABITS;
                case 5:
                    return USER_CONTACT_INFO;
                case 6:
                    return USER_CALL_LOGS;
                case 7:
                    return USER_GEOLOCATION;
                case 8:
                    return PHONE_DEVICE_ID;
                case 9:
                    return PHONE_DEVICE_INFO;
                case 10:
                    return PHONE_NETWORK;
                case 11:
                    return PHONE_HARDWARE;
                case 12:
                    return PHONE_CACHE;
                case 13:
                    return APPLICATION_DATA;
                case 14:
                    return APPLICATION_MESSAGES;
                case 15:
                    return APPLICATION_RESOURCE_INFO;
                case 16:
                    return APPLICATION_FILE_CONTENT;
                case 17:
                    return USER_INFO;
                default:
                    return null;
            }
        }

        /**
         * Gives library code a number-to-constant lookup for this enum.
         */
        public static Internal.EnumLiteMap<Data> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<Data> internalValueMap = new Internal.EnumLiteMap<Data>() {

            public Data findValueByNumber(int number) {
                return Data.forNumber(number);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Works by ordinal, which matches the descriptor order as long as UNRECOGNIZED stays
            // the last constant.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Data is the second enum nested in the message descriptor, hence index 1.
            return RetrieveApplicationReportResponse.getDescriptor().getEnumTypes().get(1);
        }

        private static final Data[] VALUES = values();

        /**
         * Turns a descriptor value back into its constant after checking that it belongs to this
         * enum type.
         */
        public static Data valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private Data(int value) {
            this.value = value;
        }
    }

    /**
     * Level attached to every BehaviorEntry and DataEntry. SAFE is 0, the proto default, so an
     * entry whose level is SAFE writes no level bytes at all.
     */
    public enum PolicyLevel implements ProtocolMessageEnum {
        /**
         * <code>SAFE = 0;</code>
         */
        SAFE(0),
        /**
         * <code>RISKY = 1;</code>
         */
        RISKY(1),
        /**
         * <code>DANGEROUS = 2;</code>
         */
        DANGEROUS(2),
        /**
         * Covers level numbers outside 0 to 2, for example a 5 read from the wire.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>SAFE = 0;</code>
         */
        public static final int SAFE_VALUE = 0;

        /**
         * <code>RISKY = 1;</code>
         */
        public static final int RISKY_VALUE = 1;

        /**
         * <code>DANGEROUS = 2;</code>
         */
        public static final int DANGEROUS_VALUE = 2;

        /**
         * Returns 0, 1 or 2 for the named levels and throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static PolicyLevel valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Example: forNumber(2) gives DANGEROUS and forNumber(3) gives null.
         */
        public static PolicyLevel forNumber(int value) {
            switch(value) {
                case 0:
                    return SAFE;
                case 1:
                    return RISKY;
                case 2:
                    return DANGEROUS;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<PolicyLevel> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Forwards to forNumber, so unlisted numbers come back as null.
         */
        private static final Internal.EnumLiteMap<PolicyLevel> internalValueMap = new Internal.EnumLiteMap<PolicyLevel>() {

            public PolicyLevel findValueByNumber(int number) {
                return PolicyLevel.forNumber(number);
            }
        };

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Descriptor values are picked by ordinal, so the constants must be declared in the
            // same order as the descriptor lists them.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // PolicyLevel is the third enum nested in the message descriptor, hence index 2.
            return RetrieveApplicationReportResponse.getDescriptor().getEnumTypes().get(2);
        }

        private static final PolicyLevel[] VALUES = values();

        /**
         * Index -1 marks an unknown value and maps to UNRECOGNIZED; any other index is read from
         * the cached VALUES array.
         */
        public static PolicyLevel valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private PolicyLevel(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by BehaviorEntry and its Builder, so code that only reads entries can
     * accept either one.
     */
    public interface BehaviorEntryOrBuilder extends MessageOrBuilder {

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
         *
         * @return The enum object.
         */
        Behavior getBehavior();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
         *
         * @return The integer value.
         */
        int getBehaviorValue();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum object.
         */
        PolicyLevel getLevel();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The integer value.
         */
        int getLevelValue();
    }

    /**
     * Protobuf type {@code rasp.RetrieveApplicationReportResponse.BehaviorEntry}
     */
    public static final class BehaviorEntry extends GeneratedMessageV3 implements BehaviorEntryOrBuilder {

        /**
         * BehaviorEntry pairs a Behavior number with a PolicyLevel number, both stored as raw
         * ints. Numbers outside the enums survive parsing, merging and re-serialisation; only the
         * typed getters map them to UNRECOGNIZED.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Empty entry with behavior 0 and level 0. addBehaviorsBuilder clones it, and mergeFrom
         * recognises it by identity.
         */
        private static final BehaviorEntry DEFAULT_INSTANCE = new BehaviorEntry();

        /**
         * Nested parser that the outer parsing constructor calls once for every field-1
         * occurrence.
         */
        private static final Parser<BehaviorEntry> PARSER = new AbstractParser<BehaviorEntry>() {
            @Override
            public BehaviorEntry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new BehaviorEntry(input, extensionRegistry);
            }
        };

        /**
         * Caches isInitialized: -1 means not yet computed, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized = -1;

        public static final int BEHAVIOR_FIELD_NUMBER = 1;

        /**
         * Raw wire number, so a value such as 40 read from the wire is kept exactly and written
         * back unchanged.
         */
        private int behavior_ = 0;

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
         *
         * @return The enum value.
         */
        @Override
        public Behavior getBehavior() {
            // Unlisted numbers become UNRECOGNIZED here. Example: behavior_ = 40 gives
            // UNRECOGNIZED from getBehavior but 40 from getBehaviorValue.
            Behavior result = Behavior.valueOf(behavior_);
            return result == null ? Behavior.UNRECOGNIZED : result;
        }

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
         *
         * @return The enum number.
         */
        @Override
        public int getBehaviorValue() {
            // Use this when the exact number matters, since it also covers numbers the enum does
            // not list.
            return behavior_;
        }

        public static final int LEVEL_FIELD_NUMBER = 2;

        /**
         * Raw PolicyLevel number; 0 (SAFE) is the default and is left out when writing.
         */
        private int level_ = 0;

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum value.
         */
        @Override
        public PolicyLevel getLevel() {
            // Maps the raw level through PolicyLevel.valueOf; numbers outside 0 to 2 come back as
            // UNRECOGNIZED.
            PolicyLevel result = PolicyLevel.valueOf(level_);
            return result == null ? PolicyLevel.UNRECOGNIZED : result;
        }

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum number.
         */
        @Override
        public int getLevelValue() {
            return level_;
        }

        public static Builder newBuilder() {
            // DEFAULT_INSTANCE.toBuilder returns an empty Builder without running a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(BehaviorEntry prototype) {
            // Copies only the nonzero fields of prototype, plus its unknown fields, into a fresh
            // builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code rasp.RetrieveApplicationReportResponse.BehaviorEntry}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements BehaviorEntryOrBuilder {

            private Builder() {
                // The method called here only reads the field-builder flag, since this entry has
                // no nested messages.
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                // The parent is notified of changes through onChanged, which keeps an enclosing
                // RetrieveApplicationReportResponse builder in sync when this entry is edited
                // through getBehaviorsBuilder.
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_BehaviorEntry_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                // No nested field builders to force.
                boolean forceBuilders = BehaviorEntry.alwaysUseFieldBuilders;
            }

            /**
             * Raw behavior number on the builder side. buildPartial copies it to the message as
             * is.
             */
            private int behavior_ = 0;

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
             *
             * @return The enum value.
             */
            @Override
            public Behavior getBehavior() {
                // Same mapping as on the message: unlisted numbers are reported as UNRECOGNIZED.
                Behavior result = Behavior.valueOf(behavior_);
                return result == null ? Behavior.UNRECOGNIZED : result;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
             *
             * @param value The enum value to set.
             * @return This builder for method chaining.
             */
            public Builder setBehavior(Behavior value) {
                // Both null and UNRECOGNIZED are refused: null by this check, and UNRECOGNIZED
                // because getNumber throws on it.
                if (value == null) {
                    throw new NullPointerException();
                }
                behavior_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
             *
             * @return This builder for method chaining.
             */
            public Builder clearBehavior() {
                // Resetting to 0 means NO_BEHAVIOR, which writeTo then leaves out.
                behavior_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
             *
             * @return The enum number.
             */
            @Override
            public int getBehaviorValue() {
                return behavior_;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Behavior behavior = 1;</code>
             *
             * @param value The enum number of the behavior to set.
             * @return This builder for method chaining.
             */
            public Builder setBehaviorValue(int value) {
                // Accepts any int without checking it, which is the only way to store a number the
                // enum does not list.
                behavior_ = value;
                onChanged();
                return this;
            }

            private int level_ = 0;

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return The enum value.
             */
            @Override
            public PolicyLevel getLevel() {
                // A raw level outside 0 to 2 is reported as UNRECOGNIZED while the number itself
                // is kept.
                PolicyLevel result = PolicyLevel.valueOf(level_);
                return result == null ? PolicyLevel.UNRECOGNIZED : result;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @param value The enum value to set.
             * @return This builder for method chaining.
             */
            public Builder setLevel(PolicyLevel value) {
                // Rejects null, and UNRECOGNIZED throws from getNumber, so only listed levels pass
                // through this setter.
                if (value == null) {
                    throw new NullPointerException();
                }
                level_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return This builder for method chaining.
             */
            public Builder clearLevel() {
                // 0 is SAFE, the level that is not written to the wire.
                level_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return The enum number.
             */
            @Override
            public int getLevelValue() {
                return level_;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @param value The enum number of the level to set.
             * @return This builder for method chaining.
             */
            public Builder setLevelValue(int value) {
                // Stores the number unchecked. Example: setLevelValue(7) makes getLevel return
                // UNRECOGNIZED and getLevelValue return 7.
                level_ = value;
                onChanged();
                return this;
            }

            @Override
            public Builder clear() {
                // Resets base-builder state before zeroing both fields.
                super.clear();
                behavior_ = 0;
                level_ = 0;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_BehaviorEntry_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_BehaviorEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(BehaviorEntry.class, Builder.class);
            }

            @Override
            public BehaviorEntry getDefaultInstanceForType() {
                return BehaviorEntry.getDefaultInstance();
            }

            @Override
            public BehaviorEntry build() {
                // isInitialized on BehaviorEntry never reports false, so this check does not throw
                // for this type.
                BehaviorEntry result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public BehaviorEntry buildPartial() {
                // Copies both raw ints into a new entry built through the builder constructor,
                // then signals onBuilt.
                BehaviorEntry result = new BehaviorEntry(this);
                result.behavior_ = behavior_;
                result.level_ = level_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Another BehaviorEntry takes the typed merge below; any other Message is merged
                // reflectively through descriptors.
                if (other instanceof BehaviorEntry) {
                    return mergeFrom((BehaviorEntry) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only the nonzero fields, so merging an entry whose behavior is 0 keeps the
             * value this builder already has.
             */
            public Builder mergeFrom(BehaviorEntry other) {
                if (other == BehaviorEntry.getDefaultInstance()) {
                    return this;
                }
                // Zero counts as unset, in line with writeTo skipping zero; a merge can never
                // reset a field to 0.
                if (other.behavior_ != 0) {
                    setBehaviorValue(other.getBehaviorValue());
                }
                if (other.level_ != 0) {
                    setLevelValue(other.getLevelValue());
                }
                // Unknown fields from the other entry are added to this builder's.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                BehaviorEntry parsedMessage = null;
                try {
                    parsedMessage = BehaviorEntry.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException exception) {
                    parsedMessage = (BehaviorEntry) exception.getUnfinishedMessage();
                    throw exception.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Both fields start at 0, which matches the default instance.
         */
        private BehaviorEntry() {
            behavior_ = 0;
            level_ = 0;
        }

        /**
         * Used by buildPartial. The base constructor takes the builder's unknown fields, and
         * buildPartial then sets the two ints.
         */
        private BehaviorEntry(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new BehaviorEntry();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads tags until input ends. Tag 8 = 1 << 3 | 0 is the behavior varint and 16 = 2 << 3 |
         * 0 is the level varint. A field that repeats overwrites the earlier value.
         */
        private BehaviorEntry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            {
                                // The enum number is stored as read, with no check against
                                // Behavior, so unlisted numbers are kept.
                                int rawValue = input.readEnum();
                                behavior_ = rawValue;
                                break;
                            }
                        case 16:
                            {
                                int rawValue = input.readEnum();
                                level_ = rawValue;
                                break;
                            }
                        default:
                            {
                                // Unknown tags are kept in unknownFields; a false return ends
                                // parsing of this entry.
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException exception) {
                // The partly read entry travels with the exception, so Builder.mergeFrom can merge
                // what was read.
                throw exception.setUnfinishedMessage(this);
            } catch (UninitializedMessageException exception) {
                throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(this);
            } catch (IOException exception) {
                throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so even a failed parse leaves the entry with a finished
                // unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * The parseWithIOException helpers rethrow an underlying IOException itself instead of
         * wrapping it.
         */
        public static BehaviorEntry parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BehaviorEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static BehaviorEntry parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static BehaviorEntry parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length first, then exactly that many bytes of BehaviorEntry.
         */
        public static BehaviorEntry parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static BehaviorEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses a whole in-memory buffer as one entry.
         */
        public static BehaviorEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BehaviorEntry parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BehaviorEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BehaviorEntry parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BehaviorEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BehaviorEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BehaviorEntry getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BehaviorEntry> parser() {
            return PARSER;
        }

        @Override
        public Parser<BehaviorEntry> getParserForType() {
            return PARSER;
        }

        @Override
        public BehaviorEntry getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_BehaviorEntry_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_BehaviorEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(BehaviorEntry.class, Builder.class);
        }

        /**
         * Writes fields in number order and leaves out the zero values, so a default entry writes
         * only its unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (behavior_ != Behavior.NO_BEHAVIOR.getNumber()) {
                output.writeEnum(1, behavior_);
            }
            if (level_ != PolicyLevel.SAFE.getNumber()) {
                output.writeEnum(2, level_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first call. The message cannot change afterwards, so
            // the cached size stays valid.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (behavior_ != Behavior.NO_BEHAVIOR.getNumber()) {
                // computeEnumSize counts the one-byte tag and the varint value. Example: behavior
                // 24 with tag 8 gives 2 bytes.
                size += CodedOutputStream.computeEnumSize(1, behavior_);
            }
            if (level_ != PolicyLevel.SAFE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, level_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // A non-BehaviorEntry falls back to the base class comparison, which compares through
            // descriptors.
            if (!(obj instanceof BehaviorEntry)) {
                return super.equals(obj);
            }
            BehaviorEntry other = (BehaviorEntry) obj;
            // Raw numbers are compared, so two entries holding different unlisted numbers are not
            // equal even though both report UNRECOGNIZED.
            if (behavior_ != other.behavior_) {
                return false;
            }
            if (level_ != other.level_) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A stored 0 means not yet computed, so a hash that really works out to 0 would be
            // recomputed on every call, with the same result.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from a fixed seed and folds in the descriptor, each field number and the
            // field value, then the unknown fields, with different multipliers per step. Entries
            // that are equal therefore always hash the same.
            int hash = 779;
            hash = (37 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + BEHAVIOR_FIELD_NUMBER;
            hash = (53 * hash) + behavior_;
            hash = (37 * hash) + LEVEL_FIELD_NUMBER;
            hash = (53 * hash) + level_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields nothing here ever stores 0, so the method ends up returning
            // true and caching 1.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // The default instance gets a plain new Builder. Any other entry is merged in, and
            // that merge copies only its nonzero fields.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(BuilderParent builderParent) {
            // Creates a builder tied to a parent, which the field builders use for nested editing.
            return new Builder(builderParent);
        }

    }

    /**
     * Read-only view shared by DataEntry and its Builder, covering the data and level numbers and
     * their enum forms.
     */
    public interface DataEntryOrBuilder extends MessageOrBuilder {

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
         *
         * @return The enum object.
         */
        Data getData();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
         *
         * @return The integer value.
         */
        int getDataValue();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum object.
         */
        PolicyLevel getLevel();

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The integer value.
         */
        int getLevelValue();
    }

    /**
     * Protobuf type {@code rasp.RetrieveApplicationReportResponse.DataEntry}
     */
    public static final class DataEntry extends GeneratedMessageV3 implements DataEntryOrBuilder {

        /**
         * DataEntry is the item type of both the dataAccess and dataLeak lists. It stores a raw
         * Data number and a raw PolicyLevel number and handles unlisted numbers the same way
         * BehaviorEntry does.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Zeroed entry: NO_DATA and SAFE. addDataAccessBuilder and addDataLeakBuilder start from
         * it.
         */
        private static final DataEntry DEFAULT_INSTANCE = new DataEntry();

        /**
         * Nested parser that the outer constructor uses for both field 2 and field 3.
         */
        private static final Parser<DataEntry> PARSER = new AbstractParser<DataEntry>() {
            @Override
            public DataEntry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DataEntry(input, extensionRegistry);
            }
        };

        /**
         * Memo for isInitialized: -1 unknown, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        public static final int DATA_FIELD_NUMBER = 1;

        /**
         * Raw Data number, kept as read even when the enum does not list it.
         */
        private int data_ = 0;

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
         *
         * @return The enum value.
         */
        @Override
        public Data getData() {
            // Example: data_ = 30 gives UNRECOGNIZED here, while getDataValue still returns 30.
            Data result = Data.valueOf(data_);
            return result == null ? Data.UNRECOGNIZED : result;
        }

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
         *
         * @return The enum number.
         */
        @Override
        public int getDataValue() {
            return data_;
        }

        public static final int LEVEL_FIELD_NUMBER = 2;

        /**
         * Raw level number; 0 (SAFE) is the default and is left out on the wire.
         */
        private int level_ = 0;

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum value.
         */
        @Override
        public PolicyLevel getLevel() {
            // Numbers outside the three PolicyLevel constants come back as UNRECOGNIZED.
            PolicyLevel result = PolicyLevel.valueOf(level_);
            return result == null ? PolicyLevel.UNRECOGNIZED : result;
        }

        /**
         * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
         *
         * @return The enum number.
         */
        @Override
        public int getLevelValue() {
            return level_;
        }

        public static Builder newBuilder() {
            // Same start as the other builders: DEFAULT_INSTANCE.toBuilder gives an empty Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DataEntry prototype) {
            // Merges prototype's nonzero fields and unknown fields into a fresh builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code rasp.RetrieveApplicationReportResponse.DataEntry}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DataEntryOrBuilder {

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                // A parent-linked builder; onChanged tells the parent when the data or level
                // changes.
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_DataEntry_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                // No nested field builders to force.
                boolean forceBuilders = DataEntry.alwaysUseFieldBuilders;
            }

            /**
             * Builder copy of the raw data number.
             */
            private int data_ = 0;

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
             *
             * @return The enum value.
             */
            @Override
            public Data getData() {
                Data result = Data.valueOf(data_);
                return result == null ? Data.UNRECOGNIZED : result;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
             *
             * @param value The enum value to set.
             * @return This builder for method chaining.
             */
            public Builder setData(Data value) {
                // Null throws right here, and UNRECOGNIZED throws from getNumber, so only listed
                // constants get through.
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
             *
             * @return This builder for method chaining.
             */
            public Builder clearData() {
                // 0 is NO_DATA, which the message does not write.
                data_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
             *
             * @return The enum number.
             */
            @Override
            public int getDataValue() {
                return data_;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.Data data = 1;</code>
             *
             * @param value The enum number of the data to set.
             * @return This builder for method chaining.
             */
            public Builder setDataValue(int value) {
                // Stores any int as is. This is how a caller keeps a number the Data enum does not
                // list.
                data_ = value;
                onChanged();
                return this;
            }

            private int level_ = 0;

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return The enum value.
             */
            @Override
            public PolicyLevel getLevel() {
                PolicyLevel result = PolicyLevel.valueOf(level_);
                // Unlisted raw levels are reported as UNRECOGNIZED.
                return result == null ? PolicyLevel.UNRECOGNIZED : result;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @param value The enum value to set.
             * @return This builder for method chaining.
             */
            public Builder setLevel(PolicyLevel value) {
                // Only listed PolicyLevel constants pass; null and UNRECOGNIZED both throw.
                if (value == null) {
                    throw new NullPointerException();
                }
                level_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return This builder for method chaining.
             */
            public Builder clearLevel() {
                level_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @return The enum number.
             */
            @Override
            public int getLevelValue() {
                return level_;
            }

            /**
             * <code>.rasp.RetrieveApplicationReportResponse.PolicyLevel level = 2;</code>
             *
             * @param value The enum number of the level to set.
             * @return This builder for method chaining.
             */
            public Builder setLevelValue(int value) {
                // Accepts any level number without checking it.
                level_ = value;
                onChanged();
                return this;
            }

            @Override
            public Builder clear() {
                // Base-builder state is reset first, then both ints are zeroed.
                super.clear();
                data_ = 0;
                level_ = 0;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_DataEntry_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_DataEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(DataEntry.class, Builder.class);
            }

            @Override
            public DataEntry getDefaultInstanceForType() {
                return DataEntry.getDefaultInstance();
            }

            @Override
            public DataEntry build() {
                // Never throws here, because DataEntry has no required fields.
                DataEntry result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public DataEntry buildPartial() {
                // Copies both ints into a new DataEntry and signals onBuilt.
                DataEntry result = new DataEntry(this);
                result.data_ = data_;
                result.level_ = level_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                // A DataEntry is merged field by field; other message types go through the
                // reflective base merge.
                if (other instanceof DataEntry) {
                    return mergeFrom((DataEntry) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Nonzero fields overwrite this builder's values and zero fields leave them alone.
             * Example: merging {data=5, level=0} into {data=2, level=1} gives {data=5, level=1}.
             */
            public Builder mergeFrom(DataEntry other) {
                if (other == DataEntry.getDefaultInstance()) {
                    return this;
                }
                if (other.data_ != 0) {
                    setDataValue(other.getDataValue());
                }
                if (other.level_ != 0) {
                    setLevelValue(other.getLevelValue());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DataEntry parsedMessage = null;
                try {
                    parsedMessage = DataEntry.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException exception) {
                    parsedMessage = (DataEntry) exception.getUnfinishedMessage();
                    throw exception.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Zeroes both fields so a new entry matches the default instance.
         */
        private DataEntry() {
            data_ = 0;
            level_ = 0;
        }

        /**
         * Builder-side constructor; buildPartial fills in the two ints afterwards.
         */
        private DataEntry(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new DataEntry();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Tag 8 carries the data varint and tag 16 the level varint. Both numbers are stored raw,
         * and a later occurrence of a field replaces an earlier one.
         */
        private DataEntry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            {
                                int rawValue = input.readEnum();
                                data_ = rawValue;
                                break;
                            }
                        case 16:
                            {
                                int rawValue = input.readEnum();
                                level_ = rawValue;
                                break;
                            }
                        default:
                            {
                                // Unknown tags go into unknownFields; a false return stops the
                                // loop.
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException exception) {
                // The partial entry rides on the exception so the caller can recover what was
                // read.
                throw exception.setUnfinishedMessage(this);
            } catch (UninitializedMessageException exception) {
                throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(this);
            } catch (IOException exception) {
                throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, freezing the unknown fields collected so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Stream parse that reports underlying I/O errors as IOException.
         */
        public static DataEntry parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataEntry parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataEntry parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed variant for reading several entries one after another from one stream.
         */
        public static DataEntry parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DataEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses a whole in-memory buffer as one DataEntry.
         */
        public static DataEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataEntry parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataEntry parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataEntry getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataEntry> parser() {
            return PARSER;
        }

        @Override
        public Parser<DataEntry> getParserForType() {
            return PARSER;
        }

        @Override
        public DataEntry getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_DataEntry_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_DataEntry_fieldAccessorTable.ensureFieldAccessorsInitialized(DataEntry.class, Builder.class);
        }

        /**
         * Writes data and level in field order and leaves out values equal to NO_DATA and SAFE.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (data_ != Data.NO_DATA.getNumber()) {
                output.writeEnum(1, data_);
            }
            if (level_ != PolicyLevel.SAFE.getNumber()) {
                output.writeEnum(2, level_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call; the entry cannot change, so the size stays correct.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (data_ != Data.NO_DATA.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, data_);
            }
            if (level_ != PolicyLevel.SAFE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, level_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataEntry)) {
                return super.equals(obj);
            }
            // Raw numbers are compared, so different unlisted numbers make entries unequal.
            DataEntry other = (DataEntry) obj;
            if (data_ != other.data_) {
                return false;
            }
            if (level_ != other.level_) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computed once and cached while nonzero. The same fields always give the same hash,
            // which keeps it consistent with equals.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = (37 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + DATA_FIELD_NUMBER;
            hash = (53 * hash) + data_;
            hash = (37 * hash) + LEVEL_FIELD_NUMBER;
            hash = (53 * hash) + level_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            // Nothing stores 0 in the memo, so the method returns true and caches 1.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Non-default entries are copied into a new builder through mergeFrom; the default
            // instance skips the merge.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

    }

    /**
     * Memo for the outer message's isInitialized: -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Writes every behaviors entry, then dataAccess, then dataLeak, each as its own
     * length-delimited field, so a list of n entries writes its tag n times. The flag follows only
     * when true, then any unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < behaviors_.size(); i++) {
            output.writeMessage(1, behaviors_.get(i));
        }
        for (int i = 0; i < dataAccess_.size(); i++) {
            output.writeMessage(2, dataAccess_.get(i));
        }
        for (int i = 0; i < dataLeak_.size(); i++) {
            output.writeMessage(3, dataLeak_.get(i));
        }
        if (official_ != false) {
            output.writeBool(4, official_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call. computeMessageSize counts tag, length prefix and entry
        // body. Example: one BehaviorEntry holding behavior 2 and level 1 has a 4-byte body, which
        // gives 6 bytes in total.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < behaviors_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, behaviors_.get(i));
        }
        for (int i = 0; i < dataAccess_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, dataAccess_.get(i));
        }
        for (int i = 0; i < dataLeak_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(3, dataLeak_.get(i));
        }
        // Adds nothing while the flag is false, matching writeTo.
        if (official_ != false) {
            size += CodedOutputStream.computeBoolSize(4, official_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Other types fall back to the base class's descriptor-based comparison.
        if (!(obj instanceof RetrieveApplicationReportResponse)) {
            return super.equals(obj);
        }
        RetrieveApplicationReportResponse other = (RetrieveApplicationReportResponse) obj;
        // Lists are compared element by element in order, so the same entries in a different order
        // make the messages unequal.
        if (!getBehaviorsList().equals(other.getBehaviorsList())) {
            return false;
        }
        if (!getDataAccessList().equals(other.getDataAccessList())) {
            return false;
        }
        if (!getDataLeakList().equals(other.getDataLeakList())) {
            return false;
        }
        if (getOfficial() != other.getOfficial()) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not computed yet. The result is stored in memoizedHashCode on the first
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779;
        hash = (37 * hash) + getDescriptor().hashCode();
        // A list adds to the hash only when it is non-empty, so an empty list and an unset list
        // hash alike. The flag is always mixed in.
        if (getBehaviorsCount() > 0) {
            hash = (37 * hash) + BEHAVIORS_FIELD_NUMBER;
            hash = (53 * hash) + getBehaviorsList().hashCode();
        }
        if (getDataAccessCount() > 0) {
            hash = (37 * hash) + DATAACCESS_FIELD_NUMBER;
            hash = (53 * hash) + getDataAccessList().hashCode();
        }
        if (getDataLeakCount() > 0) {
            hash = (37 * hash) + DATALEAK_FIELD_NUMBER;
            hash = (53 * hash) + getDataLeakList().hashCode();
        }
        hash = (37 * hash) + OFFICIAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(getOfficial());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required and nothing stores 0 in the memo, so this returns true and caches
        // 1.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        // The default instance maps to a plain new Builder. Other messages are merged in, and the
        // builder adopts their lists by reference until its first write.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent builderParent) {
        // Builder linked to a parent builder, used when this message is edited inside an enclosing
        // builder.
        return new Builder(builderParent);
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Backs the reflective accessors, which are set up for this class and its Builder on first
        // use.
        return LegacyProto.internal_static_rasp_RetrieveApplicationReportResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(RetrieveApplicationReportResponse.class, Builder.class);
    }

    private RetrieveApplicationReportResponse(GeneratedMessageV3.Builder<?> builder) {
        // Used by buildPartial. The base constructor takes the builder's unknown fields, then
        // buildPartial fills in the lists and the flag.
        super(builder);
    }
}
