/*
 * Runs one page of a remote file-name search. doCreateHttpRequest turns the stored account, root,
 * query and cursor into a GET through ServerData.getSearch. doCall parses the JSON answer with
 * FileListResponseParser, hands every parsed file to the listener in order, and then returns the
 * next page's cursor. To read a further page, build a new SearchRequest with that cursor through
 * the six-argument constructor; the five-argument one passes a null cursor and so asks for the
 * first page.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a file name search below root. Each found file goes to the listener; the answer is
 * the cursor of the next page, or null after the last one.
 */
public class SearchRequest extends RequestBase {
    private final Account account;
    private final Uri root;
    private final String query;
    /**
     * Null means the first page: getSearch then leaves the cursor parameter out of the query.
     */
    private final String cursor;
    private final SearchListener listener;

    public SearchRequest(Context context, Account account, Uri root, String query, SearchListener listener) {
        this(context, account, root, query, null, listener);
    }

    public SearchRequest(Context context, Account account, Uri root, String query, String cursor,
            SearchListener listener) {
        super(context);
        this.account = account;
        this.root = root;
        this.query = query;
        this.cursor = cursor;
        this.listener = listener;
    }

    @Override
    protected String doCall(RequestImpl impl) throws MxCommException {
        JSONObject response = impl.getResponseJSON();
        try {
            // The answer is turned back into text because the parser reads from a Reader. Parsing
            // finishes before the loop starts, so a JSON or read failure becomes an
            // MxCommException and no file of that page reaches the listener.
            MxFile[] files = new FileListResponseParser().parse(
                    new BufferedReader(new StringReader(response.toString())));
            for (MxFile file : files) {
                listener.handleSearchResult(file);
            }
        } catch (JSONException e) {
            throw new MxCommException("Couldn't parse search JSON.", e);
        } catch (IOException e) {
            throw new MxCommException("Couldn't read search JSON.", e);
        }
        // A missing or empty cursor both mean the last page. For example, "cursor":"p2" returns
        // "p2", while "cursor":"" or no cursor key returns null.
        String next = response.optString("cursor", null);
        return (next == null || next.length() == 0) ? null : next;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        // The URI carries only the "/mx/search" path and its query, with no scheme or host.
        return new HttpGet(URI.create(ServerData.getSearch(account, root, query, cursor)));
    }
}
