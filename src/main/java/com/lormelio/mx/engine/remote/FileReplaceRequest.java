/*
 * Sends a file's new contents as the body of a POST to the replace address that ServerData builds
 * from the account and file URI, then reads the replaced file's URI from the JSON answer. The
 * upload entity is built once in the constructor and reports the bytes it has sent back through
 * updateProgress.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads new contents for an existing remote file; answers the file's URI.
 */
public class FileReplaceRequest extends RequestBase implements InputStreamUploadHttpEntity.UploadProgress {
    private final Account account;
    private final Uri fileUri;
    private final FileInfo fileInfo;
    private final ProgressListener progressListener;
    private final InputStreamUploadHttpEntity entity;

    public FileReplaceRequest(Context context, Account account, Uri fileUri, InputStream in, FileInfo fileInfo,
            ProgressListener progressListener) {
        super(context);
        this.account = account;
        this.fileUri = fileUri;
        this.fileInfo = fileInfo;
        this.progressListener = progressListener;
        // The entity wraps the caller's stream and is the same object on every doCreateHttpRequest
        // call.
        this.entity = new InputStreamUploadHttpEntity(fileInfo, in, this);
    }

    @Override
    protected Uri doCall(RequestImpl impl) throws MxCommException {
        JSONObject response = impl.getResponseJSON();
        try {
            // Takes the first element of the items array; a missing array, an empty array or a
            // missing URI field each surface as MxCommException.
            JSONObject item = response.getJSONArray(JsonConstants.JSON_ITEMS).getJSONObject(0);
            return Uri.parse(item.getString(JsonConstants.JSON_FILE_URI));
        } catch (JSONException e) {
            throw new MxCommException("Missing file replace response URI field.", e);
        }
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        HttpPost post = new HttpPost(URI.create(ServerData.getReplaceFile(account, fileUri)));
        post.setEntity(entity);
        return post;
    }

    @Override
    protected boolean isRetryable() {
        // RequestBase.call therefore sends this request only once, even after a network failure.
        return false;
    }

    /**
     * Reports progress under the file's name with the running total of bytes sent; with no
     * listener the update is dropped.
     */
    public void updateProgress(long totalSent) {
        if (progressListener != null) {
            progressListener.update(fileInfo.m_name, totalSent);
        }
    }
}
