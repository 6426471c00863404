/*
 * Fetches a cover image for one file as a Bitmap. doCreateHttpRequest builds a POST to the cover
 * address with a JSON body that gives the file's Uri, the PNG format and the requested size.
 * doCall then decodes the response stream as an image. If the body cannot be built, the POST is
 * sent without one.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;

/**
 * Represents a request for a document cover.
 * 
 */
public class CoverRequest extends RequestBase {
    private static final String LOG_TAG = CoverRequest.class.getSimpleName();
    private final int width;
    private final int height;
    private final MxFile file;

	public CoverRequest(Context context, MxFile file, int width, int height) {
		super(context);
        this.file = file;
        this.width = width;
        this.height = height;
	}

    /**
     * Builds only the POST body, and no credentials go into it; for width 120 and height 160 the
     * size field is "120x160". Any encoding or JSON failure is logged and gives null.
     */
    private HttpEntity loginWithStoredCredentials() {
        try {
            JSONObject json = new JSONObject();
            json.put("source", file.getUri().toString());
            json.put("format", "image/png");
            json.put("size", String.format("%dx%d", width, height));
            String jsonString = json.toString();
            StringEntity requestEntity = new StringEntity(jsonString); 
            requestEntity.setContentType("application/json; name=com.qo.mx.server.request");
            return requestEntity;
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Unsupported encoding. Not adding POST entity.", e);
            return null;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Not adding POST entity.", e);
            return null;
        }
    }

	/* (non-Javadoc)
	 * @see com.lormelio.mx.engine.remote.RequestBase#doCall(com.lormelio.mx.engine.remote.RequestImpl)
	 */
	@Override
	protected Bitmap doCall(RequestImpl impl) {
        // BitmapFactory returns null when the stream cannot be decoded, so callers may get a null
        // Bitmap; the stream is closed in all cases.
        BufferedInputStream in = new BufferedInputStream(impl.getResponseStream(), 8192);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            StreamUtils.closeInputStream(in);
        }
	}

    @Override
    protected HttpRequest doCreateHttpRequest() {
        HttpPost post = new HttpPost(ServerData.getCover());
        // A null entity from loginWithStoredCredentials leaves the POST without a body.
        post.setEntity(loginWithStoredCredentials());
        return post;
    }
}
