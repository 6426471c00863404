package com.lormelio.mx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lormelio.mx.engine.MxEngine;

/**
 * Holds at most one pending engine request. Setting a new one cancels the previous one rather than
 * leaving it running.
 */
public class RequestImageView extends ImageView {
    private MxEngine.Request request;

    public RequestImageView(Context context) {
        super(context);
    }

    public RequestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancels any currently pending request.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Forgets the request once it has completed.
     */
    public void requestCompleted() {
        // Clears the request without cancelling it, so a later cancelRequest won't touch a
        // finished request.
        request = null;
    }

    /**
     * Cancels any pending request and sets the request which is in progress.
     */
    public void setRequest(MxEngine.Request request) {
        cancelRequest();
        this.request = request;
    }
}
