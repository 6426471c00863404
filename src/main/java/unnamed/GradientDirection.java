package unnamed;

/**
 * Four corner positions and a center position for a gradient direction.
 */
public enum GradientDirection {
    // Top
    LEFT_TOP,
    RIGHT_TOP,
    //Bottom
    LEFT_BOTTOM,
    RIGHT_BOTTOM,

    CENTER
}
