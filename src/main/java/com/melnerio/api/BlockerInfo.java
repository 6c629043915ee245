/*
 * Pairs a BlockerType with a blocker class name and carries it between Android components as a
 * Parcelable. It can also go through Jackson, which ignores unknown JSON properties and fills the
 * fields through the no-argument constructor and setters.
 */
package com.melnerio.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockerInfo implements Parcelable {



    BlockerType type;
    String blockerClass;

    public BlockerInfo() {
    }

    public BlockerInfo(BlockerType type, String blockerClass) {
        this.type = type;
        this.blockerClass = blockerClass;
    }


    public BlockerType getType() {
        return type;
    }

    public void setType(BlockerType type) {
        this.type = type;
    }

    public String getBlockerClass() {
        return blockerClass;
    }

    public void setBlockerClass(String blockerClass) {
        this.blockerClass = blockerClass;
    }

    protected BlockerInfo(Parcel in) {
        blockerClass = in.readString();


    }



    /**
     * Reads the class name and then the type ordinal, the same order writeToParcel writes them.
     * Changing one order without the other, or reordering the BlockerType constants, would restore
     * the wrong values.
     */
    public static final Creator<BlockerInfo> CREATOR = new Creator<BlockerInfo>() {
        @Override
        public BlockerInfo createFromParcel(Parcel in) {
            String blocker = in.readString();
            BlockerType type = BlockerType.values()[in.readInt()];
            return new BlockerInfo(type, blocker);
        }

        @Override
        public BlockerInfo[] newArray(int size) {
            return new BlockerInfo[size];
        }
    };



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(blockerClass);
        // Writing the ordinal requires type to be non-null at the time of parcelling.
        dest.writeInt(type.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
