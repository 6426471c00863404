/*
 * Defines the base for commands that draw at a given x/y position. The reader and offset are
 * supplied through the setters and are meant to be set before draw is called.
 */
package unnamed;

import java.io.IOException;

public abstract class DrawCommand {

    protected LittleEndianReader reader = null;
    protected long offset = 0;

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Subclasses may read from the stream while drawing, so draw can fail with either I/O or parse
     * errors.
     */
    public abstract void draw(GraphicsRenderer renderer, float x, float y) throws IOException,
            MetafileParseException;
    
    public final void setReader(LittleEndianReader reader) {
        this.reader = reader;
    }

}
