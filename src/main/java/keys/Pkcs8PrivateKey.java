/*
 * PrivateKey holding parsed parameters and PKCS#8 attributes, encoded on demand by
 * PrivateKeyEncoder; equality and hashing depend only on the key material bytes.
 */
package keys;

import app.bridge.ArrayHelper;

import asn.AttributeSet;

import names.AlgorithmNames;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import params.PrivateKeyParams;

import privateinfo.PrivateKeyEncoder;

public final class Pkcs8PrivateKey implements PrivateKey, Key {
    /**
     * Both fields are transient, so default Java serialization skips them.
     */
    public transient PrivateKeyParams privateKeyInfo;
    public transient AttributeSet attributes;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Pkcs8PrivateKey)) {
            return false;
        }
        Pkcs8PrivateKey other = (Pkcs8PrivateKey) obj;
        // Attributes and parameter names are not compared, so two keys with the same material but
        // different attributes are equal, consistent with hashCode.
        return Arrays.equals(ArrayHelper.toBytes(privateKeyInfo.keyMaterial), ArrayHelper.toBytes(other.privateKeyInfo.keyMaterial));
    }

    @Override
    public final String getAlgorithm() {
        // The algorithm name is looked up from the parameter set's name through AlgorithmNames.of.
        return AlgorithmNames.of(privateKeyInfo.parameters.name);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return PrivateKeyEncoder.encode(privateKeyInfo, attributes).getEncoded();
        } catch (IOException e) {
            // Encoding errors surface as a null result rather than an exception, so callers must
            // handle null.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        return ArrayHelper.hash(ArrayHelper.toBytes(privateKeyInfo.keyMaterial));
    }
}
