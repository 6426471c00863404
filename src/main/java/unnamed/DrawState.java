/*
 * Takes a snapshot of a DrawParams instance by copying each of its fields one at a time at
 * construction. Later assignments to the params fields do not change this snapshot. Object fields
 * such as the matrices, the shader, filter and mask parameters are copied as references, so
 * changing one of those objects in place affects both holders.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;

public final class DrawState {

    /**
     * Keeps a link back to the params this snapshot was taken from.
     */
    DrawParams params;

    Matrix matrix;
    Matrix secondMatrix;
    int sourceX;
    int sourceY;
    int width;
    int height;
    int offsetX;
    int offsetY;
    int scaleX;
    int scaleY;
    int alpha;
    int color;
    int flags;
    PorterDuff.Mode blendMode;
    Path.FillType fillType;
    int tint;
    int opacity;
    ShaderParams shaderParams;
    FilterParams filterParams;
    MaskParams maskParams;
    int left;
    int top;
    int right;
    int bottom;

    /**
     * Private, so every outside instance has to be built from a DrawParams.
     */
    private DrawState() {
    }

    /**
     * params must be non-null, since its fields are read directly.
     */
    public DrawState(DrawParams params) {
        this.params = params;
        this.matrix = params.matrix;
        this.secondMatrix = params.secondMatrix;
        this.sourceX = params.sourceX;
        this.sourceY = params.sourceY;
        this.width = params.width;
        this.height = params.height;
        this.offsetX = params.offsetX;
        this.offsetY = params.offsetY;
        this.scaleX = params.scaleX;
        this.scaleY = params.scaleY;
        this.alpha = params.alpha;
        this.color = params.color;
        this.flags = params.flags;
        this.blendMode = params.blendMode;
        this.fillType = params.fillType;
        this.tint = params.tint;
        this.opacity = params.opacity;
        this.shaderParams = params.shaderParams;
        this.filterParams = params.filterParams;
        this.maskParams = params.maskParams;
        this.left = params.left;
        this.top = params.top;
        this.right = params.right;
        this.bottom = params.bottom;
    }

}
