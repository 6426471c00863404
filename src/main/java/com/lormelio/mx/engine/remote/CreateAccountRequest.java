/*
 * Registers a new user by posting the user name, the password and a key derived from both as a
 * URL-encoded form to the create-account address. No session token is sent. The JSON reply must
 * carry a token, which becomes part of a LoginResult together with the optional message and the
 * given credentials.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.engine.EncodeUtils;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.http.HttpRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountRequest extends RequestBase {

    private final String m_username;
    private final String m_password;
    private final String m_serverKey;
        
    public CreateAccountRequest(Context context, String username, String password) {
        super(context);
        m_username = username;
        m_password = password;
        // The key is computed once from the user name directly followed by the password, so both
        // values must be set before it is made.
        m_serverKey = EncodeUtils.genareteMxServerKey(m_username + m_password);
    }

    @Override
    protected MxEngine.LoginResult doCall(RequestImpl impl) throws MxCommException {
        // The token is required and the message is optional; a missing token, or a JSON error
        // while reading either field, ends in a RuntimeException and not an MxCommException.
        JSONObject body = impl.getResponseJSON();
        String token;
        String message;
        try {
            token = body.has("token") ? body.getString("token") : null;
            message = body.has("message") ? body.getString("message") : null;
        } catch (JSONException e) {
            throw new RuntimeException("No token in response.", e);
        }
        if (token == null) {
            throw new RuntimeException("No token in response.");
        }
        return new MxEngine.LoginResult(token, message, m_username, m_password);
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        String url;
        url = ServerData.getCreateAccount();
        URI uri = URI.create(url);
        HttpPost post = new HttpPost(uri);
        // Three form fields, user, password and key, are encoded in the charset named by
        // ServerData.
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("user", m_username),
                new BasicNameValuePair("password", m_password), new BasicNameValuePair("key", m_serverKey)),
                Charset.forName(ServerData.getCharset())));
        return post;
    }

    @Override
    protected boolean requiresToken() {
        return false;
    }

}
