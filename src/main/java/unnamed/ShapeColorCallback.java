package unnamed;

import com.qo.android.quickpoint.dialogs.ShapeColorButtonListener;

/**
 * Hands the colour picked for a shape to the shape format dialog's holder and button. (This was
 * one class with the static path helpers of PathPointsBuilder.)
 */
public final class ShapeColorCallback implements ColorListener
{
    private ShapeColorButtonListener formatDialog;

    public ShapeColorCallback(ShapeColorButtonListener formatDialog)
    {
        this.formatDialog = formatDialog;
    }

    /**
     * Zero is ignored. Other values go to holder and are then copied to button.
     */
    @Override
    public final void setFormatValue(int i)
    {
        if(i != 0)
        {
            formatDialog.holder.value = i;
            formatDialog.button.fillColor = formatDialog.holder.value;
        }
    }
}
