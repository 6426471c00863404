/*
 * Logs in with a username and password, sent as a URL-encoded form POST in the server's charset,
 * and returns the session token from the JSON reply. This request does not need a token itself,
 * since it is the one that gets it. The token is required and the message is optional, and both
 * are returned in LoginResult together with the credentials.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.http.HttpRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginRequest extends RequestBase {

    private final String username;
    private final String password;

    public LoginRequest(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    protected MxEngine.LoginResult doCall(RequestImpl impl)
            throws MxCommException {
        JSONObject response = impl.getResponseJSON();
        String token = null;
        // The has checks make an absent key give null; optString alone would give an empty string.
        if (response.has("token")) {
            token = response.optString("token");
        }
        String message = null;
        if (response.has("message")) {
            message = response.optString("message");
        }
        // A reply without a token ends in a RuntimeException rather than MxCommException.
        if (token == null) {
            throw new RuntimeException("No token in response.");
        }
        return new MxEngine.LoginResult(token, message, username, password);

    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        URI uri = URI.create(ServerData.getLogin());
        HttpPost post = new HttpPost(uri);
        // The form fields are "user" and "password", encoded with the same charset the upload
        // bodies use.
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("user", username),
                new BasicNameValuePair("password", password)), Charset.forName(ServerData.getCharset())));
        return post;
    }

    @Override
    protected boolean requiresToken() {
        return false;
    }

}
