/*
 * Converts one font description between a binary FontRecord and the XML text of a w:font element.
 * The record constructor turns numeric codes and bytes into the words and hex strings held in the
 * fields. toXml and writeTo serialize those fields, parse rebuilds them from such XML, and
 * toRecord turns the strings back into bytes. Charset, panose and the six signature values are
 * kept as hex text, and family and pitch as words, so toRecord can rebuild what the constructor
 * read as long as the strings keep those forms.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FontEntry {
    /**
     * Attribute names of the w:sig element, in the order toXml writes them and parse reads them by
     * position; its length also fixes the size of signatures.
     */
    private static final String[] SIGS = new String[]{"usb0", "usb1", "usb2", "usb3", "csb0", "csb1"};
    private String altName;
    private String charsetHex;
    /**
     * Copied from the record and passed back unchanged by toRecord; parse and the setters never
     * set it, so it stays 0 for parsed entries.
     */
    private byte flags;
    private String family;
    private String name;
    private String panose;
    private String pitch;
    private String[] signatures = new String[SIGS.length];
    private boolean trueType;

    public FontEntry() {
    }

    /**
     * Requires getSignature to return at least 24 bytes, four per signature value; each panose
     * byte adds two hex characters. Family codes outside 1 to 5 become "auto" and pitch codes
     * outside 1 and 2 become "default", the same words toRecord turns into 0.
     */
    public FontEntry(FontRecord record) {
        byte sigIndex = 0;
        this.flags = record.getFlags();
        this.name = record.getName();
        this.altName = record.getAltName();
        this.charsetHex = toHex(record.getCharset());
        switch (record.getFamily()) {
            case 1:
                this.family = "roman";
                break;
            case 2:
                this.family = "swiss";
                break;
            case 3:
                this.family = "modern";
                break;
            case 4:
                this.family = "script";
                break;
            case 5:
                this.family = "decorative";
                break;
            default:
                this.family = "auto";
                break;
        }
        switch (record.getPitch()) {
            case 1:
                this.pitch = "fixed";
                break;
            case 2:
                this.pitch = "variable";
                break;
            default:
                this.pitch = "default";
                break;
        }
        // Only the exact value 1 counts as TrueType; any other byte clears it.
        boolean isTrueType = record.getTrueType() == 1;
        this.trueType = isTrueType;
        StringBuffer strBuffer = new StringBuffer(10);
        byte[] panoseBytes = record.getPanose();
        for (byte panoseByte : panoseBytes) {
            strBuffer.append(toHex(panoseByte));
        }
        this.panose = strBuffer.toString();
        byte[] usbcsb = record.getSignature();
        // The loop uses the array only for its count of six; sigIndex picks the 4-byte group, so
        // slot 2 reads bytes 8 to 11.
        for (String str : this.signatures) {
            strBuffer.setLength(0);
            // each signature value is stored little-endian, written here as big-endian hex
            for (byte i = (byte) 3; i >= (byte) 0; i = (byte) (i - 1)) {
                strBuffer.append(toHex(usbcsb[(sigIndex * 4) + i]));
            }
            this.signatures[sigIndex] = strBuffer.toString();
            sigIndex = (byte) (sigIndex + 1);
        }
    }

    /**
     * Walks the events until END_DOCUMENT (1), handling only START_TAG (2). Each element's value
     * is taken from its first attribute by position, not by name, and w:sig's six attributes are
     * read in usb0 to csb1 order. A new w:font starts a fresh entry that defaults to TrueType, so
     * with several fonts only the last is returned, and null comes back if none appears. Any
     * failure, including a child element before w:font, is rethrown as a RuntimeException.
     */
    public static FontEntry parse(String fontXml) {
        try {
            FontEntry entry = null;
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(fontXml));
            for (int eventType = 0; eventType != 1; eventType = parser.next()) {
                if (eventType == 2) {
                    if (parser.getName().equals("w:font")) {
                        entry = new FontEntry();
                        entry.trueType = true;
                        entry.name = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:altName")) {
                        entry.altName = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:panose1")) {
                        entry.panose = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:charset")) {
                        entry.charsetHex = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:family")) {
                        entry.family = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:pitch")) {
                        entry.pitch = parser.getAttributeValue(0);
                    } else if (parser.getName().equals("w:notTrueType")) {
                        entry.trueType = false;
                    } else if (parser.getName().equals("w:sig")) {
                        entry.signatures = new String[]{parser.getAttributeValue(0), parser.getAttributeValue(1), parser.getAttributeValue(2), parser.getAttributeValue(3), parser.getAttributeValue(4), parser.getAttributeValue(5)};
                    }
                }
            }
            return entry;
        } catch (Exception e) {
            throw new RuntimeException("Error XFFN parseXML");
        }
    }

    private static String toHex(byte value) {
        // Masks to 0..255 so negative bytes print as two digits; for example, (byte) -1 gives "FF"
        // instead of a sign-extended value.
        return String.format("%1$02X", Integer.valueOf(value & 255));
    }

    private static String escapeXml(String value) {
        // Null gives the literal text "null", which is what toXml writes for signature slots never
        // set.
        if (value == null) {
            return "null";
        }
        // Replaces & first so the ampersands of the entities added afterwards are not escaped
        // again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Assumes charsetHex, pitch, family and signatures are set.
     */
    public final FontRecord toRecord() {
        byte charset = (byte) Integer.parseInt(this.charsetHex, 16);
        byte pitchVal = (byte) 0;
        // Each known word ORs its code into a zero start, so at most one line changes the value;
        // for example, "swiss" yields 2, and an unknown word leaves 0.
        pitchVal = (this.pitch.equals("default") ? 0 | 0 : pitchVal);
        pitchVal = (byte) (this.pitch.equals("fixed") ? 1 | pitchVal : pitchVal);
        pitchVal = (byte) (this.pitch.equals("variable") ? 2 | pitchVal : pitchVal);
        byte familyVal = (byte) 0;
        familyVal = (this.family.equals("auto") ? 0 | 0 : familyVal);
        familyVal = (byte) (this.family.equals("roman") ? 1 | familyVal : familyVal);
        familyVal = (byte) (this.family.equals("swiss") ? 2 | familyVal : familyVal);
        familyVal = (byte) (this.family.equals("modern") ? 3 | familyVal : familyVal);
        familyVal = (byte) (this.family.equals("script") ? 4 | familyVal : familyVal);
        familyVal = (byte) (this.family.equals("decorative") ? 5 | familyVal : familyVal);
        byte trueType = (byte) (this.trueType ? 1 : 0);
        // Without panose text the record gets ten zero bytes, which also leaves the weight at 400.
        byte[] panose = new byte[10];
        if (this.panose != null) {
            panose = toByteArray(this.panose);
        }
        short weight = (short) 400;
        // Byte 2 is the PANOSE weight digit: 8 maps to 700 and 9 to 11 map to 900, while anything
        // not listed keeps 400.
        switch (panose[2]) {
            case 2:
                weight = (short) 200;
                break;
            case 7:
                weight = (short) 600;
                break;
            case 8:
                weight = (short) 700;
                break;
            case 9:
            case 10:
            case 11:
                weight = (short) 900;
                break;
        }
        // Six four-byte values fill the 24 bytes; each 8-character string is stored little-endian,
        // so "00000003" is put as 03 00 00 00.
        ByteBuffer sigBuffer = ByteBuffer.allocate(24);
        for (String sig : this.signatures) {
            // hex text is big-endian, the record stores each value little-endian
            byte[] sigBytes = new byte[sig.length() / 2];
            for (int i = 0; i < sig.length() / 2; i++) {
                sigBytes[sigBytes.length - 1 - i] = (byte) Integer.parseInt(sig.substring(i * 2, (i * 2) + 2), 16);
            }
            sigBuffer.put(sigBytes);
        }
        return new FontRecord(this.name, this.altName, charset, pitchVal, familyVal, trueType, this.flags, weight, panose, sigBuffer.array());
    }

    private static byte[] toByteArray(String sig) {
        // Reads pairs of hex digits in order and drops a trailing odd digit; for example, "0A1B"
        // gives bytes 0A 1B.
        ByteBuffer sigBuffer = ByteBuffer.allocate(sig.length() / 2);
        for (int i = 0; i < sig.length() / 2; i++) {
            sigBuffer.put((byte) Integer.parseInt(sig.substring(i * 2, (i * 2) + 2), 16));
        }
        return sigBuffer.array();
    }

    public final String getName() {
        return this.name;
    }

    public final void markNotTrueType() {
        this.trueType = false;
    }

    public final void writeTo(OutputStream os) throws IOException {
        // Encodes with the platform default charset used by String.getBytes().
        os.write(toXml().getBytes());
    }

    public final void setAltName(String altName) {
        this.altName = altName;
    }

    /**
     * toXml reads the first six entries, so the array needs at least that many.
     */
    public final void setSignatures(String[] signatures) {
        this.signatures = signatures;
    }

    /**
     * Emits one w:font element. The name is always present, each child appears only when its field
     * is non-null, w:notTrueType appears only when trueType is false, and w:sig is always written,
     * so parse can read the output back.
     */
    public final String toXml() {
        StringBuffer xmlBuffer = new StringBuffer();
        xmlBuffer.append("<w:font w:name=\"" + escapeXml(this.name) + "\">");
        if (this.altName != null) {
            xmlBuffer.append("<w:altName w:val=\"" + escapeXml(this.altName) + "\"/>");
        }
        if (this.panose != null) {
            xmlBuffer.append("<w:panose1 w:val=\"" + escapeXml(this.panose) + "\"/>");
        }
        if (this.charsetHex != null) {
            xmlBuffer.append("<w:charset w:val=\"" + escapeXml(this.charsetHex) + "\"/>");
        }
        if (this.family != null) {
            xmlBuffer.append("<w:family w:val=\"" + escapeXml(this.family) + "\"/>");
        }
        if (this.pitch != null) {
            xmlBuffer.append("<w:pitch w:val=\"" + escapeXml(this.pitch) + "\"/>");
        }
        if (!this.trueType) {
            xmlBuffer.append("<w:notTrueType w:val=\"true\"/>");
        }
        xmlBuffer.append("<w:sig");
        for (int i = 0; i < SIGS.length; i++) {
            xmlBuffer.append(" w:" + SIGS[i] + "=\"" + escapeXml(this.signatures[i]) + "\"");
        }
        xmlBuffer.append("/>");
        xmlBuffer.append("</w:font>");
        return xmlBuffer.toString();
    }

    /**
     * Expects two hex digits, since toRecord parses it base 16 into one byte.
     */
    public final void setCharset(String charset) {
        this.charsetHex = charset;
    }

    public final void setFamily(String family) {
        this.family = family;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPanose(String panose) {
        this.panose = panose;
    }

    public final void setPitch(String pitch) {
        this.pitch = pitch;
    }
}
