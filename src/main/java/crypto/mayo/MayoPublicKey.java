/*
 * A public MAYO key that stores its parameter set and encoded bytes and passes false as the
 * private flag.
 */
package crypto.mayo;

import util.ByteArrays;

public final class MayoPublicKey extends MayoKey {
  public final byte[] encodedKey;

  public MayoPublicKey(MayoParameterSet mayoParameterSet, byte[] encoded) {
    super(mayoParameterSet, false);
    this.encodedKey = ByteArrays.copy(encoded);
  }
}
