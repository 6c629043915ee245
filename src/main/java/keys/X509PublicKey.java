/*
 * PublicKey holding parsed parameters, encoded on demand by PublicKeyEncoder in X.509 form;
 * equality and hashing depend only on the key material bytes.
 */
package keys;

import app.bridge.ArrayHelper;

import names.AlgorithmNames;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import params.PublicKeyParams;

import publicinfo.PublicKeyEncoder;

public final class X509PublicKey implements PublicKey, Key {
    /**
     * Transient, so default Java serialization skips it.
     */
    public transient PublicKeyParams publicKeyInfo;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof X509PublicKey)) {
            return false;
        }
        X509PublicKey other = (X509PublicKey) obj;
        // Parameter names are not compared: two keys with identical material bytes are equal,
        // consistent with hashCode.
        return Arrays.equals(ArrayHelper.toBytes(publicKeyInfo.keyMaterial), ArrayHelper.toBytes(other.publicKeyInfo.keyMaterial));
    }

    @Override
    public final String getAlgorithm() {
        // The algorithm name is looked up from the parameter set's name through AlgorithmNames.of.
        return AlgorithmNames.of(publicKeyInfo.parameters.name);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return PublicKeyEncoder.encode(publicKeyInfo).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception, so callers must check for
            // null.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return ArrayHelper.hash(ArrayHelper.toBytes(publicKeyInfo.keyMaterial));
    }
}
