package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hands every hostname check to the default verifier that was in place when this class was first
 * loaded.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {
	// captured once so that installing this verifier as the default cannot make it call itself
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
    public final boolean verify(final String hostname,
			final SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
