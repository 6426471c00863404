/*
 * Static, stateless helpers for the PDF viewer. They cover literal string substitution, filename
 * cleanup, centred multi-line text drawing, and dialogs: alerts, about/update through
 * ExtMenuItemAction, and document properties read from RenderState.pdfRender. They also cover
 * package version lookup, URI scheme normalization for opened links, path splitting and a few
 * device feature checks.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.menu.ExtMenuItemAction;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class Utils {

    public static void performStartupChecks(Context ctx) {
    }

    /**
     * Looks up the string resource named by keyId, then substitutes it as the overload below does.
     */
    public static String replace(Context context, String keyId, String strTemplate, String strReplace) {
        Resources res = context.getResources();
        int resId = ResourceHelper.getStringId(keyId);
        String strInput = res.getString(resId);
        return replace(strInput, strTemplate, strReplace);
    }

    /**
     * Replaces every literal occurrence, without regex, scanning left to right; e.g. ("a%sb%s",
     * "%s", "x") gives "axbx". A null input yields "".
     */
    public static String replace(String strInput, String strTemplate, String strReplace) {
        if (strInput != null) {
            int nTemplateLen = strTemplate.length();
            StringBuffer sbOut = new StringBuffer();
            int nPos = 0, i;

            while (true) {
                i = strInput.indexOf(strTemplate, nPos);
                if (i == -1) {
                    break;
                }

                sbOut.append(strInput.substring(nPos, i));
                sbOut.append(strReplace);
                // Moves past the match, so inserted text is never rescanned; replacing "a" with
                // "aa" still ends.
                nPos = i + nTemplateLen;
            }

            sbOut.append(strInput.substring(nPos));
            return sbOut.toString();
        } else {
            return "";
        }
    }

    /**
     * Replaces characters that may not appear in a filename on a Windows-based system
     */
    public static String sanitizeFilename(String fname) {
        // Each of : \ / * ? | < > becomes an underscore.
        return fname.replaceAll("[:\\\\/*?|<>]", "_");
    }

    // calc. size in pixels
    public static int calcScaledPixelSize(Context ctx, int sizeInFontPoints) {
        // ctx must be an Activity. SP units follow the user's font scale; e.g. 12 sp at density
        // 2.0 and scale 1.0 gives 24 px.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay()
            .getMetrics(dm);
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInFontPoints, dm));
    }

    public static void drawMsg(Canvas c, Rect r, String msg) {
        // Splits on newlines and centres the block; y is the first baseline. E.g. three lines of
        // spacing 20 centred at y=100 draw at 70, 90 and 110.
        Pattern p = Pattern.compile("\n");
        String[] msgs = p.split(msg);

        Paint textPnt = new Paint();
        textPnt.setColor(Color.LTGRAY);
        textPnt.setAntiAlias(true);
        textPnt.setTextAlign(Paint.Align.CENTER);
        float lineHeight = textPnt.getFontSpacing();

        float x = r.centerX();
        float y = r.centerY() - msgs.length * lineHeight / 2;

        for (int i = 0; i < msgs.length; ++i) {
            c.drawText(msgs[i], x, y + i * lineHeight, textPnt);
        }
    }

    public static void showUpdatesDlg(final Context ctx) {
        ExtMenuItemAction menuAct = new ExtMenuItemAction(ctx);
        menuAct.processUpdate();
    }

    public static void showAboutDlg(final Context ctx) {
        ExtMenuItemAction menuAct = new ExtMenuItemAction(ctx);
        menuAct.processAbout();
    }

    public static void showAlertDlg(final Context ctx, int msgId, boolean finish) {
        String msg = ctx.getResources().getString(msgId);
        showAlertDlg(ctx, msg , finish);
    }

    public static void showAlertDlg(final Context ctx, String msg, final boolean finish) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
        dlg.setIcon(ResourceHelper.getDrawableId("cer_ic_app"));
        dlg.setTitle(ResourceHelper.getStringId("cer_app_name"));
        dlg.setMessage(msg);
        dlg.setPositiveButton(ResourceHelper.getStringId("cer_misc_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish only takes effect when ctx is an Activity; other contexts just see the
                // dialog dismissed.
                if (finish && (ctx instanceof Activity)) {
                    ((Activity)ctx).finish();
                }
            }
        });
        dlg.show();
    }

    public static void showPropertiesDlg(Context ctx, RenderState state) {
        AlertDialog dlg = new AlertDialog.Builder(ctx).create();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        int layoutID = ResourceHelper.getLayoutId("cer_properties");
        View view = inflater.inflate(layoutID, null);
        TableLayout table = (TableLayout) view.findViewById(ResourceHelper.getViewId("cer_prop_table"));
        // Column 1 holds the values, and making it shrinkable lets long values fit the dialog
        // width.
        table.setColumnShrinkable(1, true);
        TextView v;

        v = (TextView) view.findViewById(ResourceHelper.getViewId("cer_prop_title"));
        String title = state.pdfRender.getTitle();
        // A null field leaves the layout's default text in place.
        if (title != null) {
            v.setText(title);
        }

        v = (TextView)view.findViewById(ResourceHelper.getViewId("cer_prop_author"));
        String author = state.pdfRender.getAuthor();
        if (author != null) {
            v.setText(author);
        }

        v = (TextView) view.findViewById(ResourceHelper.getViewId("cer_prop_subject"));
        String subject = state.pdfRender.getSubject();
        if (subject != null) {
            v.setText(subject);
        }

        v = (TextView) view.findViewById(ResourceHelper.getViewId("cer_prop_keywords"));
        String keywords = state.pdfRender.getKeywords();
        if (keywords != null) {
            v.setText(keywords);
        }

        v = (TextView) view.findViewById(ResourceHelper.getViewId("cer_prop_modified"));
        GregorianCalendar modDate = state.pdfRender.getModDate();
        if (modDate != null) {
            Date d = new Date(modDate.getTimeInMillis());
            // Short date with medium time, in the default locale.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            v.setText(df.format(d));
        }

        dlg.setTitle(ResourceHelper.getStringId("cer_menu_properties"));
        dlg.setIcon(android.R.drawable.ic_dialog_info);
        dlg.setView(view);

        dlg.show();
    }

    public static int getAppVersionCode(Context ctx) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (NameNotFoundException e) {
            return 1;
        }
    }

    public static String getAppVersionName(Context ctx) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            return "?";
        }
    }

    public static boolean hasNonASCIIChars(String s) {
        boolean nonASCIIFound = false;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            // True for any char above 0x7F, i.e. outside 7-bit ASCII; an empty string gives false.
            if (c > 0x007F) {
                nonASCIIFound = true;
                break;
            }
        }
        return nonASCIIFound;
    }

    public static String verifyURIScheme(final String s) {
        // perform scheme validation - currently we'll be opening http, https, mailto and tel links
        // only in the appropriate applications
        // if the string starts with ftp or another prefix - just don't open it
        // if string has an @ symbol, assume it's an mailto link
        // if the string consists only of digits, spaces and separators, assume it's a phone number
        // otherwise assume it's an http link

        String t = s.toLowerCase();
        // Prefixes match case-insensitively, but the original string is returned unchanged.
        if (t.startsWith("http:")) {
            return s;
        } else if (t.startsWith("https:")) {
            return s;
        } else if (t.startsWith("mailto:")) {
            return s;
        } else if (t.startsWith("tel:")) {
            return s;
        } else {
            if (s.indexOf(':') != -1) {
                return null;    // unknown scheme
            } else if (s.indexOf('@') != -1) {
                return "mailto:" + s;
            } else {
                boolean onlyDigits = true;
                int len = s.length();
                for (int i = 0; i < len; ++i) {
                    char c = s.charAt(i);
                    if (!Character.isDigit(c) && c!=' ' && c!='-' && c!='.' && c!='(' && c!=')') {
                        onlyDigits = false;
                        break;
                    }
                }
                if (onlyDigits) {
                    return "tel:" + s;
                } else {
                    return "http://" + s;
                }
            }
        }
    }

    /**
     * Returns {directory, base name, extension}; e.g. "/sdcard/doc.pdf" gives {"/sdcard", "doc",
     * "pdf"}. The dotPos > slashPos + 1 test ignores dots in the directory and in a leading
     * position, so "/x/.cfg" gives base ".cfg" with an empty extension.
     */
    public static String[] explodePathName(String fullPath) {
        String[] result = new String[3];
        int slashPos = fullPath.lastIndexOf(File.separatorChar);
        if (slashPos == -1) {
            result[0] = "";
        } else {
            result[0] = fullPath.substring(0, slashPos);
        }

        int dotPos = fullPath.lastIndexOf('.');
        if ((dotPos > slashPos + 1)) {
            result[1] = fullPath.substring(slashPos + 1, dotPos);
            result[2] = fullPath.substring(dotPos + 1);
        } else {
            result[1] = fullPath.substring(slashPos + 1);
            result[2] = "";
        }
        return result;
    }

    public static boolean isMultitouchSupported(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return pm.hasSystemFeature("android.hardware.touchscreen.multitouch");
    }

    public static boolean enableHardwareAccelerationIfPossible(Activity act) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                // The flag is read by reflection; any exception leaves the window unchanged and
                // the method returns false.
                int flagsCode = WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED").getInt(null);
                act.getWindow().setFlags(flagsCode, flagsCode);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static void showWaitPageLoad(Context ctx) {
        // A short toast shown centred on screen.
        Toast ts = Toast.makeText(ctx, ResourceHelper.getStringId("cer_wait_page_load"), Toast.LENGTH_SHORT);        
        ts.setGravity(Gravity.CENTER, 0, 0);
        ts.show();
    }
}
