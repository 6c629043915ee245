/*
 * Abstract base for field elements used by elliptic-curve arithmetic. Subclasses supply the core
 * operations and toBigInteger, and this class derives parity, zero and one tests, fixed-width byte
 * encoding, repeated squaring and fused multiply-add forms from them. precomputeWnaf chooses a
 * window width from a group's bit length and asks that group to precompute under the key
 * "bc_wnaf".
 */
package crypto.ec;

import math.BigIntegerUtils;

import precomp.WnafSettings;

import java.math.BigInteger;
import java.util.Arrays;

public abstract class FieldElement implements Arithmetic {
    public static final int[] windowThresholds = new int[]{13, 41, 121, 337, 897, 2305};
    public final int fieldType;

    public FieldElement(int fieldType) {
        this.fieldType = fieldType;
    }

    public static void precomputeWnaf(QueuedTask curveGroup) {
        ExecutorWorker groupElement = curveGroup.worker;
        if (groupElement == null) {
            return;
        }

        BigInteger groupSize = groupElement.size;
        // Prefers the bit length of the known group size and falls back to one more than
        // highestBit when no size is set.
        int bitLength = groupSize == null ? groupElement.highestBit()+1 : groupSize.bitLength();

        int index = 0;
        // Counts how many thresholds the bit length reaches. For 256 bits, 13, 41 and 121 are
        // reached but 337 is not, so index is 3.
        while (index < windowThresholds.length && (bitLength) >= windowThresholds[index]) {
            index++;
        }
        // Continuing the 256-bit case, max(2, min(16, 5)) is 5, and adding 3 gives width 8.
        // Because index never exceeds 6, widths stay between 5 and 11.
        index = Math.max(2, Math.min(16, index + 2))+3;
        index = Math.min(16, index);
        groupElement.precompute(curveGroup, "bc_wnaf", new WnafSettings(index, 15));
    }

    public abstract FieldElement add(FieldElement element);

    public abstract FieldElement negate();

    public int bitLength2() {
        return this.toBigInteger().bitLength();
    }
    public abstract FieldElement divide(FieldElement element);

    /**
     * Writes the value big-endian into exactly byteLength() bytes at outOff, left-padded with
     * zeros. toByteArray can add a leading sign byte. For a 256-bit field, a value with its top
     * bit set yields 33 bytes that start with 0, and that byte is skipped. The value 5 yields one
     * byte, preceded by 31 zeros.
     */
    public void encodeTo(int outOff, byte[] b) {
        BigInteger value = this.toBigInteger();
        int standardByteLength = this.byteLength();
        BigInteger bigInteger = BigIntegerUtils.CONSTANT;
        byte[] valueBytes = value.toByteArray();
        if (valueBytes.length == standardByteLength) {
            System.arraycopy(valueBytes, 0, b, outOff, standardByteLength);
            return;
        }

        // A lone zero byte is the value zero itself, not a sign byte, so it is kept.
        int padding = (valueBytes[0] == 0) && (valueBytes.length != 1) ? 1 : 0;

        int valueLength = valueBytes.length - padding;
        // The value needs more bytes than the field width allows.
        if (valueLength > standardByteLength) {
            throw new IllegalArgumentException("standard length exceeded for value");
        }

        int fillStartOffset = outOff + standardByteLength - valueLength;
        Arrays.fill(b, outOff, fillStartOffset, (byte)0);
        System.arraycopy(valueBytes, padding, b, fillStartOffset, valueLength);
    }

    public int byteLength() {
        // Rounds the bit size up to whole bytes, so a 255-bit field takes 32 bytes.
        return (this.fieldSize() + 7) / 8;
    }

    public abstract int fieldSize();

    public abstract int estimatedBits();

    public abstract FieldElement invert();

    public boolean isOne() {
        // For a non-negative value, a bit length of exactly one means the value is 1.
        return this.bitLength2() == 1;
    }

    public boolean isOdd() {
        return this.toBigInteger().testBit(0);
    }

    public boolean isZero() {
        return this.toBigInteger().signum() == 0;
    }

    public abstract QueuedTask getTable(int n);

    public abstract FieldElement multiply(FieldElement element);

    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return this.multiply(b).subtract(x.multiply(y));
    }

    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return this.multiply(b).add(x.multiply(y));
    }

    public abstract FieldElement twice();

    public abstract FieldElement threeTimes();

    public abstract FieldElement square();

    public FieldElement squarePlusProduct(FieldElement b, FieldElement x) {
        return this.square().add(b.multiply(x));
    }

    /**
     * Computes this raised to 2^n by squaring n times. Zero or negative n returns this unchanged.
     */
    public FieldElement squarePow(int n) {
        FieldElement currentElement = this;
        for(int i=0; i<n; i++) {
            currentElement = currentElement.square();
        }
        return currentElement;
    }

    public abstract FieldElement subtract(FieldElement element);

    public abstract BigInteger toBigInteger();

    @Override
    public String toString() {
        // Elements with field type 2 print as hex digits. Every other type falls back to
        // Object.toString.
        return switch (this.fieldType) {
            case 2 -> this.toBigInteger().toString(16);
            default -> super.toString();
        };
    }
}
