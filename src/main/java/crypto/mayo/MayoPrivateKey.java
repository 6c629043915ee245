/*
 * A private MAYO key that pairs a parameter set with its encoded bytes, passing true so
 * AsymmetricKey marks it private.
 */
package crypto.mayo;

import util.ByteArrays;

public final class MayoPrivateKey extends MayoKey {
  public final byte[] encodedKey;

  public MayoPrivateKey(MayoParameterSet mayoParameterSet, byte[] encoded) {
    super(mayoParameterSet, true);
    this.encodedKey = ByteArrays.copy(encoded);
  }

  public final byte[] getEncoded() {
    // Returns the result of ByteArrays.copy rather than the stored field itself.
    return ByteArrays.copy(this.encodedKey);
  }
}
