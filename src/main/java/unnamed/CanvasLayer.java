package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;

/**
 * A draw list item that painters draw into: getCanvas opens a recording canvas in page units,
 * finish (or flush) closes it, and the recording is then replayed at any scale.
 */
public final class CanvasLayer extends DrawItem
{
    private final Picture picture = new Picture();
    private boolean recording;

    public CanvasLayer(int id, int width, int height)
    {
        super(id, width, height);
    }

    /**
     * @return the canvas to draw this layer with, in page units
     */
    public final Canvas getCanvas()
    {
        this.recording = true;
        return this.picture.beginRecording(Math.max(1, this.width), Math.max(1, this.height));
    }

    /**
     * Ends the drawing of this layer.
     */
    public final void finish()
    {
        if (this.recording)
        {
            this.picture.endRecording();
            this.recording = false;
        }
    }

    /**
     * Ends the drawing of this layer; the same as finish.
     */
    public final void flush()
    {
        finish();
    }

    @Override
    public final void draw(Canvas canvas, Rect destRect)
    {
        if (this.recording)
            return;
        int saveCount = canvas.save();
        canvas.scale((float) destRect.width() / Math.max(1, this.width), (float) destRect.height() / Math.max(1, this.height));
        canvas.drawPicture(this.picture);
        canvas.restoreToCount(saveCount);
    }
}
