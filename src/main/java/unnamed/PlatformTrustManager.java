/*
 * X509 trust manager that forwards client and server checks to the platform's default trust
 * manager. It looks that manager up afresh on each call and reports an empty accepted-issuer list.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
	private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

	@Override
    public final void checkClientTrusted(final X509Certificate[] chain,
			final String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
    public final X509Certificate[] getAcceptedIssuers() {
		// Always the same empty array, whatever issuers the platform trust manager accepts.
		return _AcceptedIssuers;
	}

	// Looks up the platform's default trust manager backed by the system key store
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Lookup failures surface as CertificateException, so callers see a failed trust check
			// rather than a different exception type.
			throw new CertificateException(e);
		}
		// Reached only when the factory offers no X509TrustManager, and also rejects the chain.
		throw new CertificateException("No default X509TrustManager available");
	}
};
