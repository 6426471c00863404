/*
 * Fetches the service list with a GET to ServerData's service list path, with no token, and turns
 * the reply's services object into Service instances. Each key of that object becomes a tag and
 * its value the service JSON, and the result is sorted by index ascending.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListRequest extends RequestBase {
    /**
     * Orders services by their index.
     */
    static class CompareByIndex implements java.util.Comparator<Service> {
        /**
         * Comparing instead of subtracting avoids overflow when an index is Integer.MAX_VALUE, the
         * default for services without one; e.g. indexes 3 and MAX_VALUE give -1.
         */
        public int compare(Service a, Service b) {
            return a.getIndex() < b.getIndex() ? -1 : (a.getIndex() == b.getIndex() ? 0 : 1);
        }
    }

    public ServiceListRequest(Context appContext) {
        super(appContext);
    }

    @Override
    protected Service[] doCall(final RequestImpl request) throws MxCommException {
        Service[] result = null;

        Object servicesObj = request.getResponseJSON().opt("services");

        // A missing or non-object services value yields an empty array rather than an error.
        if (!(servicesObj instanceof JSONObject)) {
            result = new Service[0];
        } else {
            JSONObject servicesMap = (JSONObject) servicesObj;
            ArrayList<Service> serviceList = new ArrayList<Service>();

            JSONArray serviceNames = servicesMap.names();

            if (serviceNames != null) {
                try {
                    for (int i = 0; i < serviceNames.length(); i++) {
                        String sn = serviceNames.getString(i);

                        // getJSONObject throws when a value is not an object, which aborts the
                        // whole list as MxCommException instead of skipping that entry.
                        serviceList.add(new Service(sn, servicesMap.getJSONObject(sn)));
                    }
                } catch (JSONException e) {
                    throw new MxCommException("Couldn't parse response", e);
                }
            }

            // The order of names() is not fixed, so this sort alone sets the result order; equal
            // indexes keep their relative order because Collections.sort is stable.
            Collections.sort(serviceList, new ServiceListRequest.CompareByIndex());

            result = serviceList.toArray(new Service[serviceList.size()]);
        }

        return result;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        URI uriStr = URI.create(ServerData.getServiceListPath());

        HttpRequest httpRequest = new HttpGet(uriStr);

        return httpRequest;
    }

    @Override
    protected boolean requiresToken() {
        return false;
    }
}
