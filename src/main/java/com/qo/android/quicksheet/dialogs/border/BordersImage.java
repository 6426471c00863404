/*
 * An image that shows a border line preview and, when clicked, opens a single-choice dialog of the
 * thirteen styles 1 to 13, each with its preview, built through BorderAdapter; the dialog's choice
 * goes to BorderImageClickListener. As an item-selected listener it passes the chosen style to
 * listener.setBorderStyle.
 */
package com.qo.android.quicksheet.dialogs.border;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qo.android.base.ResourceHelper;

import unnamed.BorderControlBridge;
import unnamed.BorderImageClickListener;

public class BordersImage extends ImageView implements AdapterView.OnItemSelectedListener {
    public BorderControlBridge listener;
    /**
     * Indexed like styles: previews[i] shows style styles[i].
     */
    public Drawable[] previews;
    public Integer[] styles;


    @Override
    protected void onFinishInflate() {
        this.styles = new Integer[13];
        int i = 0 + 1;
        this.styles[0] = 1;
        // Fills styles with 1 to 13, each entry one more than the one before.
        for (int index = i; index < this.styles.length; index++) {
            this.styles[index] = this.styles[index - 1].intValue() + 1;
        }
        this.previews = new Drawable[this.styles.length];
        for (int index = 0; index < this.previews.length; index++) {
            // Style 5, for example, loads the drawable named brd_line_5.
            this.previews[index] = getResources().getDrawable(ResourceHelper.getDrawableId("brd_line_" + this.styles[index]));
        }
        setImageDrawable(this.previews[0]);
        super.onFinishInflate();
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AlertDialog.Builder bld = new AlertDialog.Builder(BordersImage.this.getContext());
                // A checked index of -1 opens the list with no item checked.
                bld.setSingleChoiceItems(new BorderAdapter(BordersImage.this.getContext(), BordersImage.this.styles, BordersImage.this.previews, false), -1, new BorderImageClickListener(BordersImage.this));
                AlertDialog dlg = bld.create();
                dlg.show();
            }
        });
    }

    /**
     * position indexes styles, so position 4 sends style 5.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (this.listener != null) {
            this.listener.setBorderStyle(this.styles[position].intValue());
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    public BordersImage(Context context) {
        super(context);
    }

    public BordersImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BordersImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
