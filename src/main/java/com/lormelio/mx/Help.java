package com.lormelio.mx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;

import unnamed.DeviceInfoUtils;

public class Help {
  // Builds a VIEW intent for the help URL passed in the intent, or for the default help URL.
  public static Intent createIntent(Context context, Intent intent) {
    Uri uri = null;
    // A help URL passed in the intent takes precedence. If reading or parsing it throws, the
    // exception is swallowed and the default URL is used.
    if (intent.hasExtra("com.lormelio.android.HelpURL")) {
      try {
        uri = Uri.parse(intent.getStringExtra("com.lormelio.android.HelpURL"));
      } catch (Exception e) {
      }
    }

    if (uri == null) {
      // The device query string is appended directly to the help_url resource.
      uri = Uri.parse((context.getString(R.string.help_url)) + DeviceInfoUtils.buildQueryString(context));
    }

    return new Intent(Intent.ACTION_VIEW, uri);
  }
}
