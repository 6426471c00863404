/*
 * Contract for being told that a ReplacePanel has been opened or closed; each call receives that
 * panel.
 */
package unnamed;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

/**
 * Listen for open/close events
 */
public abstract interface PanelListener
{
	public abstract void onPanelClosed(ReplacePanel panel);
	public abstract void onPanelOpened(ReplacePanel panel);
}
