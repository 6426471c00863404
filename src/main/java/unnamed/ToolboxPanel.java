/*
 * Base toolbox panel whose default methods use one static QOToolbox shared by every subclass;
 * StylesToolbox overrides both methods.
 */
package unnamed;

import com.qo.android.quickcommon.toolbox.QOToolbox;

public class ToolboxPanel
{
    protected static QOToolbox toolbox;

    public QOToolbox getToolbox()
    {
        return toolbox;
    }

    public boolean dismissToolbox()
    {
        return toolbox.dismiss();
    }
}
