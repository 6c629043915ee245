/*
 * Key factory that builds X509PublicKey and Pkcs8PrivateKey objects for the 44 object identifiers
 * collected in supportedOids, which the constructor hands to BaseKeyFactory. generatePublic and
 * generatePrivate parse encoded key structures into parameter objects and attach them to a new
 * key. engineGetKeySpec turns those keys back into encoded key specs through their getEncoded
 * methods, and engineTranslateKey accepts only these two key classes. Parsing and encoding happen
 * in the parser, encoder and base classes it calls, so this class wires them together and checks
 * key and spec types.
 */
package keys;

import app.bridge.ConcatHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

import app.update.AppUpdateFactory;

import keyfactory.BaseKeyFactory;

import keyparsing.PublicKeyParser;

import oids.KeyObjectIdentifiers;

import params.PrivateKeyParams;
import params.PublicKeyParams;

import pkcs.PrivateKeyData;

import x509.PublicKeyData;

public final class ParamsKeyFactorySpi extends BaseKeyFactory {

    /**
     * Shared by every instance and filled once when the class loads; being a HashSet, an
     * identifier added twice would keep a single entry.
     */
    public static final HashSet supportedOids = new HashSet();

    static {
        supportedOids.add(KeyObjectIdentifiers.keyOid1);
        supportedOids.add(KeyObjectIdentifiers.keyOid2);
        supportedOids.add(KeyObjectIdentifiers.keyOid3);
        supportedOids.add(KeyObjectIdentifiers.keyOid4);
        supportedOids.add(KeyObjectIdentifiers.keyOid5);
        supportedOids.add(KeyObjectIdentifiers.keyOid6);
        supportedOids.add(KeyObjectIdentifiers.keyOid7);
        supportedOids.add(KeyObjectIdentifiers.keyOid8);
        supportedOids.add(KeyObjectIdentifiers.keyOid9);
        supportedOids.add(KeyObjectIdentifiers.keyOid10);
        supportedOids.add(KeyObjectIdentifiers.keyOid11);
        supportedOids.add(KeyObjectIdentifiers.keyOid12);
        supportedOids.add(KeyObjectIdentifiers.keyOid13);
        supportedOids.add(KeyObjectIdentifiers.keyOid14);
        supportedOids.add(KeyObjectIdentifiers.keyOid15);
        supportedOids.add(KeyObjectIdentifiers.keyOid16);
        supportedOids.add(KeyObjectIdentifiers.keyOid17);
        supportedOids.add(KeyObjectIdentifiers.keyOid18);
        supportedOids.add(KeyObjectIdentifiers.keyOid19);
        supportedOids.add(KeyObjectIdentifiers.keyOid20);
        supportedOids.add(KeyObjectIdentifiers.keyOid21);
        supportedOids.add(KeyObjectIdentifiers.keyOid22);
        supportedOids.add(KeyObjectIdentifiers.keyOid23);
        supportedOids.add(KeyObjectIdentifiers.keyOid24);
        supportedOids.add(KeyObjectIdentifiers.keyOid25);
        supportedOids.add(KeyObjectIdentifiers.keyOid26);
        supportedOids.add(KeyObjectIdentifiers.keyOid27);
        supportedOids.add(KeyObjectIdentifiers.keyOid28);
        supportedOids.add(KeyObjectIdentifiers.keyOid29);
        supportedOids.add(KeyObjectIdentifiers.keyOid30);
        supportedOids.add(KeyObjectIdentifiers.keyOid31);
        supportedOids.add(KeyObjectIdentifiers.keyOid32);
        supportedOids.add(KeyObjectIdentifiers.keyOid33);
        supportedOids.add(KeyObjectIdentifiers.keyOid34);
        supportedOids.add(KeyObjectIdentifiers.keyOid35);
        supportedOids.add(KeyObjectIdentifiers.keyOid36);
        supportedOids.add(KeyObjectIdentifiers.keyOid37);
        supportedOids.add(KeyObjectIdentifiers.keyOid38);
        supportedOids.add(KeyObjectIdentifiers.keyOid39);
        supportedOids.add(KeyObjectIdentifiers.keyOid40);
        supportedOids.add(KeyObjectIdentifiers.keyOid41);
        supportedOids.add(KeyObjectIdentifiers.keyOid42);
        supportedOids.add(KeyObjectIdentifiers.keyOid43);
        supportedOids.add(KeyObjectIdentifiers.keyOid44);
    }

    public ParamsKeyFactorySpi() {
        // Every instance passes the same static set, so the accepted identifiers are the same for
        // all factories of this class.
        super(supportedOids);
    }

    @Override
    public final PublicKey generatePublic(PublicKeyData keyInfo) throws IOException {
        // The key is created empty and its publicKeyInfo set afterwards; a parse result that is
        // not a PublicKeyParams fails the cast with ClassCastException before any key is returned.
        X509PublicKey x509PublicKey = new X509PublicKey();
        x509PublicKey.publicKeyInfo = (PublicKeyParams) PublicKeyParser.parse(keyInfo);
        return x509PublicKey;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyData keyData) throws IOException {
        Pkcs8PrivateKey pkcs8PrivateKey = new Pkcs8PrivateKey();
        // The same AttributeSet reference is stored on the key, so getEncoded can write it back
        // alongside the parameters.
        pkcs8PrivateKey.attributes = keyData.attributes;
        // Parameters come from AppUpdateFactory.parsePrivateKeyParams and must be a
        // PrivateKeyParams, otherwise the cast throws ClassCastException.
        pkcs8PrivateKey.privateKeyInfo = (PrivateKeyParams) AppUpdateFactory.parsePrivateKeyParams(keyData);
        return pkcs8PrivateKey;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof Pkcs8PrivateKey) {
            // isAssignableFrom(cls) is true only when cls is PKCS8EncodedKeySpec or a subclass, so
            // asking a Pkcs8PrivateKey for KeySpec.class or X509EncodedKeySpec.class falls through
            // to the unknown-specification error below.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((Pkcs8PrivateKey) key).getEncoded());
            }
        } else {
            // Keys of any other class are rejected here, with their runtime class in the message,
            // before the requested spec class is examined.
            if (!(key instanceof X509PublicKey)) {
                throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
            }
            // Same rule for public keys: only X509EncodedKeySpec or a subclass is produced,
            // wrapping the bytes from getEncoded, which returns null when encoding fails.
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((X509PublicKey) key).getEncoded());
            }
        }
        // Reached when a supported key is asked for a spec class it cannot produce;
        // ConcatHelper.concat builds the message from cls and the two text pieces.
        throw new InvalidKeySpecException(ConcatHelper.concat(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Keys already of this factory's classes come back as the same instance with no
        // re-encoding; any other Key, even one for the same algorithm from elsewhere, is refused.
        if (key instanceof Pkcs8PrivateKey) {
            return key;
        }
        if (key instanceof X509PublicKey) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
