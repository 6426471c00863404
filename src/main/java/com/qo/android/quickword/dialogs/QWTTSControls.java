package com.qo.android.quickword.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import unnamed.SpeechManager;
import unnamed.TextSelectionListener;
import unnamed.TtsStateListener;

/**
 * Controls of reading aloud: one button that stops the reading. They are shown while the text is
 * spoken and hidden when it stops, and they give way while a text selection is made.
 */
public class QWTTSControls extends LinearLayout implements TextSelectionListener, TtsStateListener, View.OnClickListener {

    private final PageControl pageControl;
    private final Button stopButton;
    private boolean selecting;

    public QWTTSControls(Quickword host, PageControl pageControl) {
        super(host);
        this.pageControl = pageControl;
        setOrientation(LinearLayout.HORIZONTAL);
        stopButton = new Button(host);
        stopButton.setText(host.getString(ResourceHelper.getStringId("menu_qw_tts_stop")));
        stopButton.setOnClickListener(this);
        addView(stopButton);
        SpeechManager.addStateListener(this);
    }

    public final void show() {
        if (!selecting) {
            setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        SpeechManager.stop();
        hide();
    }

    @Override
    public void onSpeakStart() {
        pageControl.post(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    @Override
    public void onSpeakStop() {
        pageControl.post(new Runnable() {
            public void run() {
                hide();
            }
        });
    }

    /**
     * A text selection starts: the controls are hidden until it ends.
     */
    @Override
    public void onSelectionStarted() {
        selecting = true;
        hide();
    }

    @Override
    public void onSelectionEnded() {
        selecting = false;
        if (SpeechManager.isSpeaking()) {
            show();
        }
    }
}
