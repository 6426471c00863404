package unnamed;

/**
 * This enumeration defines the possible state of the ReplacePanel.
 */
public enum PanelState
{
    ABOUT_TO_ANIMATE,
    ANIMATING,
    READY,
    /**
     * PanelSettleRunnable chooses the end position differently for TRACKING and FLYING.
     */
    TRACKING,
    FLYING;
}
