/*
 * Arithmetic modulo P = 2^255 - 19 on eight-limb little-endian int arrays. multiply and square
 * build a sixteen-limb product and pass it to reduce, which brings it back to eight limbs below P.
 * addNineteen and subtract keep results in range by adding or removing P in the same limb layout.
 */
package app.crypto;

import app.payment.util.PaymentComponentUtils;

import com.google.android.gms.internal.play_billing.t0_2;

public abstract class FieldOps {
    public static final int[] P;
    public static final int[] TWO_P;

    static {
        // Read as unsigned 32-bit limbs, these are 0xFFFFFFED, six limbs of 0xFFFFFFFF and
        // 0x7FFFFFFF, which is 2^255 - 19.
        int[] prime = new int[] {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
        P = prime;
        int[] twoPrime = new int[] {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};
        TWO_P = twoPrime;
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        // The 512-bit product needs sixteen limbs before reduce brings it back to eight.
        int[] product = new int[16];
        PaymentComponentUtils.multiply(x, y, product);
        reduce(product, z);
    }

    // folds the upper 256 bits into the lower ones (2^256 = 38 mod P)
    public static void reduce(int[] xx, int[] z) {
        int prev;
        int top = prev = xx[7];
        int i = 0;
        // Each z[i] takes the top bit of xx[7+i] and the low 31 bits of xx[8+i], so z holds the
        // product shifted right by 255 bits.
        while (i < 8) {
            int next = xx[8 + i];
            z[i] = prev >>> 31 | next << 1;
            i++;
            prev = next;
        }
        // Multiplies the high part by 19, since 2^255 = 19 mod P, and adds the low eight limbs
        // with a running carry held in the upper 32 bits of each long.
        long m = 19 & 0xffffffffL;
        long c0 = (z[0] & 0xffffffffL) * m + (xx[0] & 0xffffffffL);
        z[0] = (int) c0;
        long c1 = (z[1] & 0xffffffffL) * m + (xx[1] & 0xffffffffL) + (c0 >>> 32);
        z[1] = (int) c1;
        long c2 = (z[2] & 0xffffffffL) * m + (xx[2] & 0xffffffffL) + (c1 >>> 32);
        z[2] = (int) c2;
        long c3 = (z[3] & 0xffffffffL) * m + (xx[3] & 0xffffffffL) + (c2 >>> 32);
        z[3] = (int) c3;
        long c4 = (z[4] & 0xffffffffL) * m + (xx[4] & 0xffffffffL) + (c3 >>> 32);
        z[4] = (int) c4;
        long c5 = (z[5] & 0xffffffffL) * m + (xx[5] & 0xffffffffL) + (c4 >>> 32);
        z[5] = (int) c5;
        long c6 = (z[6] & 0xffffffffL) * m + (xx[6] & 0xffffffffL) + (c5 >>> 32);
        z[6] = (int) c6;
        long c7 = m * (z[7] & 0xffffffffL) + (0xffffffffL & xx[7]) + (c6 >>> 32);
        int z7 = (int) c7;
        z[7] = z7;
        // Bit 255 was counted in both the high part and xx[7], so top's high bit is subtracted.
        // The carry and z[7]'s top bit are folded back in as multiples of 19, and bit 255 of z[7]
        // is cleared.
        z[7] = t0_2.i(7, ((z7 >>> 31) - (top >>> 31) + ((int) (c7 >>> 32) << 1)) * 19, z) + (0x7fffffff & z7);
        if (PaymentComponentUtils.isGreaterOrEqual(z, P)) {
            addNineteen(z);
        }
    }

    public static void mulInt(int[] x, int y) {
        int top = x[7];
        // The multiplier is y shifted up by one bit plus bit 255 of x, times 19. Bit 255 of x[7]
        // is then cleared, and one conditional subtraction of P follows.
        x[7] = t0_2.i(7, (y << 1 | top >>> 31) * 19, x) + (top & 0x7fffffff);
        if (PaymentComponentUtils.isGreaterOrEqual(x, P)) {
            addNineteen(x);
        }
    }

    public static void square(int[] x, int[] z) {
        int[] product = new int[16];
        PaymentComponentUtils.square(x, product);
        reduce(product, z);
    }

    /**
     * Squares x count times. For example, count 3 squares three times. A count of 0 or less still
     * squares once, because the check comes after the first reduce.
     */
    public static void squareRepeated(int count, int[] x, int[] z) {
        int[] product = new int[16];
        PaymentComponentUtils.square(x, product);

        while (true) {
            reduce(product, z);
            --count;
            if (count <= 0) {
                break;
            }

            PaymentComponentUtils.square(z, product);
        }

    }

    public static void addNineteen(int[] x) {
        // Adding 19 and then taking 2^31 from the top limb subtracts 2^255 - 19, which is P. For
        // example, P + 5 becomes 2^255 + 5 and then 5.
        long carry = (x[0] & 0xFFFFFFFFL) + 19L;
        x[0] = (int) carry;
        carry >>= 32;
        if (carry != 0L) {
            carry = t0_2.I(7, 1, x);
        }

        carry = (x[7] & 0xFFFFFFFFL) + carry - 2147483648L;
        x[7] = (int) carry;
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        // A nonzero return marks a borrow. Taking 19 off and adding 2^31 to the top limb adds P.
        // For example, 3 - 5 wraps to 2^256 - 2 and ends as P - 2.
        if (PaymentComponentUtils.subtract(x, y, z) != 0) {
            long borrow = (z[0] & 0xFFFFFFFFL) - 19L;
            z[0] = (int) borrow;
            borrow >>= 32;
            if (borrow != 0L) {
                borrow = t0_2.t(7, 1, z);
            }

            borrow = (z[7] & 0xFFFFFFFFL) + borrow + 2147483648L;
            z[7] = (int) borrow;
        }

    }

    public static void mulSmall(int[] x, int[] z) {
        // After the t0_2.S step the limbs are brought below P with one conditional subtraction.
        t0_2.S(8, 0, x, z);
        if (PaymentComponentUtils.isGreaterOrEqual(z, P)) {
            addNineteen(z);
        }

    }
}
