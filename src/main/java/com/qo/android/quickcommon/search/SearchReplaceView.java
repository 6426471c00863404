package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

/**
 * A container view that holds the replace fields and it's button
 */
public class SearchReplaceView extends LinearLayout {

    /**
     * The buttons are package-private so BaseSearchBar can read them directly and attach its
     * listeners.
     */
    private EditText replaceWithField;
    ImageButton replaceAllBtn;
    ImageButton replaceBtn;
    ImageButton hideReplaceBtn;

    /**
     * main constructor
     * @param context 
     */
    public SearchReplaceView(Context context) {
        super(context);
        inflateLayout();
        onFinishInflate();
    }
    
    /**
     * alternate constructor
     * @param context 
     * @param attrs 
     */
    public SearchReplaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The search_replace layout is inflated and attached as children of this view.
        inflater.inflate(ResourceHelper.getLayoutId("search_replace"), this, true);
    }

    /**
     * 
     * @return the text in the replace field
     */
    public final String getReplaceText() {
        // replaceWithField is set only in onFinishInflate, so that must have run before this is
        // called.
        return replaceWithField.getText().toString();
    }

    /**
     * looks up the replace field and it's buttons
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs are resolved by name and must exist in the inflated layout.
        replaceWithField = (EditText)findViewById(ResourceHelper.getViewId("dlg_replace_with_field"));
        replaceAllBtn = (ImageButton)findViewById(ResourceHelper.getViewId("dlg_replace_all_button"));
        replaceBtn = (ImageButton)findViewById(ResourceHelper.getViewId("dlg_replace_button"));
        hideReplaceBtn = (ImageButton)findViewById(ResourceHelper.getViewId("dlg_hide_replace_button"));
    }

}
