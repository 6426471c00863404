/*
 * Drives a ZoomControls widget from a ZoomModel. sendZoomMessage posts a delayed message to the UI
 * handler. handleMessage then steps the model, tells it the levels changed and rearms a 3 second
 * hide timer. updateZoomControls enables or disables the two buttons from the model's index or
 * pending zoom, and setVisible shows or hides the widget subject to feature flags.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import com.qo.android.quickcommon.zoom.ZoomInClickListener;
import com.qo.android.quickcommon.zoom.ZoomOutClickListener;
import com.qo.logger.Log;

import java.util.Timer;

public final class ZoomControlHelper {

    /**
     * sendZoomMessage and sendRefresh post here, so this must be set before either is called.
     */
    public Handler handler;
    private ZoomControls zoomControls;
    private final View.OnClickListener zoomInListener;
    private final View.OnClickListener zoomOutListener;
    public final ZoomModel zoomModel;
    /**
     * Runs the hide task started by scheduleHide; sendZoomMessage cancels it while a step is
     * pending.
     */
    private Timer zoomTimer = new Timer();
    /**
     * Runs the task armed by setAutoHide(true).
     */
    private Timer autoHideTimer = new Timer();
    public boolean enabled = false;
    private Thread worker = new Thread();
    private boolean scheduled = false;
    public float touchX;
    public float touchY;
    /** Set once a touch on the sheet has moved more than 10 px from where it went down. */
    public boolean moved;

    public ZoomControlHelper() {
        // With this constructor the model and widget stay null, so handleMessage skips its work
        // and only setVisible guards against the missing widget.
        this.zoomModel = null;
        this.zoomInListener = null;
        this.zoomOutListener = null;
    }

    /**
     * Constructs new ZoomController with given data
     *
     * @param zoomModel zoom model to control
     * @param handler Handler containing ui thread object
     * @param zoomControls initialized ZoomControls object
     */
    public ZoomControlHelper(ZoomModel zoomModel, Handler handler, ZoomControls zoomControls){
        this.zoomModel = zoomModel;
        this.handler = handler;
        this.zoomControls = zoomControls;
        this.zoomInListener = new ZoomInClickListener(this);
        this.zoomOutListener = new ZoomOutClickListener(this);
        // Starts hidden and syncs the button enable states with the model's starting index.
        this.zoomControls.hide();
        this.zoomControls.setOnZoomInClickListener(this.zoomInListener);
        this.zoomControls.setOnZoomOutClickListener(this.zoomOutListener);
        this.updateZoomControls(this.zoomModel.getCurrentIndex());
    }

    /**
     * Restarts the zoom timer with a 3 second delay
     */
    public final void scheduleHide(){
        if(this.zoomTimer != null) {
            this.zoomTimer.cancel();
        }
        // A cancelled Timer can't take new tasks, so a fresh one is created each time.
        this.zoomTimer = new Timer();
        this.zoomTimer.schedule(new ControllerTickTask(this), 3000L);
    }

    /**
     * refresh zoomControls to visualize current zoom
     *
     * @param index current index of zoom levels
     */
    public final void updateZoomControls(int index){
        // Index 100 marks a custom zoom; before the buttons are enabled, it is mapped to a preset
        // index with findIndexFor.
        if(this.zoomModel.getCurrentIndex() == 100) {
            index = this.zoomModel.findIndexFor(this.zoomModel.customZoom);
        }
        // A pending zoom between levels is judged against the first and last preset values instead
        // of by index.
        if(this.zoomModel.pendingZoom != -1.0F){
            int i = this.zoomModel.values.length;
            if(this.zoomModel.pendingZoom < this.zoomModel.values[0]){
                this.zoomControls.setIsZoomOutEnabled(false);
                Log.verbose("TESTPOINT ZoomControl can't zoom out");
                this.zoomControls.setIsZoomInEnabled(true);
            }else if(this.zoomModel.pendingZoom > this.zoomModel.values[(i - 1)]){
                this.zoomControls.setIsZoomOutEnabled(true);
                this.zoomControls.setIsZoomInEnabled(false);
                Log.verbose("TESTPOINT ZoomControl can't zoom in");
            }else{
                this.zoomControls.setIsZoomOutEnabled(true);
                this.zoomControls.setIsZoomInEnabled(true);
            }
        }else{
            // With five levels, for example, index 4 disables zoom in, index 0 disables zoom out,
            // and any other index enables both.
            if(index == this.zoomModel.values.length - 1){
                this.zoomControls.setIsZoomInEnabled(false);
                Log.verbose("TESTPOINT ZoomControl can't zoom in");
            }else this.zoomControls.setIsZoomInEnabled(true);
            if(index == 0){
                this.zoomControls.setIsZoomOutEnabled(false);
                Log.verbose("TESTPOINT ZoomControl can't zoom out");
            }else this.zoomControls.setIsZoomOutEnabled(true);
        }
    }

    /**
     * Send messages about zoom step
     *
     * @param eventID predetermined event index e.g : ZOOM_IN
     * @param k size of zoom step
     */
    public final void sendZoomMessage(int eventID, int k){
        // The hide timer is cancelled so the controls stay up while the step is pending;
        // handleMessage rearms it.
        if(this.zoomTimer != null){
            this.zoomTimer.cancel();
        }
        zoomModel.onZoomedIn();
        Message message = new Message();
        message.what = eventID;
        message.arg1 = k;
        // what and arg1 carry the event and the step; handleMessage reads them after 200 ms.
        this.handler.sendMessageDelayed(message, 200L);
    }

    /**
     * Control method: it should be hooked to Handler.handleMessage method of main Ui thread
     * @param msg message originated from our sendZoomMessage method
     */
    public final void handleMessage(Message msg){
        try{
            if(this.zoomModel != null){

                // Event 9 is gated by canZoomIn and event 10 by canZoomOut, but both call stepZoom
                // with arg1, so the direction comes from arg1's sign.
                if(msg.what == 9){
                    // A custom zoom first becomes a preset index so stepping starts from a valid
                    // slot.
                    if(this.zoomModel.getCurrentIndex() == 100) {
                        this.zoomModel.setCurrentIndex(this.zoomModel.findIndexFor(this.zoomModel.customZoom));
                    }
                    if (this.zoomModel.canZoomIn()) {
                        this.zoomModel.stepZoom(msg.arg1);
                    }
                }else if(msg.what == 10){
                    if(this.zoomModel.getCurrentIndex() == 100) {
                        this.zoomModel.setCurrentIndex(this.zoomModel.findIndexFor(this.zoomModel.customZoom));
                    }
                    if(this.zoomModel.canZoomOut()) {
                        this.zoomModel.stepZoom(msg.arg1);
                    }
                }
                // Runs for every message reaching this point; a message with what 11, as
                // sendRefresh posts, only notifies the model and rearms the hide timer.
                this.zoomModel.onLevelsChanged();
                this.scheduleHide();
            }
        } catch(Throwable t){
        }
    }

    /**
     * Call ZoomControl onTouchEvent
     *
     * @param event touch event
     */
    public final void onTouchEvent(MotionEvent event){
        this.zoomControls.onTouchEvent(event);
    }

    /**
     * Set the autohide either on or off
     *@param autoHide true to schedule the auto hide task
     */
    public final void setAutoHide(boolean autoHide) {

            // Any previous auto-hide task is cancelled first, whichever way the flag goes.
            if(this.autoHideTimer != null){
                autoHideTimer.cancel();
            }

        if (autoHide) {
            if (this.autoHideTimer != null) {
                this.autoHideTimer.cancel();
            }
            this.autoHideTimer = new Timer();
            this.autoHideTimer.schedule(new ControllerPollTask(this), 3000L);
        } else {
            // Turning auto-hide off only clears the scheduled flag; no new task is armed.
            this.scheduled = false;
        }
    }

    public final void sendRefresh() {
        Message message = new Message();
        message.what = 11;
        this.handler.sendMessageDelayed(message, 0L);
    }

    /**
     * Set the visibility of the ZoomController
     *
     * @param visible true for visible, false for invisible
     */
    public final void setVisible(boolean visible) {
        if(this.zoomControls != null) {
            if (visible) {
                // Showing normally restarts the hide countdown; with the panning flag the timer is
                // replaced by an empty one, so the controls stay until hidden.
                if (!FeatureFlags.hasZoomAtStartOfPanning) {
                    this.scheduleHide();
                } else {
                    if (this.zoomTimer != null) {
                        this.zoomTimer.cancel();
                    }

                    this.zoomTimer = new Timer();
                }
                if (!this.zoomControls.isShown()) {
                    // The widget is shown only when one-finger zoom is off and the model is not
                    // enabled, but auto-hide is armed whenever the widget was not shown.
                    if (!FeatureFlags.hasOneFingerZoom && !this.zoomModel.enabled) {
                        this.zoomControls.show();
                        this.zoomControls.setFocusableInTouchMode(true);
                        this.zoomControls.bringToFront();
                        Log.verbose("TESTPOINT ZoomControl is shown");
                    }
                    this.setAutoHide(true);
                }
            } else {
                // Hiding is skipped when one-finger zoom is on, yet auto-hide is turned off either
                // way.
                if (this.zoomControls.isShown() && !FeatureFlags.hasOneFingerZoom) {
                    this.zoomControls.setFocusableInTouchMode(false);
                    this.zoomControls.hide();
                    Log.verbose("TESTPOINT ZoomControl is hidden");
                }
                this.setAutoHide(false);
            }
        }
    }
}
