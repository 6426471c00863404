/*
 * Wraps one service entry from the server's JSON, keyed by its tag, and answers every query by
 * reading that JSON on each call rather than keeping parsed fields. Icon and banner requests go
 * through loadIcon, which reuses a PNG in the app cache directory unless the server's lastmodified
 * time is newer, and otherwise fetches the image with downloadBitmap over the HTTP client and host
 * from ServerData. The JSON field is transient, so writeObject and readObject carry it as a string
 * after the default fields, and deserialization fails when no JSON comes back. Action checks read
 * the regular action map, the guest action map, or both.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.qo.logger.Log;
import com.lormelio.mx.engine.JSONUtils;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;

public class Service implements Serializable {
    private static final long serialVersionUID = 7857098950150082154L;

    private static final String TAG = Service.class.getSimpleName();

    /**
     * Service name; also the prefix of the cached image file names, so two services with the same
     * tag share cache files.
     */
    private final String m_tag;

    /**
     * Written and read by hand as a string in writeObject and readObject. Every getter reads it
     * directly, so it must be non-null once the object exists.
     */
    private transient JSONObject data;

    public Service(String tag, JSONObject jsonObject) {
        m_tag = tag;
        data = jsonObject;
    }

    /**
     * Fetches path, prefixed with '/', from the ServerData host and decodes the body as a bitmap.
     * Returns null when the host is unavailable, the status is not 200, the body is missing,
     * reading fails or decoding yields nothing; each failure is logged, not thrown.
     */
    private static Bitmap downloadBitmap(Context ctx, String path) {
        HttpClient client = ServerData.getHttpClient(ctx);
        HttpHost host = null;
        try {
            host = ServerData.getHost();
        } catch (MxCommException me) {
            Log.e(TAG, "Could not download image from " + path, me);

            return null;
        }

        HttpRequest httpRequest = new HttpGet(URI.create('/' + path));
        HttpResponse httpResponse;

        Bitmap result = null;

        try {
            httpResponse = client.execute(host, httpRequest);

            int statusCode = httpResponse.getStatusLine().getStatusCode();

            HttpEntity httpEntity = httpResponse.getEntity();

            if (statusCode == HttpStatus.SC_OK && httpEntity != null) {
                InputStream is = httpEntity.getContent();

                try {
                    result = BitmapFactory.decodeStream(is);
                } finally {
                    StreamUtils.closeInputStream(is);
                }
            } else {
                Log.e(TAG, "Could not download image from path=" + path + " HTTP status=" + statusCode + " HTTP response entity=" + httpEntity);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not download image from " + path, e);
        }

        return result;
    }

    /**
     * Loads a service image either from cache or remotely.
     */
    private static Bitmap loadIcon(Context ctx, JSONObject jsonObject, String cacheFileName) {
        JSONObject icon = jsonObject;

        Bitmap b = null;

        // Both path and lastmodified are required; if either is missing or the date does not
        // parse, nothing is read or downloaded and null is returned.
        String path = JSONUtils.safeGetString(icon, "path");

        String lastModified = JSONUtils.safeGetString(icon, "lastmodified");

        if (path != null && lastModified != null) {
            Date lastModifiedDate = FileListResponseParser.parseDate(lastModified);

            if (lastModifiedDate != null) {
                File cacheFile = new File(ctx.getCacheDir(), cacheFileName);

                // Stale when the file is absent or older than the server time. Example: the server
                // reports time T and the file was saved earlier stamped with T (see
                // setLastModified below); T < T is false, so the file is decoded instead of
                // downloaded.
                if (!cacheFile.exists() || cacheFile.lastModified() < lastModifiedDate.getTime()) {
                    // need to download
                    b = downloadBitmap(ctx, path);

                    if (b != null) {
                        long lastModifiedTime = lastModifiedDate.getTime();

                        BufferedOutputStream outputStream = null;
                        try {
                            outputStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
                            // Re-encodes the downloaded bitmap as PNG into the cache file,
                            // whatever format the server sent.
                            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, "Could not save service icon.", e);

                            cacheFile.delete();
                        } finally {
                            StreamUtils.closeOutputStream(outputStream);
                        }

                        // Stamps the file with the server's time rather than the write time, so
                        // the check above compares like with like and later calls use the cache
                        // until the server reports a newer date.
                        cacheFile.setLastModified(lastModifiedTime);
                    }
                } else {
                    b = BitmapFactory.decodeFile(cacheFile.toString());
                }
            }
        }

        return b;
    }

    /**
     * The default read restores the tag, then data is rebuilt from the string written by
     * writeObject. A parse failure, a null string or a null parse result all end in
     * InvalidObjectException, so a deserialized Service always has data.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        String jsonString = (String) in.readObject();

        if (jsonString != null) {
            try {
                data = JSONUtils.parse(jsonString);
            } catch (JSONException e) {
                Log.error(e);

                throw new InvalidObjectException("Service data not found");
            }
        }

        if (data == null) {
            throw new InvalidObjectException("Service data not found");
        }
    }

    /**
     * Default fields first, then the JSON as a single string object; readObject reads them in this
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        out.writeObject(JSONUtils.toString(data));
    }

    /**
     * Returns null without touching the cache when the entry has no banner object; otherwise the
     * image is cached as the tag plus _service_banner.png.
     */
    public Bitmap getBanner(Context ctx) {
        final JSONObject b = JSONUtils.safeGetJSONObject(data, "banner");

        if (b == null) {
            return null;
        }

        return loadIcon(ctx, b, getTag() + "_service_banner.png");
    }

    /**
     * Same as getBanner, for the icon object and the _service_icon.png cache file.
     */
    public Bitmap getIcon(Context ctx) {
        final JSONObject i = JSONUtils.safeGetJSONObject(data, "icon");

        if (i == null) {
            return null;
        }

        return loadIcon(ctx, i, getTag() + "_service_icon.png");
    }

    public int getIndex() {
        // A missing index becomes Integer.MAX_VALUE, which sorts the service after every service
        // with a smaller index in ServiceListRequest.
        return JSONUtils.safeGetNumber(data, "index", Integer.MAX_VALUE);
    }

    public Info getInfo() {
        JSONObject infoObject = JSONUtils.safeGetJSONObject(data, "info");

        if (infoObject == null) {
            return null;
        }

        String href = JSONUtils.safeGetString(infoObject, "href");
        String label = JSONUtils.safeGetString(infoObject, "label");

        // Info counts only when both href and label are present, since its constructor throws on
        // either being null.
        if (href == null || label == null) {
            return null;
        }

        return new Info(href, label);
    }

    public LoginField[] getLoginFields() {
        JSONArray ja = JSONUtils.safeGetJSONArray(data, "login");

        ArrayList<LoginField> result = new ArrayList<LoginField>();

        // A missing login array yields an empty array, never null; entries for which safeGetString
        // gives null are skipped.
        if (ja != null) {
            for (int i = 0; i < ja.length(); ++i) {
                String label = JSONUtils.safeGetString(ja, i);

                if (label != null) {
                    result.add(new LoginField(label));
                }
            }
        }

        return result.toArray(new LoginField[result.size()]);
    }

    public String getName() {
        final String result = JSONUtils.safeGetString(data, "name");

        // A missing name becomes the empty string so callers need no null check.
        return (result == null) ? "" : result;
    }

    /**
     * Returns the setup message of the service, or null if there is none.
     */
    public String getSetupMessage() {
        Object setupObj = data.opt("message.setup");

        // A non-string value under message.setup, such as a number, is treated as absent.
        if (setupObj == null || !(setupObj instanceof String)) {
            return null;
        } else {
            return (String) setupObj;
        }
    }

    public String getTag() {
        return m_tag;
    }

    /**
     * @return A list of file types that can be uploaded to this service.
     */
    public ArrayList getTypesAllowedToUpload() {
        // Collects only the keys of the restrictionsonupload object. data.get throws JSONException
        // when the key is missing; that is caught below, so a missing or non-object entry yields
        // an empty list.
        ArrayList result = new ArrayList();
        try {
            Object restrictionsObj = data.get("restrictionsonupload");

            if (restrictionsObj != null && restrictionsObj instanceof JSONObject) {
                JSONObject restrictions = (JSONObject) restrictionsObj;

                Iterator<?> keys = restrictions.keys();
                while (keys.hasNext()) {
                    result.add(keys.next());
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    public Uri getUri() {
        String uriStr = data.optString("uri");
        // A missing or empty uri gives Uri.EMPTY rather than null.
        return TextUtils.isEmpty(uriStr) ? Uri.EMPTY : Uri.parse(uriStr);
    }

    public boolean isAvailable() {
        return data.optBoolean("available", false);
    }

    public boolean isRepository() {
        // A repository is any service whose regular or guest action map has an explore key,
        // whatever its value.
        String[] keys = new String[] { "actions", "guest.actions" };

        for (String key : keys) {
            Object actionsObject = data.opt(key);

            if (actionsObject != null && actionsObject instanceof JSONObject) {
                JSONObject actions = (JSONObject) actionsObject;

                if (actions.has("explore")) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isShareService() {
        // Same test as isRepository, for the share key.
        String[] keys = new String[] { "actions", "guest.actions" };

        for (String key : keys) {
            Object actionsObject = data.opt(key);

            if (actionsObject != null && actionsObject instanceof JSONObject) {
                JSONObject actions = (JSONObject) actionsObject;

                if (actions.has("share")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determines whether this service supports the given action for the given account.
     * 
     * @param serviceAction
     *            The action, of the form "explore_*" or "share_*" as defined in Action.
     * @param account
     *            The account whose (guest or regular) actions are consulted.
     * @return Whether the action is permitted for our user.
     */
    public boolean supportsAction(Action serviceAction, Account account) {
        // Guests are checked only against guest.actions and others only against actions, unlike
        // isRepository and isShareService, which look at both.
        String keyStart = account.isGuest() ? "guest.actions" : "actions";

        Object actionsObject = data.opt(keyStart);

        if (actionsObject == null || !(actionsObject instanceof JSONObject)) {
            return false;
        }

        // get suffix we're looking for (e.g. "explore_download" -> "download")
        String[] sl = serviceAction.toString().split("_");
        // Every Action constant has exactly one underscore, so only a name outside that pattern
        // reaches this throw.
        if (sl.length != 2) {
            throw new IllegalArgumentException("Unsupported action " + serviceAction);
        }

        final String keySuffix = sl[1];

        JSONObject actions = (JSONObject) actionsObject;

        // The prefix names an array inside the action map; e.g. explore_download reads
        // actions.explore and succeeds if that array holds download. A prefix key that is missing
        // or not an array means unsupported.
        Object actionObj = actions.opt(sl[0]);

        if (actionObj == null || !(actionObj instanceof JSONArray)) {
            return false;
        }

        JSONArray actionOps = (JSONArray) actionObj;

        return JSONUtils.contains(actionOps, keySuffix);
    }

    public JSONObject toJSONObject() {
        // Returns the backing object itself, so changes made by a caller show up in later getter
        // calls and in serialization.
        return data;
    }

    /**
     * A cheap enum for possible service actions.
     */
    public enum Action {
        /**
         * Each name is group_operation; supportsAction splits on the underscore, so a new constant
         * needs exactly one.
         */
        explore_searchFilename, explore_searchContent, explore_root,
        explore_list, explore_rename, explore_add, explore_download, explore_preview, explore_addFolder, explore_delete,

        share_message, share_folder, share_invite, share_public, share_password,
    }

    /**
     * Holds an image's path, time and size; only path is checked, and a null path throws
     * NullPointerException.
     */
    public static class Image {

        public final long m_lastModified;
        public final String m_path;
        public final long m_size;

        public Image(long lastModified, String path, long size) {
            m_lastModified = lastModified;

            if (path == null) {
                throw new NullPointerException("path");
            }

            m_path = path;

            m_size = size;
        }

    }

    /**
     * Link target and its label from the info entry; a null for either throws
     * NullPointerException.
     */
    public static class Info {
        public final String m_href;
        public final String m_label;

        public Info(final String href, final String label) {
            if (href == null) {
                throw new NullPointerException("href");
            }

            m_href = href;

            if (label == null) {
                throw new NullPointerException("label");
            }

            m_label = label;
        }
    }
}
