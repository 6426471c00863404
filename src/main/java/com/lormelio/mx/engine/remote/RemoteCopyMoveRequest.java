/*
 * Asks the server to copy or move a file, possibly into another account's folder. It uses one POST
 * whose address ServerData builds from both accounts, the file, the destination folder and the
 * move flag.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;

/**
 * Copies or moves a file between two folders of the service, on the server side.
 */
public class RemoteCopyMoveRequest extends RequestBase {
    private final Account account;
    private final Uri uri;
    private final Account dstAccount;
    private final Uri dstFolder;
    private final boolean move;

    public RemoteCopyMoveRequest(Context context, Account account, Uri uri, Account dstAccount, Uri dstFolder,
            boolean move) {
        super(context);
        this.account = account;
        this.uri = uri;
        this.dstAccount = dstAccount;
        this.dstFolder = dstFolder;
        this.move = move;
    }

    @Override
    protected Void doCall(RequestImpl impl) {
        // Success is only the 200 status that RequestBase checks, and the body is not read here.
        return null;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        return new HttpPost(URI.create(ServerData.getCopyMove(account, uri, dstAccount, dstFolder, move)));
    }

    @Override
    protected boolean isRetryable() {
        // A copy may be sent again after a network failure, but a move is sent only once.
        return !move;
    }
}
