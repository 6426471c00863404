/*
 * Stands in for a shape when nothing should be drawn: every method either does nothing or returns
 * null.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * A shape that does nothing. getBrush and getGraphicFrames return null, so callers must
 * handle null.
 */
public final class NullShape {
    
    
    
    public void appendPath(Path thisPath) {
    }

    
    public void setClip() {
    }

    
    public void intersectClip() {
    }

    
    public void setBrush(Object paint) {
    }

    
    public Object getBrush() {
        return null;
    }

    
    public ArrayList getGraphicFrames() {
        return null;
    }

    
    public void restoreGraphicsState() {
    }

    
    /**
     * Shadow settings are discarded, so applySavedShadow has nothing to apply.
     */
    public void setShadow(int color, int offsetX, int offsetY, int blur, int alpha) {
    }

    
    public void applySavedShadow() {
    }

    
    public void setImageListener(Object eventListener) {
    }

	
	/**
	 * Drawing does nothing, whatever paint is passed.
	 */
	public void draw(Object paint) {
	}
}
