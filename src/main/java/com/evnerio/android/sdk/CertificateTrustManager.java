package com.evnerio.android.sdk;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustManager for certificate and public key pinning.
 *
 */
public final class CertificateTrustManager implements X509TrustManager {

	private final List<byte[]> keys;
	private final List<byte[]> certificates;

	/**
	 * Creates a new trust manager to perform certificate pinning
	 *
	 * @param keys         - an array of Base64 encoded certificates whose public keys are accepted
	 * @param certificates - an array of Base64 encoded certificates that are accepted
	 * @throws CertificateException if a given certificate cannot be parsed
	 */
	public CertificateTrustManager(String[] keys, String[] certificates) throws CertificateException {
		// At least one of the two lists must be non-empty; the other may be null or empty.
		if (!((keys != null && keys.length > 0) || (certificates != null && certificates.length > 0))) {
			throw new IllegalArgumentException("You must specify non-empty keys list or certs list");
		}

		this.keys = new ArrayList<byte[]>();
		if (keys != null) {
			for (String key : keys) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream stream = new ByteArrayInputStream(Base64.decode(key, Base64.DEFAULT));
				// Only the public key is kept, so a renewed certificate with the same key still
				// matches.
				PublicKey publicKey = cf.generateCertificate(stream).getPublicKey();
				this.keys.add(publicKey.getEncoded());
			}
		}

		this.certificates = new ArrayList<byte[]>();
		if (certificates != null) {
			for (String certificate : certificates) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream stream = new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT));
				// The whole encoded certificate is kept, so any reissue of it stops matching.
				byte[] cert = cf.generateCertificate(stream).getEncoded();
				this.certificates.add(cert);
			}
		}
	}

	/**
	 * Checks to see if the server provided an accepted certificate or public key.
	 *
	 * @param x509Certificates - an array of certificates provided by the server
	 * @param authType         - the algorithm used
	 * @throws CertificateException
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
		// Null or empty chains raise IllegalArgumentException rather than CertificateException.
		if (x509Certificates == null) {
			throw new IllegalArgumentException("PublicKeyManager: X509Certificate array is null");
		}
		if (!(x509Certificates.length > 0)) {
			throw new IllegalArgumentException("PublicKeyManager: X509Certificate is empty");
		}

		/*
		 * Ensure that the system can verify the certificate using the standard TrustManager.
		 */
		try {
			// System CA validation must pass first; any failure, of whatever type, is rethrown as
			// CertificateException before the pins are checked.
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
			trustManagerFactory.init((KeyStore) null);
			// Every trust manager the default factory returns must accept the chain.
			for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
				((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, authType);
			}
		} catch (Exception e) {
			/*
			 * Wrap any exceptions and throw them as a CertificateException.
			 */
			throw new CertificateException(e);
		}

		/*
		 * If the system is able to verify the certificate against a valid
		 * certificate authority then verify the certificate against the
		 * list of given public keys.
		 */
		boolean keyMatchFound = false;
		// Only the first certificate in the chain is compared against the pins.
		byte[] publicKey = x509Certificates[0].getPublicKey().getEncoded();
		for (byte[] key : keys) {
			if (Arrays.equals(key, publicKey)) {
				keyMatchFound = true;
				break;
			}
		}

		boolean certificateMatchFound = false;
		byte[] certificate = x509Certificates[0].getEncoded();
		for (byte[] key : certificates) {
			if (Arrays.equals(key, certificate)) {
				certificateMatchFound = true;
				break;
			}
		}

		/*
		 * If a match was found then return gracefully, otherwise throw an exception
		 */
		if (!keyMatchFound && !certificateMatchFound){
			throw new CertificateException("Public keys didn't pass checks");
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		throw new UnsupportedOperationException("checkClientTrusted: Not supported yet.");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
