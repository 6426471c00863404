/*
 * Routes search intents. For ACTION_VIEW with a data URI, the EXTRA_DATA_KEY extra is split at the
 * first path separator into a URL-encoded file name and MIME type. An MxFile is built from these,
 * with the URI's last path segment as its URI, and opened through OpenActivity. Any other action
 * is forwarded unchanged to SearchActivity. onActivityResult finishes the dispatcher once the
 * started activity returns.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchActivityDispatcher extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher has no screen of its own, so it closes as soon as the started activity
        // returns.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri intentUri = getIntent().getData();
            if (intentUri != null) {
                String lastPathSegment = intentUri.getLastPathSegment();
                String data = getIntent().getExtras().getString(SearchManager.EXTRA_DATA_KEY);
                String fileName = "";
                // Without a separator, the name stays empty and the type stays
                // application/octet-stream.
                String mimeType = "application/octet-stream";
                // For example, "report.pdf/application%2Fpdf" splits at index 10 into "report.pdf"
                // and "application/pdf".
                int i = data.indexOf(File.separator);
                if (i != -1) {
                    try {
                        fileName = URLDecoder.decode(data.substring(0, i), "utf-8");
                        mimeType = URLDecoder.decode(data.substring(i + 1), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                OpenActivity.startActivityForResult(this,
                        new MxFile(fileName, mimeType, Uri.parse(lastPathSegment)),
                        null, 3);
            }
        } else {
            // A copy of the original intent keeps its action and extras and is only retargeted to
            // SearchActivity.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, SearchActivity.class);
            startActivityForResult(intent, 0);
        }
    }
}
