/*
 * Runs one remote-service call as a Callable. Subclasses supply the HTTP request and turn a 200
 * answer into the result, while call handles the token header, the retry, the mapping of errors
 * and the release of the response. The request is rebuilt on each attempt. Non-200 answers go
 * through toException, which reads the server's error object when there is one.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the remote service: builds the HTTP request (doCreateHttpRequest), adds the session
 * token, sends it to ServerData's host and hands a successful answer to doCall. An answer with
 * another status carries {"err": {"code", "desc", "ctext"}} and becomes an MxServerException; a
 * network failure becomes an MxCommException (retried once when the request allows it).
 */
public abstract class RequestBase implements Callable<Object> {
    public static final String TOKEN_HEADER = "X-Mx-Token";

    protected final Context context;

    protected RequestBase(Context context) {
        this.context = context;
    }

    protected abstract Object doCall(RequestImpl impl) throws DeleteException, DirectoryNotWritableException,
            FileAlreadyExistsException, FileCreationException, FileNotFoundException,
            InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
            NoDiskSpaceException, RenameException, UnsupportedActionException;

    protected abstract HttpRequest doCreateHttpRequest();

    /**
     * Subclasses return false to send no token even when one is held.
     */
    protected boolean requiresToken() {
        return true;
    }

    /**
     * Subclasses whose request must not reach the server twice return false.
     */
    protected boolean isRetryable() {
        return true;
    }

    public Object call() throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
            FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException,
            MxCommException, MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException {
        HttpHost host = ServerData.getHost();
        // A retryable request gets two attempts and others get one; only failures to reach the
        // host are retried, never error statuses or failures to parse the answer.
        int attempts = isRetryable() ? 2 : 1;
        for (int attempt = 1; ; attempt++) {
            // Built anew on each attempt, and the token is read again each time.
            HttpRequest request = doCreateHttpRequest();
            String token = ServerData.getToken();
            // The header is added only when the request needs a token and a non-empty one is held.
            if (requiresToken() && token != null && token.length() > 0) {
                request.setHeader(TOKEN_HEADER, token);
            }
            HttpResponse response;
            try {
                response = ServerData.getHttpClient(context).execute(host, request);
            } catch (IOException e) {
                // An interrupted thread or the last attempt ends the loop; for example, a
                // retryable request that fails twice throws on attempt 2.
                if (Thread.currentThread().isInterrupted() || attempt >= attempts) {
                    throw new MxCommException("Couldn't reach " + host, e);
                }
                continue;
            }
            HttpEntity entity = response.getEntity();
            try {
                int status = response.getStatusLine().getStatusCode();
                if (status != HttpStatus.SC_OK) {
                    // toException either throws a server or communication exception itself or
                    // returns a status-only MxCommException, which is thrown here.
                    throw toException(status, entity);
                }
                return doCall(new RequestImpl(response));
            } catch (UncheckedIOException e) {
                throw new MxCommException("Couldn't read the answer of " + host, e.getCause());
            } finally {
                try {
                    // The entity is drained on every path, success or failure, so the connection
                    // can be reused; if draining fails the request is aborted instead.
                    EntityUtils.consume(entity);
                } catch (IOException e) {
                    if (request instanceof HttpUriRequest) {
                        ((HttpUriRequest) request).abort();
                    }
                }
            }
        }
    }

    private static MxCommException toException(int status, HttpEntity entity) throws MxCommException, MxServerException {
        if (entity != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(),
                        ServerData.getCharset()));
                JSONObject body = new JSONObject(RequestImpl.readAll(reader));
                JSONObject err = body.optJSONObject(JsonConstants.JSON_ERROR);
                if (err != null) {
                    // ctext stays null when the field is absent, whereas optString would give an
                    // empty string.
                    String ctext = err.has(JsonConstants.JSON_CTEXT) ? err.optString(JsonConstants.JSON_CTEXT) : null;
                    throw new MxServerException(err.optInt(JsonConstants.JSON_CODE),
                            err.optString(JsonConstants.JSON_DESCRIPTION), ctext);
                }
            } catch (IOException e) {
                throw new MxCommException("Couldn't read error response", e);
            } catch (JSONException e) {
                // not an error object: reported by status below
            }
        }
        // Reached when there is no body, the body isn't JSON or it has no err object; for example,
        // a 502 with an HTML page gives "HTTP status 502".
        return new MxCommException("HTTP status " + status, null);
    }
}
