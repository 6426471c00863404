/*
 * Sends one file's bytes, taken from a caller-supplied stream, as a multipart POST to the
 * add-files address for an account and a folder, then turns the server's reply into a Uri. The
 * request acts as the entity's progress callback and passes the byte totals on to an optional
 * listener, keyed by the file's name. The entity reads the stream once and reports that it is not
 * repeatable, and the request also refuses retries.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class FilesUploadRequest extends RequestBase
        implements InputStreamUploadHttpEntity.UploadProgress {

    private final Account account;
    private final Uri folderUri;
    private final InputStreamUploadHttpEntity entity;
    private final FileInfo fileInfo;
    private final ProgressListener progressListener;

    public FilesUploadRequest(Context context, Account account, Uri folderUri,
            FileInfo fileInfo, InputStream in,
            ProgressListener progressListener) {
        super(context);
        this.account = account;
        // The entity is created here with this request as its callback. FileInfo must already
        // carry a MIME type and size, or the entity constructor throws.
        entity = new InputStreamUploadHttpEntity(fileInfo, in, this);
        this.folderUri = folderUri;
        this.fileInfo = fileInfo;
        this.progressListener = progressListener;
    }

    @Override
    protected Uri doCall(RequestImpl impl) throws MxCommException {
        // Only the first element of the items array is read. If the array is missing or empty, a
        // JSONException is raised and turned into MxCommException below.
        JSONObject response = impl.getResponseJSON();
        try {
            JSONObject item = response.getJSONArray(JsonConstants.JSON_ITEMS)
                    .getJSONObject(0);
            String uri = item.optString(JsonConstants.JSON_FILE_URI);
            // A missing or empty URI gives a RuntimeException rather than MxCommException, so
            // callers that catch only the latter will not see it.
            if (uri == null || uri.length() == 0) {
                throw new RuntimeException("Missing file upload response URI " +
                        "field.");
            }

            Uri result;
            String fileName =
                    item.optString(JsonConstants.JSON_FILE_NAME);
            String fileType =
                    item.optString(JsonConstants.JSON_FILE_MIME_TYPE);
            // When both a name and a type are returned, the result is a content-provider URI built
            // from an MxFile. Otherwise the server's URI is parsed and returned as it is.
            if (fileName != null && fileName.length() > 0 &&
                    fileType != null && fileType.length() > 0) {
                String folderUriString = uri;
                // Strips the trailing file name to get the folder part: "x/docs/a.txt" with name
                // "a.txt" becomes "x/docs/". If the URI does not end with the name, it is used
                // unchanged.
                if (folderUriString.endsWith(fileName)) {
                    folderUriString = folderUriString
                            .substring(0,
                                    folderUriString.length() - fileName.length());
                }

                MxFile mxFile = new MxFile(fileName, fileType,
                        Uri.parse(folderUriString));
                result = MxContentProvider.getContentUriFromMxUri(mxFile);

            } else {
                result = Uri.parse(uri);
            }

            return result;

        } catch (JSONException e) {
            throw new MxCommException("Missing file upload response URI field" +
                    ".", e);
        }
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        HttpPost post = new HttpPost();
        String url = ServerData.getAddFiles(account, folderUri);
        post.setURI(URI.create(url));
        post.setEntity(entity);
        return post;
    }

    @Override
    protected boolean isRetryable() {
        return false;
    }

    @Override
    public void updateProgress(long totalSent) {
        if (progressListener != null) {
            progressListener.update(fileInfo.m_name, totalSent);
        }
    }

}
