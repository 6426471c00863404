/*
 * Sends a GET whose URL ServerData builds from the service URI and the login values, and accepts
 * the reply only when it carries a non-empty services array.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;

public class ServiceLoginRequest extends RequestBase {
    private final Uri uri;

    private final String[] loginParams;

    public ServiceLoginRequest(final Context appContext, Uri uri, String[] loginParams) {
        super(appContext);

        this.uri = uri;

        // Copying the array means later changes by the caller do not alter the login URL built in
        // doCreateHttpRequest; a null array throws here.
        this.loginParams = loginParams.clone();
    }

    @Override
    protected Void doCall(final RequestImpl request) throws MxCommException {
        Object servicesObj = request.getResponseJSON().opt("services");

        // A missing, non-array or empty services value throws IllegalStateException rather than
        // MxCommException; otherwise nothing is returned.
        if (!(servicesObj instanceof JSONArray)) {
            throw new IllegalStateException("Invalid data from MX Server.");
        }

        JSONArray services = (JSONArray) servicesObj;

        if (services.length() == 0) {
            throw new IllegalStateException("Invalid data from MX Server.");
        }

        return null;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        URI uriStr = URI.create(ServerData.getServiceLogin(uri, loginParams));

        HttpRequest httpRequest = new HttpGet(uriStr);

        return httpRequest;
    }

}
