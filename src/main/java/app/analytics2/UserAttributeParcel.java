/*
 * Carries one user attribute across a Parcel: its name, timestamp, origin, and a value held as a
 * Long, Double or String. The first constructor takes every field directly and widens a type 1
 * float to double. The others take a value of any supported type, sort it into the matching field,
 * and mark the attribute as type 2. getValue returns whichever field is set, and writeToParcel
 * writes the fields as numbered entries inside one object header.
 */
package app.analytics2;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelWriter;
import checks.Preconditions;
import safeparcel.AbstractSafeParcelable;

public final class UserAttributeParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeCreator(5);
    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final String stringValue;
    public final String origin;
    public final Double doubleValue;

    public UserAttributeParcel(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Only type 1 takes floatValue, widened to double so 1.5f becomes 1.5. Other types use the
        // Double argument and ignore floatValue.
        if (type == 1) {
            this.doubleValue = floatValue != null ? floatValue.doubleValue() : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttributeParcel(long timestamp, Object value, String name, String origin) {
        // The name must be non-empty before any field is set.
        Preconditions.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // A null value leaves all three value fields null. An Integer, Float or any other type
        // throws, since only Long, String and Double are accepted.
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    /**
     * Copies timestamp, value, name and origin, so the ExecutionMode's value must also be a Long,
     * String, Double or null.
     */
    public UserAttributeParcel(ExecutionMode a) {
        this(a.timestamp, a.value, a.name, a.origin);
    }

    /**
     * Checks long, then double, then string, so if the first constructor set several, the long
     * wins; with none set it returns null.
     */
    public final Object getValue() {
        Long longValue2 = this.longValue;
        if (longValue2 != null) {
            return longValue2;
        }
        Double d = this.doubleValue;
        if (d != null) {
            return d;
        }
        String str = this.stringValue;
        if (str != null) {
            return str;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to finishObjectHeader at the end to close the
        // object.
        int k = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Entries are numbered 1, 2, 3, 4, 6, 7 and 8, and number 5 is never written. The header's
        // third argument is 4 before the int and 8 before each long or double.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.type);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(this.timestamp);
        Long l = this.longValue;
        // A null long or double is left out, header and all.
        if (l != null) {
            ParcelWriter.writeHeader(parcel, 4, 8);
            parcel.writeLong(l);
        }
        ParcelWriter.writeString(parcel, 6, this.stringValue);
        ParcelWriter.writeString(parcel, 7, this.origin);
        Double d = this.doubleValue;
        if (d != null) {
            ParcelWriter.writeHeader(parcel, 8, 8);
            parcel.writeDouble(d);
        }
        ParcelWriter.finishObjectHeader(parcel, k);
    }
}
