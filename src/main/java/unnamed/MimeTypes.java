/*
 * Maps between file extensions, MIME types, icon drawables and groups of extensions. The static
 * block fills MIME_INFOS and MIMES_BY_EXT once at class load, in a fixed order where the first
 * registration of a MIME type or extension wins; afterwards these maps are only read. Lookups
 * lowercase their input and fall back to the platform MimeTypeMap for unregistered values. Icons
 * and per-tag extension sets are built lazily and cached in ICONS_BY_MIME, ICONS_BY_ID and
 * EXTENSIONS_BY_TAG. A MimeInfo tag is a drawable id, and 0 means no tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qo.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MimeTypes {

    /**
     * Drawable ids that double as MimeInfo tags; isWord, isExcel and the other checks compare a
     * type's tag against these.
     */
    private static final int UNKNOWN = R.drawable.unknown;
    private static final int FOLDER = R.drawable.folder;
    private static final int EXTERNAL_SAMSUNG_SD = R.drawable.external_samsung_sd;
    private static final int ARCHIVE = R.drawable.zip;
    private static final int WORD = R.drawable.doc;
    private static final int EXCEL = R.drawable.xls;
    private static final int POINT = R.drawable.ppt;
    private static final int PDF = R.drawable.pdf;
    private static final int TEXT = R.drawable.txt;

    /**
     * Registered MIME type to the first MimeInfo registered for it; lookups lowercase their query,
     * so types must be registered in lowercase.
     */
    private static final Map MIME_INFOS = new HashMap();
    /**
     * Dotless extension to the first MIME type registered with it, e.g. "doc" maps to
     * application/msword because that registration precedes application/vnd.ms-word.
     */
    private static final Map MIMES_BY_EXT = new HashMap();
    /**
     * Icons for untagged MIME types, taken from installed apps; also the lock held for the whole
     * of getIconForMime.
     */
    private static final Map ICONS_BY_MIME = new HashMap();
    private static final Map ICONS_BY_ID = new HashMap();
    /**
     * Lazily built sets of dotted extensions per tag; the map itself is the lock guarding each
     * build.
     */
    private static final Map EXTENSIONS_BY_TAG = new HashMap();
    /**
     * Only rtf and csv can land here, and only when an update flag was set at class load.
     */
    private static final Set RESERVED_EXTENSIONS = new HashSet();

    private MimeTypes() {
    }

    /**
     * Gives 0 both for an unregistered type and for a registered type with no tag, so callers
     * cannot tell these apart.
     */
    private static int getTagForMime(String mimeType) {
        MimeInfo info = (MimeInfo)MIME_INFOS.get(mimeType.toLowerCase());
        return info == null ? 0 : info.tag;
    }

    /**
     * Loads each drawable once and returns the same instance on later calls. It takes no lock
     * itself; here it runs only inside getIconForMime's ICONS_BY_MIME lock.
     */
    private static Drawable getIconById(int iconId, Context context) {
        Drawable icon = (Drawable)ICONS_BY_ID.get(iconId);
        if(icon == null) {
            icon = context.getResources().getDrawable(iconId);
            ICONS_BY_ID.put(iconId, icon);
        }
        return icon;
    }

    /**
     * Loads the drawable anew on every call, outside the ICONS_BY_ID cache.
     */
    public static Drawable getSamsungSdIcon(Context context) {
        return context.getResources().getDrawable(EXTERNAL_SAMSUNG_SD);
    }

    /**
     * Resolves an icon in three stages: a tagged type uses its tag's drawable; an untagged type
     * uses its cached icon; otherwise it takes the icon of an app that handles a VIEW intent for
     * the type, falling back to UNKNOWN. The lowercased type is the cache key, so "Text/HTML" and
     * "text/html" share one entry.
     */
    public static Drawable getIconForMime(String mimeType, Context context) {
        mimeType = mimeType.toLowerCase();
        synchronized(ICONS_BY_MIME) {
            MimeInfo info = (MimeInfo)MIME_INFOS.get(mimeType);
            Object result;
            Object icon;
            // Tag 0 counts as untagged, so the pdf and zip types registered while their flags are
            // off go through app resolution instead.
            if(info != null && info.tag != 0) {
                result = getIconById(info.tag, context);
            } else {
                icon = (Drawable)ICONS_BY_MIME.get(mimeType);
                if(icon == null) {
                    PackageManager packageManager = context.getPackageManager();
                    Object viewIntent = new Intent();
                    ((Intent)viewIntent).setAction("android.intent.action.VIEW");
                    ((Intent)viewIntent).setDataAndType(Uri.parse("content://dummy"), mimeType);
                    PackageManager resolver = context.getPackageManager();
                    // A VIEW intent carrying a placeholder content URI and the type, used only to
                    // ask which activity would open such data.
                    Object queryIntent = new Intent("android.intent.action.VIEW");
                    ((Intent)queryIntent).setDataAndType(Uri.parse("content://dummy"), mimeType);
                    Object resolveInfo = resolver.resolveActivity((Intent)queryIntent, 0);
                    // When there is no default handler, or resolution returns the platform's
                    // chooser activity because several apps qualify, take the first candidate from
                    // the full query, or none if the list is empty.
                    if(resolveInfo == null || ((ResolveInfo)resolveInfo).activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                        List matches = resolver.queryIntentActivities((Intent)queryIntent, 0);
                        if(matches.size() > 0) {
                            resolveInfo = (ResolveInfo)matches.get(0);
                        } else {
                            resolveInfo = null;
                        }
                    }

                    // A missing handler or icon falls back to UNKNOWN, and that fallback is cached
                    // like any other result, so the type is not resolved again while the class
                    // stays loaded.
                    icon = resolveInfo == null?null:((ResolveInfo)resolveInfo).loadIcon(packageManager);
                    if(icon == null) {
                        icon = getIconById(UNKNOWN, context);
                    }

                    ICONS_BY_MIME.put(mimeType, icon);
                }

                result = icon;
            }

            return (Drawable)result;
        }
    }

    /**
     * Directories map to application/directory whatever their name. Files go by the text after
     * their last dot: "Report.DOCX" gives "docx" and then the wordprocessingml document type.
     */
    public static String getMimeType(File file) {
        String mimeType;
        if(file.isDirectory()) {
            mimeType = "application/directory";
        } else {
            mimeType = getExtension(file.getName());
            mimeType = getMimeTypeForExtension(mimeType);
        }

        return mimeType;
    }

    /**
     * Same lookup as getMimeType for a bare name, with no directory check; the result is never
     * null.
     */
    public static String getMimeTypeFromName(String fileName) {
        String mimeType = getExtension(fileName);
        mimeType = getMimeTypeForExtension(mimeType);
        return mimeType;
    }

    /**
     * Dotted WORD-tag extensions followed by TEXT-tag ones, e.g. ".docx" before ".txt". Order
     * within each group follows HashSet iteration and is unspecified.
     */
    public static ArrayList getWordAndTextExtensions() {
        ArrayList wordExtensions = toArrayList(getExtensionsForTag(WORD));
        ArrayList textExtensions = toArrayList(getExtensionsForTag(TEXT));
        wordExtensions.addAll(textExtensions);
        return wordExtensions;
    }

    /**
     * Copies into a fresh list, so callers never hold the cached sets from EXTENSIONS_BY_TAG.
     */
    private static ArrayList toArrayList(Collection collection) {
        return new ArrayList(collection);
    }

    /**
     * Collects every extension of every MimeInfo with a matching tag, adds a leading dot, and
     * caches the set per tag. The registration maps stop changing after class load, so a cached
     * set stays accurate. When no pdf flag is set, both pdf types carry tag 0, so the set for PDF
     * comes out empty.
     */
    private static Set getExtensionsForTag(int tag) {
        synchronized(EXTENSIONS_BY_TAG) {
            Set extensions = (Set)EXTENSIONS_BY_TAG.get(Integer.valueOf(tag));
            if(extensions == null) {
                extensions = new HashSet();
                Iterator infos = MIME_INFOS.values().iterator();

                while(infos.hasNext()) {
                    MimeInfo info = (MimeInfo)infos.next();
                    if(info.tag == tag) {
                        Iterator infoExtensions = info.extensions.iterator();

                        while(infoExtensions.hasNext()) {
                            // Extensions listed under two types, such as "doc", collapse to one
                            // entry in the HashSet.
                            extensions.add("." + (String)infoExtensions.next());
                        }
                    }
                }

                EXTENSIONS_BY_TAG.put(Integer.valueOf(tag), extensions);
            }

            return extensions;
        }
    }

    /**
     * Returns the primary type for the extension plus every registered type that lists it: "doc"
     * gives application/msword and application/vnd.ms-word, and "pdf" gives both pdf types. Every
     * registered key has a MimeInfo, so matchesMime checks only that type's own list. An
     * unregistered extension therefore yields just getMimeTypeForExtension's answer. A leading dot
     * is accepted.
     */
    public static Set getMimeTypesFor(String extension) {
        HashSet mimeTypes = new HashSet();
        String mimeType = getMimeTypeForExtension(extension);
        mimeTypes.add(mimeType);
        Iterator knownMimes = MIME_INFOS.keySet().iterator();

        while(knownMimes.hasNext()) {
            String knownMime = (String)knownMimes.next();
            boolean matches = matchesMime(knownMime, extension);
            if(matches) {
                mimeTypes.add(knownMime);
            }
        }

        return mimeTypes;
    }

    /**
     * Shorthands for registerMime that never mark extensions reserved; the two-argument form also
     * leaves the tag at 0.
     */
    private static void register(String mimeType, String extensions) {
        registerMime(mimeType, extensions, 0, false);
    }

    private static void register(String mimeType, String extensions, int tag) {
        registerMime(mimeType, extensions, tag, false);
    }

    /**
     * A repeat registration of a type keeps its first MimeInfo, but extensions not yet seen still
     * map to the type in MIMES_BY_EXT, even though the kept MimeInfo doesn't list them. Each
     * extension keeps the first type that claimed it, so the order of the static block decides
     * lookups: "mp3" resolves to audio/mpeg, not audio/x-mpeg or audio/x-mp3.
     */
    private static void registerMime(String mimeType, String extensions, int tag, boolean reserved) {
        MimeInfo info = new MimeInfo(extensions, tag);
        if(!MIME_INFOS.containsKey(mimeType)) {
            MIME_INFOS.put(mimeType, info);
        }

        Iterator infoExtensions = info.extensions.iterator();

        while(infoExtensions.hasNext()) {
            String extension = (String)infoExtensions.next();
            if(!MIMES_BY_EXT.containsKey(extension)) {
                MIMES_BY_EXT.put(extension, mimeType);
            }

            // Reserved marking covers every extension in the call, including one already owned by
            // another type.
            if(reserved) {
                RESERVED_EXTENSIONS.add(extension);
            }
        }

    }

    /**
     * True when the type's tag is any of the five document tags. A type whose flag left its tag at
     * 0, such as application/pdf with no pdf flag, is not a document.
     */
    public static boolean isDocument(String mimeType) {
        int tag = getTagForMime(mimeType);
        boolean document;
        if(tag != WORD && tag != EXCEL && tag != POINT && tag != PDF && tag != TEXT) {
            document = false;
        } else {
            document = true;
        }

        return document;
    }

    /**
     * Exact comparison with getTagForMime, so an unregistered type is handled like one registered
     * with tag 0.
     */
    private static boolean hasTag(String mimeType, int tag) {
        int mimeTag = getTagForMime(mimeType);
        boolean result;
        if(mimeTag == tag) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * For a registered type, the answer is whether its own list holds the extension. Otherwise
     * MimeTypeMap is asked both ways, and the pair matches if either the platform's extension for
     * the type or the platform's type for the extension agrees.
     */
    public static boolean matchesMime(String mimeType, String extension) {
        extension = normalizeExtension(extension);
        mimeType = mimeType.toLowerCase();
        MimeInfo info = (MimeInfo)MIME_INFOS.get(mimeType);
        boolean matches;
        if(info != null) {
            matches = info.extensions.contains(extension);
        } else {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String knownExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
            if(extension.equalsIgnoreCase(knownExtension)) {
                matches = true;
            } else {
                String knownMime = mimeTypeMap.getMimeTypeFromExtension(extension);
                if(mimeType.equalsIgnoreCase(knownMime)) {
                    matches = true;
                } else {
                    // If one side is known and disagrees, the result is false; if the platform
                    // knows neither side, the pair is accepted as a match.
                    matches = knownExtension == null && knownMime == null;
                }
            }
        }

        return matches;
    }

    /**
     * Takes the text after the last dot, lowercased: "a.tar.GZ" gives "gz", ".profile" gives
     * "profile", and "name." and "README" give the empty string.
     */
    public static String getExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        String extension;
        if(dotIndex < 0) {
            extension = "";
        } else {
            extension = fileName.substring(dotIndex + 1).toLowerCase();
        }

        return extension;
    }

    /**
     * Dotted EXCEL-tag extensions, copied out of the cache.
     */
    public static ArrayList getExcelExtensions() {
        return toArrayList(getExtensionsForTag(EXCEL));
    }

    public static boolean isWord(String mimeType) {
        return hasTag(mimeType, WORD);
    }

    /**
     * Strips one leading dot and lowercases, so ".PDF" and "pdf" both give application/pdf.
     * Registered mappings win over MimeTypeMap, and application/octet-stream is the last resort,
     * so the result is never null.
     */
    public static String getMimeTypeForExtension(String extension) {
        extension = normalizeExtension(extension);
        String mimeType = (String)MIMES_BY_EXT.get(extension);
        if(mimeType == null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        }

        if(mimeType == null) {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    /**
     * Dotted POINT-tag extensions, copied out of the cache.
     */
    public static ArrayList getPointExtensions() {
        return toArrayList(getExtensionsForTag(POINT));
    }

    public static boolean isExcel(String mimeType) {
        return hasTag(mimeType, EXCEL);
    }

    /**
     * For a registered type, returns the first extension listed at registration, since MimeInfo
     * keeps insertion order: application/msword gives "doc" and audio/x-mpeg gives "mpega".
     * Unregistered types go to MimeTypeMap, and an unknown type yields the empty string. The
     * result has no leading dot.
     */
    public static String getExtensionForMime(String mimeType) {
        String lowerMime = mimeType.toLowerCase();
        MimeInfo info = (MimeInfo)MIME_INFOS.get(lowerMime);
        String extension;
        if(info != null) {
            Iterator extensions = info.extensions.iterator();
            extension = (String)extensions.next();
        } else {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            extension = mimeTypeMap.getExtensionFromMimeType(lowerMime);
        }

        if(extension == null) {
            extension = "";
        }

        extension = extension.toLowerCase();
        return extension;
    }

    /**
     * Empty unless a pdf flag gave the pdf types the PDF tag.
     */
    public static ArrayList getPdfExtensions() {
        return toArrayList(getExtensionsForTag(PDF));
    }

    public static boolean isPresentation(String mimeType) {
        return hasTag(mimeType, POINT);
    }

    /**
     * Lowercases and strips exactly one leading dot: ".Doc" becomes "doc" and "..x" becomes ".x".
     */
    private static String normalizeExtension(String extension) {
        extension = extension.toLowerCase();
        if(extension.startsWith(".")) {
            extension = extension.substring(1);
        }

        return extension;
    }

    /**
     * Concatenates dotted extensions for the five document tags in the order WORD, EXCEL, POINT,
     * PDF, TEXT; each group is a copy, so the result can be changed freely.
     */
    public static ArrayList getOfficeAndTextExtensions() {
        ArrayList all = new ArrayList();
        ArrayList extensions = toArrayList(getExtensionsForTag(WORD));
        all.addAll(extensions);
        extensions = toArrayList(getExtensionsForTag(EXCEL));
        all.addAll(extensions);
        extensions = toArrayList(getExtensionsForTag(POINT));
        all.addAll(extensions);
        extensions = toArrayList(getExtensionsForTag(PDF));
        all.addAll(extensions);
        extensions = toArrayList(getExtensionsForTag(TEXT));
        all.addAll(extensions);
        return all;
    }

    public static boolean isPdf(String mimeType) {
        return hasTag(mimeType, PDF);
    }

    /**
     * With the feature flag on, returns the dotted office and text list; otherwise it returns a
     * one-element list holding "*".
     */
    public static ArrayList getSupportedExtensions() {
        boolean hasHp20Extensions = FeatureFlags.hasHP20Extensions;
        Object extensions;
        if(hasHp20Extensions) {
            extensions = getOfficeAndTextExtensions();
        } else {
            HashSet wildcard = new HashSet();
            Set any = Collections.singleton("*");
            wildcard.addAll(any);
            extensions = new ArrayList(wildcard);
        }

        return (ArrayList)extensions;
    }

    public static boolean isText(String mimeType) {
        return hasTag(mimeType, TEXT);
    }

    public static boolean isArchive(String mimeType) {
        return hasTag(mimeType, ARCHIVE);
    }

    /**
     * Accepts dotted or mixed-case input. True only for rtf or csv, and only when one of the
     * update flags was set at class load.
     */
    public static boolean isReservedExtension(String extension) {
        extension = normalizeExtension(extension);
        Set reserved = RESERVED_EXTENSIONS;
        return reserved.contains(extension);
    }

    static {
        // Registration order matters: the first type to claim an extension owns it in
        // MIMES_BY_EXT, and the first MimeInfo per type is kept. application/directory gets no
        // extensions, only the FOLDER tag.
        register("application/directory", (String)null, FOLDER);
        register("text/plain", "txt,java,jsf,jspf", TEXT);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", WORD);
        register("application/vnd.ms-word.document.macroenabled.12", "docm,dotm", WORD);
        register("application/msword", "doc,dot", WORD);
        // "doc" and "dot" are already owned by application/msword, so this entry only adds a
        // second type that lists them for getMimeTypesFor and matchesMime.
        register("application/vnd.ms-word", "doc,dot", WORD);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx", WORD);
        register("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", EXCEL);
        register("application/vnd.ms-excel.sheet.binary.macroenabled.12", "xlsb", EXCEL);
        register("application/vnd.ms-excel.sheet.macroenabled.12", "xlsm", EXCEL);
        register("application/vnd.ms-excel", "xls,xla,xlt", EXCEL);
        register("application/vnd.ms-excel.addin.macroenabled.12", "xlam", EXCEL);
        // Registered without a tag, so isDocument and the tag checks are false for it.
        register("application/vnd.ms-xpsdocument", "xps");
        register("application/vnd.ms-excel.template.macroenabled.12", "xltm", EXCEL);
        register("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx", EXCEL);
        register("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx", POINT);
        register("application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx", POINT);
        register("application/vnd.ms-powerpoint.slideshow.macroenabled.12", "ppsm", POINT);
        register("application/vnd.ms-powerpoint.presentation.macroenabled.12", "pptm", POINT);
        register("application/vnd.ms-powerpoint", "ppt,pps,pot,ppa", POINT);
        register("application/vnd.openxmlformats-officedocument.presentationml.template", "potx", POINT);
        register("application/vnd.ms-powerpoint.template.macroenabled.12", "potm", POINT);
        register("application/vnd.ms-powerpoint.addin.macroenabled.12", "ppam");
        // Tags depend on feature flags read at class load. With the flag off the tag is 0: the
        // type still resolves by extension but carries no icon tag, isPdf is false, and
        // getPdfExtensions is empty.
        int pdfIcon;
        if(FeatureFlags.hasQPDF || FeatureFlags.hasRepliGoPDF) {
            pdfIcon = PDF;
        } else {
            pdfIcon = 0;
        }

        register("application/pdf", "pdf", pdfIcon);
        register("application/x-pdf", "pdf", pdfIcon);
        int zipIcon;
        if(FeatureFlags.hasZipKnown) {
            zipIcon = ARCHIVE;
        } else {
            zipIcon = 0;
        }

        register("application/zip", "zip", zipIcon);
        // Any one of three update flags turns on rtf and csv together: they get the WORD and EXCEL
        // tags and their extensions are marked reserved. With all three off, both are plain
        // untagged registrations.
        boolean hasUpdates = FeatureFlags.hasUpdatesMenu || FeatureFlags.hasUpdatesCheck || FeatureFlags.hasUpdateDialogByHTC;
        int rtfIcon;
        if(hasUpdates) {
            rtfIcon = WORD;
        } else {
            rtfIcon = 0;
        }

        registerMime("application/rtf", "rtf", rtfIcon, hasUpdates);
        int csvIcon;
        if(hasUpdates) {
            csvIcon = EXCEL;
        } else {
            csvIcon = 0;
        }

        registerMime("text/csv", "csv", csvIcon, hasUpdates);
        // The remaining types are untagged; they serve extension lookup and getMimeTypesFor, and
        // getIconForMime takes their icons from whichever installed app handles them.
        register("video/3gpp", "3gp");
        register("audio/3ga", "3ga");
        register("application/vnd.android.package-archive", "apk");
        register("audio/amr", "amr");
        register("video/x-flv", "flv");
        register("text/x-vcard", "vcard,vcf");
        register("application/vnd.google-earth.kml+xml", "kml");
        register("application/vnd.sun.xml.writer", "sxw");
        register("audio/mpeg", "mp3");
        // "mp3" was already claimed by audio/mpeg just above, so it keeps mapping there; the other
        // extensions here map to audio/x-mpeg.
        register("audio/x-mpeg", "mpega,mpa,mp1,mp2,mp3,abs");
        register("audio/x-mp3", "mp3");
        register("application/postscript", "ps,ai,eps");
        register("audio/x-aiff", "aif,aifc,aiff");
        register("application/x-aim", "aim");
        register("image/x-jg", "art");
        register("video/x-ms-asf", "asf,asx");
        register("video/x-msvideo", "avi");
        register("video/x-rad-screenplay", "avx");
        register("application/x-bcpio", "bcpio");
        register("image/bmp", "bmp,dib");
        register("text/html", "html,htm,body");
        register("application/x-cdf", "cdf");
        register("application/x-x509-ca-cert", "cer");
        register("application/java", "class");
        register("application/x-cpio", "cpio");
        register("application/x-csh", "csh");
        register("text/css", "css");
        register("video/divx", "divx");
        register("application/xml-dtd", "dtd");
        register("video/x-dv", "dv");
        register("application/x-dvi", "dvi");
        register("text/x-setext", "etx");
        register("image/gif", "gif");
        register("application/x-gtar", "gtar");
        register("application/x-gzip", "gz");
        register("application/x-hdf", "hdf");
        register("application/mac-binhex40", "hqx");
        register("text/x-component", "htc");
        register("image/ief", "ief");
        register("text/vnd.sun.j2me.app-descriptor", "jad");
        register("application/java-archive", "jar");
        register("application/x-java-jnlp-file", "jnlp");
        register("image/jpeg", "jpeg,jpg,jpe");
        register("text/javascript", "js");
        register("application/x-latex", "latex");
        register("audio/x-mpegurl", "m3u");
        register("image/x-macpaint", "mac,pnt");
        register("application/x-troff-man", "man");
        register("application/mathml+xml", "mathml");
        register("application/x-troff-me", "me");
        register("audio/x-midi", "mid,midi,smf,kar");
        register("application/x-mif", "mif");
        register("video/quicktime", "qt,mov");
        register("video/x-sgi-movie", "movie");
        register("video/mp4", "mp4");
        register("video/mpeg", "mpeg,mpg,mpe");
        register("video/mpeg2", "mpv2");
        register("application/x-wais-source", "src,ms");
        register("application/x-netcdf", "nc");
        register("application/oda", "oda");
        register("application/vnd.oasis.opendocument.database", "odb");
        register("application/vnd.oasis.opendocument.chart", "odc");
        register("application/vnd.oasis.opendocument.formula", "odf");
        register("application/vnd.oasis.opendocument.graphics", "odg");
        register("application/vnd.oasis.opendocument.image", "odi");
        register("application/vnd.oasis.opendocument.text-master", "odm");
        register("application/vnd.oasis.opendocument.presentation", "odp");
        register("application/vnd.oasis.opendocument.spreadsheet", "ods");
        register("application/vnd.oasis.opendocument.text", "odt");
        register("application/vnd.oasis.opendocument.graphics-template", "otg");
        register("application/vnd.oasis.opendocument.text-web", "oth");
        register("application/vnd.oasis.opendocument.presentation-template", "otp");
        register("application/vnd.oasis.opendocument.spreadsheet-template", "ots");
        register("application/vnd.oasis.opendocument.text-template", "ott");
        // "ods" is already owned by the opendocument spreadsheet type above; this entry only adds
        // another type that lists it.
        register("application/x-vnd.oasis.opendocument.spreadsheet", "ods");
        register("application/ogg", "ogx");
        register("video/ogg", "ogg,ogv,oga,spx");
        register("audio/flac", "flac");
        register("application/annodex", "anx,axa,axv");
        register("application/xspf+xml", "xspf");
        register("image/x-portable-bitmap", "pbm");
        register("image/pict", "pict,pic,pct");
        register("image/x-portable-graymap", "pgm");
        register("audio/x-scpls", "pls");
        register("image/png", "png");
        register("image/x-portable-anymap", "pnm");
        register("image/x-portable-pixmap", "ppm");
        register("image/x-photoshop", "psd");
        register("image/x-quicktime", "qti,qtif");
        register("image/x-cmu-raster", "ras");
        register("application/rdf+xml", "rdf");
        register("image/x-rgb", "rgb");
        register("application/vnd.rn-realmedia", "rm");
        register("application/x-troff", "roff,t,tr");
        register("text/richtext", "rtx");
        register("application/x-sh", "sh");
        register("application/x-shar", "shar");
        register("text/x-server-parsed-html", "shtml");
        register("application/x-stuffit", "sit");
        register("audio/basic", "au,snd,ulw");
        register("application/x-sv4cpio", "sv4cpio");
        register("application/x-sv4crc", "sv4crc");
        register("application/x-shockwave-flash", "swf");
        register("application/x-tar", "tar");
        register("application/x-tcl", "tcl");
        register("application/x-tex", "tex");
        register("application/x-texinfo", "texinfo,texi");
        register("image/tiff", "tiff,tif");
        register("text/tab-separated-values", "tsv,tab");
        register("application/x-ustar", "ustar");
        register("application/voicexml+xml", "vxml");
        register("image/x-xbitmap", "xbm");
        register("application/xhtml+xml", "xhtml,xht");
        register("application/xml", "xml,xsl");
        register("image/x-xpixmap", "xpm");
        register("application/xslt+xml", "xslt");
        register("application/vnd.mozilla.xul+xml", "xul");
        register("image/x-xwindowdump", "xwd");
        register("audio/x-wav", "wav");
        register("image/svg+xml", "svg,svgz");
        register("application/x-visio", "vsd");
        register("image/vnd.wap.wbmp", "wbmp");
        register("text/vnd.wap.wml", "wml");
        register("application/vnd.wap.wmlc", "wmlc");
        register("text/vnd.wap.wmlscript", "wmls");
        register("application/vnd.wap.wmlscriptc", "wmlscriptc");
        register("audio/x-ms-wma", "wma");
        register("video/x-ms-wmv", "wmv");
        register("x-world/x-vrml", "wrl");
        register("application/wspolicy+xml", "wspolicy");
        register("application/x-compress", "z");
        register("audio/x-ms-wax", "wax");
        register("video/x-ms-wvx", "wvx");
        register("video/x-ms-wm", "wm");
        register("video/x-ms-wmx", "wmx");
        register("application/x-ms-wmz", "wmz");
        register("application/x-ms-wmd", "wmd");
        register("audio/mp4a-latm", "m4a,m4b,m4p");
        register("video/vnd-mpegurl", "m4u");
        register("video/x-m4v", "m4v");
        register("audio/mobile-xmf", "mxmf");
        register("audio/xmf", "xmf");
        register("audio/x-imelody", "imy,ime,imelody");
        register("audio/x-rtttl", "rtttl");
        register("audio/aac", "aac");
    }
}
