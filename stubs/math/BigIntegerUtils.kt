// Stand-in for a renamed library helper (math.BigIntegerUtils): the constant FieldElement reads.
package math

import java.math.BigInteger

object BigIntegerUtils {
    @JvmField
    val CONSTANT: BigInteger = BigInteger.ZERO
}
