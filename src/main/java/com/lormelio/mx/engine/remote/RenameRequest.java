/*
 * Asks the server to rename the item at a URI. doCreateHttpRequest builds a GET from ServerData's
 * rename URL for the account, item URI and new name, and doCall reads the JSON response's "item"
 * object into a RenameResult holding the item's new URI and name.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class RenameRequest extends RequestBase {

  private final Uri uri;
  private final String name;
  private final Account account;

  public RenameRequest(Context context, Account account, Uri uri, String name) {
    super(context);
    this.account = account;
    this.uri = uri;
    this.name = name;
  }

  @Override
  protected MxEngine.RenameResult doCall(RequestImpl impl) throws MxCommException {
    JSONObject json = impl.getResponseJSON();
    Uri fileUri = null;
    String fileName = null;
    if (json.has("item")) {
      try {
        JSONObject item = json.getJSONObject("item");
        if (item.has("uri")) {
          fileUri = Uri.parse(item.getString("uri"));
        }
        fileName = item.getString("name");
      } catch (JSONException e) {
        throw new MxCommException("Couldn't parse response", e);
      }
    }
    if ((fileUri == null) || (fileName == null)) {
      throw new RuntimeException("No name or uri in response. uri=" + fileUri + " name=" + fileName);
    }
    return new MxEngine.RenameResult(fileUri, fileName);
  }

  @Override
  protected HttpRequest doCreateHttpRequest() {
    URI requestUri = URI.create(ServerData.getRename(account, uri, name));
    return new HttpGet(requestUri);
  }
}
