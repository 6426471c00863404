package com.lormelio.mx.engine.remote;

import com.lormelio.mx.exceptions.MxCommException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;

/**
 * The answer of one request, as RequestBase hands it to doCall: its body as JSON, text or bytes.
 */
public class RequestImpl {
    private final HttpResponse response;
    private JSONObject json;

    RequestImpl(HttpResponse response) {
        this.response = response;
    }


    static String readAll(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) >= 0) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    /**
     * The body parsed as one JSON object; read once and kept.
     */
    public JSONObject getResponseJSON() throws MxCommException {
        if (json == null) {
            BufferedReader reader = getResponseReader();
            try {
                json = new JSONObject(readAll(reader));
            } catch (JSONException e) {
                throw new MxCommException("Couldn't parse response", e);
            } catch (IOException e) {
                throw new MxCommException("Couldn't read response", e);
            } finally {
                StreamUtils.closeReader(reader);
            }
        }
        return json;
    }

    public BufferedReader getResponseReader() throws MxCommException {
        try {
            return new BufferedReader(new InputStreamReader(getResponseStream(), ServerData.getCharset()));
        } catch (UnsupportedEncodingException e) {
            throw new MxCommException("Unsupported charset", e);
        }
    }

    /**
     * The body; an empty stream when the answer has none. A failure to open it is an
     * UncheckedIOException, which RequestBase reports as an MxCommException.
     */
    public InputStream getResponseStream() {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return new ByteArrayInputStream(new byte[0]);
        }
        try {
            return entity.getContent();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The body's length in bytes, or -1 when the answer doesn't tell it.
     */
    public long getResponseLength() {
        HttpEntity entity = response.getEntity();
        return entity == null ? -1 : entity.getContentLength();
    }
}
