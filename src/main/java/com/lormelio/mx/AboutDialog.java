/*
 * Builds the about dialog by inflating a layout and showing the given url in its text view. The
 * url becomes a clickable link only when feature flags and, without connect, the network state
 * allow it. The view is then wrapped in an AlertDialog with an OK button, a fixed title and the
 * standard info icon.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.engine.NetworkUtils;
import com.lormelio.mx.util.Util;

import unnamed.DeviceInfoUtils;
import unnamed.FeatureFlags;

/**
 * Builds the application's about dialog.
 */
public class AboutDialog {

    public static String getVersion(Context context) {
        // Delegates entirely to DeviceInfoUtils; the result is whatever string it builds for this
        // context.
        return DeviceInfoUtils.getAppVersionString(context);
    }

    /*
     * Dialog builder.
     * 
     * @return dialog
     */
    public static Dialog create(final Context context,
            final String appLabel,
            final String description,
            final String url) {

        View view = LayoutInflater.from(context).inflate(R.layout.about_base, null);
        // The minimum width is in pixels, so the dialog view is never narrower than 280 px on any
        // density.
        view.setMinimumWidth(280);
        TextView urlLabel = (TextView) view.findViewById(R.id.about_url);
        urlLabel.setText(url);

        // Only linkify the URL when it is enabled and either connect is present or the network is available.
        boolean canAdd = FeatureFlags.hasAboutUrl;
        // When hasConnect is true the network is never queried; the connection check runs only for
        // builds without connect.
        if (canAdd && (FeatureFlags.hasConnect || (!FeatureFlags.hasConnect && NetworkUtils.isNetworkConnectionAvailable(context)))) {
            Linkify.addLinks(urlLabel, Linkify.ALL);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // A null listener still closes the dialog on OK, because AlertDialog buttons dismiss by
        // default.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setTitle(R.string.home_screen_qo_label);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
        return builder.create();
    }
}
