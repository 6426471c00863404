/*
 * Classifies strings as web or email addresses and opens hyperlinks through Android view intents.
 * isLink combines isEmail and isUrl, checking email first. openLink acts only on link types 1 and
 * 3 and logs any failure to start an activity instead of throwing. A shared instance is created
 * lazily by getInstance, though every other member is static.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.qo.logger.Log;

import java.util.regex.Pattern;

public final class LinkHelper
{
    /**
     * Returns the shared link helper instance, creating it on first use.
     */
    public static synchronized LinkHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LinkHelper();
        }

        return instance;
    }

    private static LinkHelper instance;
    public static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\.[a-zA-Z]+");

    public static void openLink(Context context, Hyperlink hyperlink)
    {
        if (hyperlink != null)
        {
            // Only link types 1 and 3 open anything. Value 1 lower-cases only the scheme.
            if (hyperlink.getLinkType() == 1)
            {
                Uri uri = Uri.parse(hyperlink.getAddress()).normalizeScheme();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is tagged with this app's package name as the browser application id,
                // which the standard browser uses to reuse one window for links coming from the
                // same app.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try
                {
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    Log.error(e);
                }
            }
            else if (hyperlink.getLinkType() == 3)
            {

                // Type 3 addresses are used exactly as stored, with neither scheme normalization
                // nor the application id.
                Uri uri = Uri.parse(hyperlink.getAddress());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try
                {
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    Log.error(e);
                }
            }
        }
    }

    public static boolean isUrl(String aCandidate)
    {
        if (aCandidate == null)
        {
            return false;
        }

        if (aCandidate.contains(" "))
        {
            return false;
        }
        try
        {
            if (aCandidate.length() > 7 && aCandidate.toLowerCase().startsWith("http://"))
            {
                return true;
            }
            if (aCandidate.length() > 8 && aCandidate.toLowerCase().startsWith("https://"))
            {
                return true;
            }
            if (aCandidate.length() > 6 && aCandidate.toLowerCase().startsWith("ftp://"))
            {
                return true;
            }
            if (aCandidate.length() > 9 && aCandidate.toLowerCase().startsWith("gopher://"))
            {
                return true;
            }
            if (aCandidate.length() > 7 && aCandidate.toLowerCase().startsWith("news://"))
            {
                return true;
            }
            if (aCandidate.length() > 4 && aCandidate.toLowerCase().startsWith("www."))
            {
                return true;
            }
        }
        catch (RuntimeException e)
        {
            return false;
        }
        return false;
    }

    public static boolean isEmail(String aCandidate)
    {
        boolean boolFound = false;

        try
        {
            if (aCandidate == null)
            {
                boolFound = false;
            }
            else if (aCandidate.length() > 7 && aCandidate.startsWith("mailto:"))
            {
                boolFound = true;
            }
            else
            {
                boolFound = EMAIL_PATTERN.matcher(aCandidate).matches();
            }
        }
        catch (RuntimeException e)
        {}

        return boolFound;
    }

    public static boolean isLink(String aCandidate)
    {
        return isEmail(aCandidate) || isUrl(aCandidate);
    }
}
