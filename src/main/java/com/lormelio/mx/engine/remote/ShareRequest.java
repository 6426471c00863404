/*
 * Shares files through a POST whose URL ServerData builds from the target URI, account, message
 * fields, meeting, password and both file lists. The constructor splits the given files by URI
 * scheme: file-scheme files are also sent as the upload body through FilesUploadHttpEntity, the
 * rest appear only in the URL. Nothing is read from the reply.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxFile;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;

public class ShareRequest extends RequestBase {
    private final Account account;

    private final MxFile[] localFiles;

    private final Meeting meeting;

    private final String note;

    private final String password;

    private final MxFile[] remoteFiles;

    private final String recipients;

    private final String subject;

    private final Uri uri;

    public ShareRequest(final Context appContext, Account account, Uri uri, String subject, String recipients, String note, Meeting meeting, String password, MxFile mxFile) {
        // Wraps the single file in a one-element array so both constructors share the splitting
        // below.
        this(appContext, account, uri, subject, recipients, note, meeting, password, new MxFile[] { mxFile });
    }

    public ShareRequest(final Context appContext, Account account, Uri uri, String subject, String recipients, String note, Meeting meeting, String password, MxFile[] mxFiles) {
        super(appContext);

        this.account = account;
        this.uri = uri;
        this.subject = subject;
        this.recipients = recipients;
        this.note = note;
        this.meeting = meeting;
        this.password = password;

        ArrayList<MxFile> localFileList = new ArrayList<MxFile>();
        ArrayList<MxFile> remoteFileList = new ArrayList<MxFile>();

        for (MxFile mxFile : mxFiles) {
            // getScheme() is null for a URI without a scheme, which makes this call throw, so each
            // file needs a scheme. A file: URI goes to localFiles, any other scheme to
            // remoteFiles.
            if (mxFile.getUri().getScheme().equals("file")) {
                localFileList.add(mxFile);
            } else {
                remoteFileList.add(mxFile);
            }
        }

        localFiles = localFileList.toArray(new MxFile[localFileList.size()]);
        remoteFiles = remoteFileList.toArray(new MxFile[remoteFileList.size()]);
    }

    @Override
    protected Void doCall(final RequestImpl request) {
        return null;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        HttpPost result = new HttpPost();

        result.setURI(URI.create(ServerData.getShare(uri, account, subject, recipients, note, meeting, password, localFiles, remoteFiles)));

        // Only local files go into the body; when all files are remote, the entity gets an empty
        // array.
        result.setEntity(new FilesUploadHttpEntity(localFiles, null));

        return result;
    }
}
