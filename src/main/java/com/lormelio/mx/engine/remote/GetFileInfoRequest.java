/*
 * Asks the server for details of a single file with a GET to the account's info address, and turns
 * the flat JSON reply into an MxFile together with the URI of its parent folder. If the type,
 * parent, name or last-modified field is missing, the result is null rather than an exception, so
 * callers must check for null.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetFileInfoRequest extends RequestBase {
    /**
     * The file's information with the URI of the folder that holds it.
     */
    public static class GetFileInfoResult {
        private final MxFile file;
        private final Uri parent;

        public GetFileInfoResult(MxFile file, Uri parent) {
            this.file = file;
            this.parent = parent;
        }

        public MxFile getFile() {
            return file;
        }

        public Uri getParent() {
            return parent;
        }
    }


    private final Account account;
    private final Uri uri;

    public GetFileInfoRequest(Context context, Account account, Uri uri) {
        super(context);
        this.account = account;
        this.uri = uri;
    }

    @Override
    protected GetFileInfoRequest.GetFileInfoResult doCall(RequestImpl impl)
            throws MxCommException {
        JSONObject jsonObj = impl.getResponseJSON();
        // The null default makes a missing key come back as null, which the check below relies on.
        String type = jsonObj.optString(JsonConstants.JSON_FILE_MIME_TYPE, null);
        String parent = jsonObj.optString("parent", null);
        String name = jsonObj.optString(JsonConstants.JSON_FILE_NAME, null);
        // This field is read without a null default and is not part of the check below.
        String uri = jsonObj.optString(JsonConstants.JSON_FILE_URI);
        String modifiedDate =
                jsonObj.optString(JsonConstants.JSON_FILE_LAST_MODIFIED, null);

        GetFileInfoRequest.GetFileInfoResult result;
        if (type == null || parent == null || name == null ||
                modifiedDate == null) {
            result = null;
        } else {
            // The last-modified text is converted by the same date parser that the file-list
            // parsing uses.
            result = new GetFileInfoRequest.GetFileInfoResult(new MxFile(name,
                    type, Uri.parse(uri), null,
                    FileListResponseParser.parseDate(modifiedDate), null, null),
                    Uri.parse(parent));
        }
        return result;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        // The server builds the info address from the account and the file's URI.
        URI requestUri = URI.create(ServerData.getInfo(account, uri));
        return new HttpGet(requestUri);
    }

}
