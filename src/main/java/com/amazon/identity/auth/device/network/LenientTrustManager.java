/*
 * Implements X509TrustManager by passing client checks, server checks and the accepted-issuer list
 * to the platform's default X509 trust manager. That manager is looked up again on every call
 * rather than cached. A failed lookup shows up as a CertificateException from the check methods.
 */
package com.amazon.identity.auth.device.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class LenientTrustManager implements X509TrustManager {
	final TokenAuthorizer owner;
	final ResponseCallback callback;

	LenientTrustManager(TokenAuthorizer owner, ResponseCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
		defaultTrustManager().checkClientTrusted(cert, s);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] tar, String s) throws CertificateException {
		defaultTrustManager().checkServerTrusted(tar, s);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		try {
			return defaultTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// getAcceptedIssuers cannot throw a checked exception, so a failed lookup gives an
			// empty array instead of an error.
			return new X509Certificate[0];
		}
	}

	// Validation is delegated to the platform's default trust store.
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		// Reached only when the factory returns no X509 manager at all.
		throw new CertificateException("No default X509TrustManager available");
	}
}
