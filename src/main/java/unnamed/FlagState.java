package unnamed;

/**
 * isEnabled needs editing mode and active. Only onStop sets active, and nothing in this class
 * clears it; the other flags are written but not read here.
 */
public final class FlagState implements ViewLifecycle {
    volatile boolean active = false;
    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private volatile boolean resumed = false;

    FlagState() {
    }

    public final boolean isEnabled() {
        return EditingMode.isEditingEnabled() && this.active;
    }

    // The callers' other names for isEnabled.
    public final boolean isEditable() {
        return isEnabled();
    }

    public final boolean isActive() {
        return isEnabled();
    }

    // Formulas are computed again after loading only where the document can be edited; a viewer
    // shows the results stored in the file.
    public final boolean isAutoRecalcEnabled() {
        return isEnabled();
    }

    
    @Override
    public final void onCreate2() {
        this.paused = true;
    }

    
    @Override
    public final void onDestroy2() {
        this.stopped = true;
    }

    
    @Override
    public final void onLoadCompleted() {
        this.active = true;
    }

    
    @Override
    public final void onResume2() {
        this.resumed = true;
    }

    
    @Override
    public final void onTextChanged() {
    }

    
    @Override
    public final void onUpdate() {
    }
}
