package unnamed;

/**
 * One font of a binary font table (an FFN entry of a Word SttbfFfn): the info byte (pitch in bits
 * 0-1, TrueType in bit 2, family in bits 4-6), weight, charset, PANOSE, font signature and the
 * UTF-16LE name, followed by the alternative name when there is one.
 */
public final class FontRecord {
    private final byte flags;
    private final short weight;
    private final byte charset;
    private final byte[] panose;
    private final byte[] signature;
    private final String name;
    private final String altName;
    private final int size;

    public FontRecord(String name, String altName, byte charset, byte pitch, byte family, byte trueType, byte flags,
            short weight, byte[] panose, byte[] signature) {
        this.name = name;
        this.altName = altName;
        this.charset = charset;
        // bits 3 and 7 of the given flags are kept; the rest is made from pitch, TrueType and family
        this.flags = (byte) ((flags & 0x88) | (pitch & 3) | ((trueType & 1) << 2) | ((family & 7) << 4));
        this.weight = weight;
        this.panose = panose;
        this.signature = signature;
        this.size = 40 + 2 * (name.length() + 1 + (altName == null ? 0 : altName.length() + 1));
    }

    /** Reads the entry at offset; its first byte is the entry's size minus one. */
    FontRecord(byte[] buf, int offset) {
        this.size = (buf[offset] & 0xFF) + 1;
        this.flags = buf[offset + 1];
        this.weight = (short) ((buf[offset + 2] & 0xFF) | (buf[offset + 3] << 8));
        this.charset = buf[offset + 4];
        int altIndex = buf[offset + 5] & 0xFF;
        this.panose = new byte[10];
        System.arraycopy(buf, offset + 6, this.panose, 0, 10);
        this.signature = new byte[24];
        System.arraycopy(buf, offset + 16, this.signature, 0, 24);
        int chars = (size - 40) / 2;
        char[] text = new char[chars];
        for (int i = 0; i < chars; i++) {
            text[i] = (char) ((buf[offset + 40 + 2 * i] & 0xFF) | ((buf[offset + 41 + 2 * i] & 0xFF) << 8));
        }
        this.name = zeroTerminated(text, 0);
        this.altName = altIndex > 0 && altIndex < chars ? zeroTerminated(text, altIndex) : null;
    }

    private static String zeroTerminated(char[] text, int start) {
        int end = start;
        while (end < text.length && text[end] != 0) {
            end++;
        }
        return new String(text, start, end - start);
    }

    /** The entry's size in bytes. */
    public int getSize() {
        return size;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getPitch() {
        return (byte) (flags & 3);
    }

    public byte getTrueType() {
        return (byte) ((flags >> 2) & 1);
    }

    public byte getFamily() {
        return (byte) ((flags >> 4) & 7);
    }

    public byte getCharset() {
        return charset;
    }

    public byte[] getPanose() {
        return panose;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getName() {
        return name;
    }

    public String getAltName() {
        return altName;
    }
}
