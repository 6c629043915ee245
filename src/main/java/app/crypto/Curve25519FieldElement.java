/*
 * A field element modulo P that stores its value as eight 32-bit little-endian limbs. The
 * arithmetic methods hand those limbs to FieldOps and PaymentComponentUtils and wrap each result
 * in a new element, so no method changes the receiver. Every operation that takes another element
 * casts it to Curve25519FieldElement. Elements are expected to hold values below P, and add and
 * twice rely on this when they make a single conditional subtraction.
 */
package app.crypto;

import app.bridge.Hashing;
import app.payment.util.PaymentComponentUtils;

import com.google.android.gms.internal.play_billing.t0_2;

import java.math.BigInteger;

import crypto.ec.BaseFieldElement;
import crypto.ec.FieldElement;

import modular.ConfigMap;

public final class Curve25519FieldElement extends BaseFieldElement {

    /**
     * FIELD_PRIME is P as a BigInteger. It is used for range checks, fieldSize and hashCode.
     */
    public static final BigInteger FIELD_PRIME = PaymentComponentUtils.toBigInteger(FieldOps.P);
    public static final int[] CURVE_B = new int[]{1242472624, -991028441, -1389370248, 792926214, 1039914919, 726466713, 1338105611, 730014848};
    /**
     * The eight limbs, least significant first.
     */
    public int[] limbs;

    public Curve25519FieldElement(BigInteger integer) {
        super(2);
        // Rejects null, negative values and values at or above FIELD_PRIME with
        // IllegalArgumentException. For example, FIELD_PRIME itself is refused.
        if (integer != null && integer.signum() >= 0 && integer.compareTo(FIELD_PRIME) < 0) {
            int[] values = PaymentComponentUtils.toIntArray8(integer);
            int[] prime;
            while (true) {
                if (!PaymentComponentUtils.isGreaterOrEqual(values, FieldOps.P)) {
                    break;
                }
                prime = FieldOps.P;
                PaymentComponentUtils.negate(prime, values);
            }

            this.limbs = values;
        } else {
            throw new IllegalArgumentException("x value invalid for Curve25519FieldElement");
        }
    }

    /**
     * Stores the given array as the limbs without checking it, so later writes by the caller to
     * that array change this element.
     */
    public Curve25519FieldElement(int[] ints) {
        super(2);
        this.limbs = ints;
    }

    @Override
    public final FieldElement add(FieldElement other) {
        int[] sum = new int[8];
        PaymentComponentUtils.add(this.limbs, ((Curve25519FieldElement) other).limbs, sum);
        // Both inputs are below P, which is below 2^255, so the sum stays under 2^256 and at most
        // one subtraction of P is needed.
        if (PaymentComponentUtils.isGreaterOrEqual(sum, FieldOps.P)) {
            FieldOps.addNineteen(sum);
        }

        return new Curve25519FieldElement(sum);
    }

    @Override
    public final FieldElement twice() {
        int[] result = new int[8];
        // The result of t0_2.G is reduced with the same single conditional subtraction of P used
        // in add.
        t0_2.G(8, this.limbs, result);
        if (PaymentComponentUtils.isGreaterOrEqual(result, FieldOps.P)) {
            FieldOps.addNineteen(result);
        }

        return new Curve25519FieldElement(result);
    }

    @Override
    public final FieldElement multiplyNegated(FieldElement value) {
        int[] result = new int[8];
        // Applies ConfigMap.invert to the other element's limbs relative to P, then multiplies
        // this element by that result.
        ConfigMap.invert(FieldOps.P, ((Curve25519FieldElement) value).limbs, result);
        FieldOps.multiply(result, this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity gives a fast true. Otherwise two elements are equal when all eight limbs match.
        if (obj == (Curve25519FieldElement) this) {
            return true;
        } else if (!(obj instanceof Curve25519FieldElement)) {
            return false;
        } else {
            return PaymentComponentUtils.isEqual(this.limbs, ((Curve25519FieldElement) obj).limbs);
        }
    }

    @Override
    public final int fieldSize() {
        // Returns the bit length of P, which is 255.
        return FIELD_PRIME.bitLength();
    }

    @Override
    public final int hashCode() {
        // Elements with equal limbs get equal hashes, which keeps hashCode consistent with equals.
        return FIELD_PRIME.hashCode() ^ Hashing.hash(this.limbs, 8);
    }

    @Override
    public final FieldElement negate() {
        int[] result = new int[8];
        // The result is whatever ConfigMap.invert produces for this element's limbs relative to P,
        // with no other step applied.
        ConfigMap.invert(FieldOps.P, this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    @Override
    public final boolean isZero() {
        return PaymentComponentUtils.isZero(this.limbs);
    }

    @Override
    public final boolean isOne() {
        return PaymentComponentUtils.isOne(this.limbs);
    }

    @Override
    public final FieldElement multiply(FieldElement other) {
        int[] product = new int[8];
        FieldOps.multiply(this.limbs, ((Curve25519FieldElement) other).limbs, product);
        return new Curve25519FieldElement(product);
    }

    @Override
    public final FieldElement sqrt() {
        int[] result = new int[8];
        int[] x = this.limbs;
        // When the t0_2.v check on the limbs is nonzero, the result is P minus P. Otherwise it is
        // P minus x.
        if (t0_2.v(x, 8) != 0) {
            int[] prime = FieldOps.P;
            PaymentComponentUtils.subtract(prime, prime, result);
        } else {
            PaymentComponentUtils.subtract(FieldOps.P, x, result);
        }

        return new Curve25519FieldElement(result);
    }

    // returns a value whose square is this element, or null if there is none
    @Override
    public final FieldElement invert() {
        Curve25519FieldElement result = this;
        int[] x1 = this.limbs;
        // The values 0 and 1 are returned as they are, because each is its own square.
        if (!PaymentComponentUtils.isOne(x1) && !PaymentComponentUtils.isZero(x1)) {
            int[] t1 = new int[8];
            // This square-and-multiply chain raises x to a fixed power, using t1, t2 and t3 as
            // scratch. Each squareRepeated(n) step squares n times in a row.
            FieldOps.square(x1, t1);
            FieldOps.multiply(t1, x1, t1);
            FieldOps.square(t1, t1);
            FieldOps.multiply(t1, x1, t1);
            int[] t2 = new int[8];
            FieldOps.square(t1, t2);
            FieldOps.multiply(t2, x1, t2);
            int[] t3 = new int[8];
            FieldOps.squareRepeated(3, t2, t3);
            FieldOps.multiply(t3, t1, t3);
            FieldOps.squareRepeated(4, t3, t1);
            FieldOps.multiply(t1, t2, t1);
            FieldOps.squareRepeated(4, t1, t3);
            FieldOps.multiply(t3, t2, t3);
            FieldOps.squareRepeated(15, t3, t2);
            FieldOps.multiply(t2, t3, t2);
            FieldOps.squareRepeated(30, t2, t3);
            FieldOps.multiply(t3, t2, t3);
            FieldOps.squareRepeated(60, t3, t2);
            FieldOps.multiply(t2, t3, t2);
            FieldOps.squareRepeated(11, t2, t3);
            FieldOps.multiply(t3, t1, t3);
            FieldOps.squareRepeated(120, t3, t1);
            FieldOps.multiply(t1, t2, t1);
            FieldOps.square(t1, t1);
            // t1 now holds the first candidate root and t2 holds its square. If the square equals
            // x, the candidate is returned.
            FieldOps.square(t1, t2);
            if (PaymentComponentUtils.isEqual(x1, t2)) {
                return new Curve25519FieldElement(t1);
            }
            // If the first candidate fails, it is multiplied by the constant CURVE_B and its
            // square is compared with x again.
            FieldOps.multiply(t1, CURVE_B, t1);
            FieldOps.square(t1, t2);
            if (PaymentComponentUtils.isEqual(x1, t2)) {
                return new Curve25519FieldElement(t1);
            }
            // Neither candidate squares to x, so the caller gets null and must handle that case.
            result = null;
        }
        return result;
    }

    @Override
    public final FieldElement square() {
        int[] result = new int[8];
        FieldOps.square(this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    @Override
    public final FieldElement subtract(FieldElement other) {
        int[] difference = new int[8];
        FieldOps.subtract(this.limbs, ((Curve25519FieldElement) other).limbs, difference);
        return new Curve25519FieldElement(difference);
    }

    @Override
    public final boolean testBit0() {
        // Reports whether the lowest bit of the value is set, as read by
        // PaymentComponentUtils.getParity.
        return PaymentComponentUtils.getParity(this.limbs) == 1;
    }

    @Override
    public final BigInteger toBigInteger() {
        return PaymentComponentUtils.toBigInteger(this.limbs);
    }

    /**
     * Passes i to the base constructor and sets no limbs, so limbs stays null until it is
     * assigned.
     */
    public Curve25519FieldElement(int i) {
        super(i);
    }
}
