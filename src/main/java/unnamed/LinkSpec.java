package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;

import com.qo.logger.Log;

import java.util.Comparator;

/**
 * A link found in text: its target URL and its start and end offsets.
 */
public final class LinkSpec {

    /**
     * Orders links by start offset, as removeOverlaps needs.
     */
    public static final Comparator START_ASCENDING = new ItemOrderComparator();

    public String url;
    /**
     * Offsets into the source text; end is exclusive, as from Matcher.end.
     */
    public int end;
    public int start;
    public boolean visited = false;

    public LinkSpec() {
        super();
    }

    public LinkSpec(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    /**
     * Open this link in the default browser.
     * 
     * @param view View from which this link is taken
     */
    public final void open(final View view) {
        try {
            final Uri uri = Uri.parse(url);
            final Context context = view.getContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tags the intent with this app's package, so the browser can tell which app opened
            // the link.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            Log.error("No activity found to handle link ", e);
        }
    }

    @Override
    public final String toString() {
        // visited only adds a label; its value is not printed.
        return "from: " + start + ", to: " + end + ", url: " + url + (visited ? ", visited: " : "");
    }
}
