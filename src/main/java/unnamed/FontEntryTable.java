/*
 * Keeps a document's fonts as entries keyed by name in insertion order, and an entry's position is
 * its font index. Entries come from a binary font table through the constructor or from an XML
 * stream, and both paths also take in the defaults read from the raw resource font_table. An entry
 * whose name is not yet a key in the QOPrefs preferences is saved there as XML, and its name is
 * appended to the semicolon list qw_available_fonts. Through those saved entries, indexOfName can
 * bring back fonts the table lacks. toTable and writeTo export the entries in map order.
 */
package unnamed;

import android.content.SharedPreferences;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FontEntryTable {
    private static final String[] SIGS = new String[]{"usb0", "usb1", "usb2", "usb3", "csb0", "csb1"};
    /**
     * Putting a name that is already present replaces the entry but keeps its original position,
     * so the indices stay stable.
     */
    private LinkedHashMap<String, FontEntry> entries = new LinkedHashMap<>();

    private FontEntryTable(FontRecordTable table) {
        for (FontRecord record : table.getRecords()) {
            FontEntry entry = new FontEntry(record);
            addEntry(entry);
            if (!isStored(entry.getName())) {
                saveToPrefs(entry);
            }
        }
    }

    private static FontEntryTable loadDefaults() {
        return new FontEntryTable(loadDefaultTable());
    }

    public static FontEntryTable merge(FontRecordTable table) {
        FontEntryTable fontTable = new FontEntryTable(table);
        // loadDefaults reads the resource afresh on each call. Document fonts come first, and a
        // default is appended only when its name is absent, so the document's own entries keep
        // indices 0..n-1 and win over the defaults.
        for (FontEntry entry : loadDefaults().entries.values()) {
            if (fontTable.entries.get(entry.getName()) == null) {
                fontTable.addEntry(entry);
            }
        }
        return fontTable;
    }

    public static FontEntryTable parseStream(InputStream xml) {
        // Because parsing starts from the defaults, a parsed font with a default's name replaces
        // that entry in place instead of being appended.
        FontEntryTable fontTable = loadDefaults();
        try {
            FontEntry currentEntry = null;
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(xml, "UTF-8");
            // The event codes are XmlPullParser's: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, and the
            // loop starts at 0, START_DOCUMENT. Each child of font gives its value as the first
            // attribute, while sig takes six attributes in order.
            for (int eventType = 0; eventType != 1; eventType = parser.next()) {
                if (eventType == 2) {
                    if (!parser.getName().equals("fonts")) {
                        if (parser.getName().equals("font")) {
                            currentEntry = new FontEntry();
                            currentEntry.setName(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("altName")) {
                            currentEntry.setAltName(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("panose1")) {
                            currentEntry.setPanose(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("charset")) {
                            currentEntry.setCharset(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("family")) {
                            currentEntry.setFamily(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("pitch")) {
                            currentEntry.setPitch(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("notTrueType")) {
                            currentEntry.markNotTrueType();
                        } else if (parser.getName().equals("sig")) {
                            currentEntry.setSignatures(new String[]{parser.getAttributeValue(0), parser.getAttributeValue(1), parser.getAttributeValue(2), parser.getAttributeValue(3), parser.getAttributeValue(4), parser.getAttributeValue(5)});
                        }
                    }
                } else if (eventType == 3 && parser.getName().equals("font")) {
                    fontTable.addEntry(currentEntry);
                    if (!isStored(currentEntry.getName())) {
                        saveToPrefs(currentEntry);
                    }
                }
            }
            return fontTable;
        } catch (Exception e) {
            throw new RuntimeException("Error XFontTable parseXML");
        }
    }

    public static ArrayList getAvailableFonts() {
        ArrayList fonts = new ArrayList();
        // StringTokenizer skips empty tokens, so the trailing semicolon adds nothing and an unset
        // list gives an empty result.
        StringTokenizer stringTokenizer = new StringTokenizer(GridSizeProvider.getPreferences(Quickword.getInstance(), "QOPrefs").getString("qw_available_fonts", ""), ";");
        while (stringTokenizer.hasMoreTokens()) {
            fonts.add(stringTokenizer.nextToken());
        }
        return fonts;
    }

    private void addEntry(FontEntry entry) {
        this.entries.put(entry.getName(), entry);
    }

    private static boolean isStored(String name) {
        return GridSizeProvider.getPreferences(Quickword.getInstance(), "QOPrefs").contains(name);
    }

    private static FontRecordTable loadDefaultTable() {
        try (InputStream inputStream = Quickword.getInstance().getResources().openRawResource(ResourceHelper.getRawId("font_table"))) {
            // Sizes the buffer from available() and reads once. The table's 16-bit count is at
            // byte 0 and its entries start at byte 4. An IOException is logged and null is
            // returned.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new FontRecordTable(buffer, 0);
        } catch (IOException e) {
            Log.error("Can't load default font table from resource", e);
            return null;
        }
    }

    private static void saveToPrefs(FontEntry entry) {
        SharedPreferences prefs = GridSizeProvider.getPreferences(Quickword.getInstance(), "QOPrefs");
        String fontName = entry.getName();
        if (!prefs.contains(fontName)) {
            // Both writes go through one editor and commit(), so the font's XML and its listing in
            // qw_available_fonts are saved together and synchronously.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(fontName, entry.toXml());
            editor.putString("qw_available_fonts", prefs.getString("qw_available_fonts", "") + fontName + ";");
            editor.commit();
        }
    }

    public final int indexOfName(String name) {
        int i = -1;
        // Counting along keySet gives the insertion index; for entries [Arial, Symbol], the name
        // Symbol returns 1.
        for (String key : this.entries.keySet()) {
            i++;
            if (key.equals(name)) {
                return i;
            }
        }
        SharedPreferences prefs = GridSizeProvider.getPreferences(Quickword.getInstance(), "QOPrefs");
        // A font known only from preferences is parsed from its saved XML and appended, so its
        // index is the new last position.
        if (prefs.contains(name)) {
            addEntry(FontEntry.parse(prefs.getString(name, "")));
            return this.entries.size() - 1;
        }
        return -1;
    }

    public final FontRecordTable toTable() {
        ArrayList records = new ArrayList();
        // Records follow map order, so record i is the font that indexOfName reports as i.
        for (FontEntry entry : this.entries.values()) {
            records.add(entry.toRecord());
        }
        return new FontRecordTable((FontRecord[]) records.toArray(new FontRecord[records.size()]));
    }

    public final void writeTo(OutputStream os) throws IOException {
        // Wraps the entries in a WordprocessingML w:fonts root, and each entry writes its own
        // element.
        os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        os.write("<w:fonts xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">".getBytes());
        for (FontEntry entry : this.entries.values()) {
            entry.writeTo(os);
        }
        os.write("</w:fonts>".getBytes());
    }
}
