/*
 * Addresses the remote service's operations and holds the state that every request shares. Each
 * path is a relative "/mx/<operation>" with all arguments in the query string. The private path
 * overloads add the service tag and account name first, then the item "uri", and callers append
 * their own parameters after those. getHost reads the service address from a system property on
 * every call. getHttpClient lazily builds one pooled client, which is forgotten when its
 * connection manager shuts down. The session token is a static field read and written under the
 * class lock.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxCommException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Where the remote service is and how its requests are addressed. The service itself can't be
 * had: its address is a setting, the system property {@value #SERVER_PROPERTY} (for example
 * "http://127.0.0.1:8765"). With no address set every request fails as a communication error.
 * The paths below are this project's own; a stand-in on 127.0.0.1 (stubs/) answers them.
 */
public class ServerData {
    /**
     * Read on each getHost call, so a new value applies from the next request on.
     */
    public static final String SERVER_PROPERTY = "com.lormelio.mx.server";

    private static final String CHARSET = "UTF-8";
    /**
     * The operation name is added to this as an already encoded path, so it must contain only
     * path-safe characters.
     */
    private static final String BASE = "/mx/";

    /**
     * Made lazily under the class lock and set back to null by the connection manager's shutdown,
     * so the next getHttpClient builds a fresh client.
     */
    private static HttpClient httpClient;
    /**
     * Null until setToken is first called.
     */
    private static String token;

    private ServerData() {
    }

    /**
     * One client for the process, with short time-outs so an absent service fails quickly.
     */
    public static synchronized HttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            // 5 s to connect, 20 s of silence allowed while reading, and 5 s to wait for a free
            // pooled connection.
            RequestConfig config = RequestConfig.custom().setConnectTimeout(5000)
                    .setSocketTimeout(20000).setConnectionRequestTimeout(5000).build();
            // Plain HTTP only: the service's address is a local setting (see the class comment).
            // Once the application shuts the connections down (onTerminate), the next call makes a
            // new client.
            PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()) {
                @Override
                public void shutdown() {
                    super.shutdown();
                    // Takes the same lock as getHttpClient, so clearing the field cannot
                    // interleave with a concurrent rebuild and the null is seen by the next
                    // caller.
                    synchronized (ServerData.class) {
                        httpClient = null;
                    }
                }
            };
            // At most four open connections, all of which may go to the one host. A fifth
            // concurrent request waits up to the 5 s connection-request timeout and then fails.
            connections.setMaxTotal(4);
            connections.setDefaultMaxPerRoute(4);
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config)
                    .setUserAgent(createUserAgent(context)).setConnectionManager(connections).build();
        }
        return httpClient;
    }

    /**
     * Every missing piece (unknown package, no device ID, no manufacturer) becomes "", so
     * UserAgent is never handed a null.
     */
    private static String createUserAgent(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty version
        } catch (RuntimeException e) {
            // keeps the empty version
        }
        String hardwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UserAgent("1.0", hardwareId == null ? "" : hardwareId, "", appVersion == null ? "" : appVersion,
                Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toString();
    }

    /**
     * An unset or empty property fails with no cause; a value that HttpHost.create rejects fails
     * with the parse error as the cause.
     */
    public static HttpHost getHost() throws MxCommException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            throw new MxCommException("No remote service address set (" + SERVER_PROPERTY + ")", null);
        }
        try {
            return HttpHost.create(server);
        } catch (IllegalArgumentException e) {
            throw new MxCommException("Bad remote service address " + server, e);
        }
    }

    /**
     * Synchronized together with setToken, so a token set on one thread is seen by readers on
     * other threads.
     */
    public static synchronized String getToken() {
        return token;
    }

    public static synchronized void setToken(String newToken) {
        token = newToken;
    }

    public static String getCharset() {
        return CHARSET;
    }

    /**
     * The operation goes in as a raw path, while every query value added later is encoded by
     * Uri.Builder.
     */
    private static Uri.Builder path(String operation) {
        return new Uri.Builder().encodedPath(BASE + operation);
    }

    /**
     * A null account adds no service or account parameters. Otherwise account.getService() must
     * not be null.
     */
    private static Uri.Builder path(String operation, Account account) {
        Uri.Builder b = path(operation);
        if (account != null) {
            b.appendQueryParameter("service", account.getService().getTag());
            b.appendQueryParameter("account", account.getName());
        }
        return b;
    }

    private static Uri.Builder path(String operation, Account account, Uri uri) {
        Uri.Builder b = path(operation, account);
        if (uri != null) {
            // The item URI is sent as an encoded query value, so its own '?' and '&' characters do
            // not split the outer query.
            b.appendQueryParameter("uri", uri.toString());
        }
        return b;
    }

    public static String getServiceListPath() {
        return path("services").build().toString();
    }

    /**
     * Each login parameter becomes its own "param" entry, in array order. loginParams must be
     * non-null, and a null serviceUri is sent as the text "null".
     */
    public static String getServiceLogin(Uri serviceUri, String[] loginParams) {
        Uri.Builder b = path("servicelogin");
        b.appendQueryParameter("uri", String.valueOf(serviceUri));
        for (String p : loginParams) {
            b.appendQueryParameter("param", p);
        }
        return b.build().toString();
    }

    public static String getLogin() {
        return path("login").build().toString();
    }

    public static String getCreateAccount() {
        return path("createaccount").build().toString();
    }

    /**
     * Credentials repeat in order: uri u and credentials {"a","b"} give
     * "/mx/root?uri=u&credential=a&credential=b".
     */
    public static String getRoot(Uri rootUri, String[] credentials) {
        Uri.Builder b = path("root").appendQueryParameter("uri", String.valueOf(rootUri));
        for (String c : credentials) {
            b.appendQueryParameter("credential", c);
        }
        return b.build().toString();
    }

    public static String getListDirectory(Account account, Uri uri) {
        return path("list", account, uri).build().toString();
    }

    public static String getInfo(Account account, Uri uri) {
        return path("info", account, uri).build().toString();
    }

    public static String getRename(Account account, Uri uri, String name) {
        return path("rename", account, uri).appendQueryParameter("name", name).build().toString();
    }

    public static String getCreateFolder(Account account, Uri parent, String name) {
        return path("createfolder", account, parent).appendQueryParameter("name", name).build().toString();
    }

    public static String getDeleteFile(Account account, Uri uri) {
        return path("delete", account, uri).build().toString();
    }

    public static String getGetFile(Account account, Uri uri) {
        return path("getfile", account, uri).build().toString();
    }

    public static String getAddFiles(Account account, Uri folder) {
        return path("addfiles", account, folder).build().toString();
    }

    public static String getReplaceFile(Account account, Uri file) {
        return path("replacefile", account, file).build().toString();
    }

    /**
     * move selects the "move" operation, otherwise "copy". The destination account is optional,
     * but "dst" is always added, as "null" when dstFolder is null.
     */
    public static String getCopyMove(Account account, Uri uri, Account dstAccount, Uri dstFolder, boolean move) {
        Uri.Builder b = path(move ? "move" : "copy", account, uri);
        if (dstAccount != null) {
            b.appendQueryParameter("dstservice", dstAccount.getService().getTag());
            b.appendQueryParameter("dstaccount", dstAccount.getName());
        }
        return b.appendQueryParameter("dst", String.valueOf(dstFolder)).build().toString();
    }

    public static String getSearch(Account account, Uri root, String query, String cursor) {
        Uri.Builder b = path("search", account, root).appendQueryParameter("q", query);
        if (cursor != null) {
            b.appendQueryParameter("cursor", cursor);
        }
        return b.build().toString();
    }

    public static String getCover() {
        return path("cover").build().toString();
    }

    /**
     * subject, to and note are always present, empty when null. password and meeting are added
     * only when given. Local files are listed by name and remote files by URI, one repeated
     * parameter each. Both arrays must be non-null but may be empty.
     */
    public static String getShare(Uri uri, Account account, String subject, String recipients, String note,
            Meeting meeting, String password, MxFile[] localFiles, MxFile[] remoteFiles) {
        Uri.Builder b = path("share", account, uri);
        b.appendQueryParameter("subject", subject == null ? "" : subject);
        b.appendQueryParameter("to", recipients == null ? "" : recipients);
        b.appendQueryParameter("note", note == null ? "" : note);
        if (password != null) {
            b.appendQueryParameter("password", password);
        }
        if (meeting != null) {
            b.appendQueryParameter("meeting", String.valueOf(meeting.getSubject()));
        }
        for (MxFile f : localFiles) {
            b.appendQueryParameter("local", f.getName());
        }
        for (MxFile f : remoteFiles) {
            b.appendQueryParameter("remote", f.getUri().toString());
        }
        return b.build().toString();
    }
}
