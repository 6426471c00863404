package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a Windows metafile (WMF/EMF) for drawing (the static was found in GoToDialog, where it did
 * not belong).
 */
public final class Metafile {

    private Metafile() {
    }

    /**
     * Picks a parser from the first four bytes, read as an unsigned little-endian int. Those bytes
     * are already consumed when the reader is handed on, and the value is passed as the offset. An
     * empty stream becomes MetafileParseException.
     */
    public static DrawCommand parseFormat(InputStream inputStream) throws IOException, MetafileParseException {
        try {
            DrawCommand drawCommand;
            LittleEndianReader littleEndianReader = new LittleEndianReader(new BufferedInputStream(inputStream, 32768));
            long l = littleEndianReader.readUnsignedInt();
            if (l == 2596720087L || l == (long)589825) {
                drawCommand = new MetafileParser();
            } else if (l == 1L) {
                drawCommand = new SimpleMetafileParser();
            } else {
                throw new MetafileParseException("invalid file format.");
            }
            drawCommand.setReader(littleEndianReader);
            drawCommand.setOffset(l);
            return drawCommand;
        }
        catch (EOFException eOFException) {
            throw new MetafileParseException("input file size is zero.");
        }
    }
}
