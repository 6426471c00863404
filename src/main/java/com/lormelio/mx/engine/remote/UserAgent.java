/*
 * Builds a JSON description of the device, OS, app build, deployment and identifiers, and toString
 * renders it after UA_PREFIX as one user-agent string. Device fields come from android.os.Build at
 * call time; the rest comes from the constructor and FeatureFlags.
 */
package com.lormelio.mx.engine.remote;

import android.os.Build;

import com.lormelio.mx.engine.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeatureFlags;

public class UserAgent {
    public static final String UA_PREFIX = "com.qo.mx.ua";

    private final String mxlibVersion;
    private final String hardwareId;
    private final String carrierId;
    private final String appVersion;
    private final String oem;

    public UserAgent(String mxlibVersion, String hardwareId, String carrierId, String appVersion, String oem) {
        this.mxlibVersion = mxlibVersion;
        this.hardwareId = hardwareId;
        this.carrierId = carrierId;
        this.appVersion = appVersion;
        this.oem = oem;
    }

    private static String getPlatform() {
        return "Android/" + Build.VERSION.RELEASE;
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject result = new JSONObject();

        result.put("model", Build.MODEL);

        // e.g.: Android/<release>r<sdk> <incremental>
        result.put("platform", "Android/" + Build.VERSION.RELEASE + "r" + Build.VERSION.SDK + " " + Build.VERSION.INCREMENTAL);

        result.put("agent", "mxlib/" + mxlibVersion);
        result.put("os", "android/" + Build.VERSION.RELEASE);

        // Tablet builds report com.qo.android.tablet plus the version, others com.qo.android.
        String application = FeatureFlags.isTablet ? "com.qo.android.tablet/" + appVersion : "com.qo.android/" + appVersion;

        result.put("application", application);

        // Both keys get the short form, Android/ plus the release, without the SDK level or
        // incremental build.
        result.put("software_platform", getPlatform());
        result.put("build_os", getPlatform());

        result.put("license_type", "perpetual");

        // With org.json, putting a null value removes the key, so a null hardware or carrier id
        // leaves that key out.
        result.put("hardware_id", hardwareId);
        result.put("carrier_id", carrierId);

        result.put("deployment", FeatureFlags.isAm ? "am" : "oem");
        // oem is sent only for non-am deployments, lower-cased, so it must be non-null there or
        // toLowerCase throws.
        if (!FeatureFlags.isAm) {
            result.put("oem", oem.toLowerCase());
        }

        return result;
    }

    @Override
    public String toString() {
        // JSONException from toJson is rethrown unchecked, so toString never returns a partial
        // string.
        try {
            return UA_PREFIX + JSONUtils.toString(toJson());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
