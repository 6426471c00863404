/*
 * Shows a font-name list, a font-size list and four style toggles bound to one TextFormatState.
 * setFontData fills both lists through ClickArrayAdapter, with FontNameListener and
 * FontSizeListener for selections, then sets the toggles and checks the current font and size. A
 * toggle click writes 1 or 0 into the state and tells the StyleChangeListener, with a copy of the
 * previous state, only when something changed. onFinishInflate must run before setFontData, which
 * uses the views it looks up.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.FontSettable;
import unnamed.TextFormatState;
import unnamed.StyleChangeListener;
import unnamed.FontNameListener;
import unnamed.FontSizeListener;

public class QOFontControl extends LinearLayout implements View.OnClickListener, FontSettable
{
    private CheckBox        boldButton;
    private CheckBox        underlineButton;
    private CheckBox        italicButton;
    private CheckBox        strikeButton;
    /**
     * The object passed to setFontData, kept as is; toggle clicks change its fields in place, so
     * the caller's object sees them.
     */
    public TextFormatState     fontData;
    public ListView         fontList;
    
    public ListView         sizeList;
    public QOFontControl(Context context)
    {
        this(context, null);
    }

    public QOFontControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StyleChangeListener listener;

    /**
     * Takes the first entry equal to size, so with duplicates the earliest wins; the cast expects
     * Integer items, as setFontData supplies. If nothing matches, no row changes and any earlier
     * check stays.
     */
    private void selectSize(int size)
    {
        int foundPos = -1;
        for (int i = 0; i < sizeList.getCount(); i++)
        {
            Object o = sizeList.getItemAtPosition(i);
            if (((Integer) o).intValue() == size)
            {
                foundPos = i;
                break;
            }
        }
        if (foundPos >= 0)
        {
            sizeList.setItemChecked(foundPos, true);
            sizeList.setSelection(foundPos);
            ((ClickArrayAdapter) sizeList.getAdapter()).setSelectedPosition(foundPos);
        }
    }


    /**
     * Same search using equals; a null name matches no entry and leaves the list as it was.
     */
    private void selectFont(String name)
    {
        int foundPos = -1;
        for (int i = 0; i < fontList.getCount(); i++)
        {
            Object o = fontList.getItemAtPosition(i);
            if (o.equals(name))
            {
                foundPos = i;
                break;
            }
        }
        if (foundPos >= 0)
        {
            fontList.setItemChecked(foundPos, true);
            fontList.setSelection(foundPos);
            ((ClickArrayAdapter) fontList.getAdapter()).setSelectedPosition(foundPos);
        }
    }

    public TextFormatState getFontData()
    {
        return fontData;
    }

    @Override
    public void onClick(View v)
    {
        // The copy is taken before any field changes so the comparison below can tell whether this
        // click changed anything.
        TextFormatState old = new TextFormatState(fontData);

        if (v == boldButton)
        {
            // Each toggle stores 1 when checked and 0 when not; the italic and strike buttons
            // write backgroundColor and foregroundColor, which setFontData reads back for them.
            fontData.bold = (boldButton.isChecked() ? 1 : 0);
        }
        else if (v == underlineButton)
        {
            fontData.underline = (underlineButton.isChecked() ? 1 : 0);
        }
        else if (v == italicButton)
        {
            fontData.backgroundColor = (italicButton.isChecked() ? 1 : 0);
        }
        else if (v == strikeButton)
        {
            fontData.foregroundColor = (strikeButton.isChecked() ? 1 : 0);
        }
        // With no listener the state object still changes; only the notification is skipped.
        if (listener != null)
        {
            if (!old.equals(fontData))
            {
                listener.onStyleChanged(old, fontData);
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        fontList = (ListView) findViewById(ResourceHelper.getViewId("font_list"));
        // Single choice lets setItemChecked in selectFont and selectSize keep one checked row per
        // list.
        fontList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fontList.setClickable(true);
        sizeList = (ListView) findViewById(ResourceHelper.getViewId("size_list"));
        sizeList.setClickable(true);
        sizeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        boldButton = (CheckBox) findViewById(ResourceHelper.getViewId("bold_button"));
        boldButton.setOnClickListener(this);

        underlineButton = (CheckBox) findViewById(ResourceHelper.getViewId("underline_button"));
        underlineButton.setOnClickListener(this);

        italicButton = (CheckBox) findViewById(ResourceHelper.getViewId("italic_button"));
        italicButton.setOnClickListener(this);

        strikeButton = (CheckBox) findViewById(ResourceHelper.getViewId("strike_button"));
        strikeButton.setOnClickListener(this);
    }

    @Override
    public void setFontData(TextFormatState d)
    {
        fontData = d;
        String[] names = fontData.fontNames;
        
        
        ClickArrayAdapter adapter = new ClickArrayAdapter(QOFontControl.this.getContext(), ResourceHelper.getLayoutId("styles_listitem"), names);
        adapter.selectionListener = new FontNameListener(this);
        fontList.setAdapter(adapter);
    
        int[] sizes = fontData.fontSizes;
        ArrayList<Integer> list = new ArrayList<Integer>(sizes.length);
        Integer[] objects = new Integer[sizes.length];
        // Boxes each size so the adapter gets an Integer array, which selectSize casts back when
        // searching.
        for (int i = 0; i < sizes.length; i++)
        {
            objects[i] = sizes[i];
        }

        adapter = new ClickArrayAdapter(QOFontControl.this.getContext(), ResourceHelper.getLayoutId("styles_listitem_size"), objects);
        adapter.selectionListener = new FontSizeListener(this);
        sizeList.setAdapter(adapter);
            

        
        
        int b = fontData.bold;
        int i = fontData.backgroundColor;
        int u = fontData.underline;
        int s = fontData.foregroundColor;
        this.boldButton.setChecked(b == 1);
        this.italicButton.setChecked(i == 1);
        this.underlineButton.setChecked(u == 1);
        this.strikeButton.setChecked(s == 1);

        // Runs after both adapters are set, because the searches read the new lists' items.
        this.selectFont(this.fontData.fontName);
        this.selectSize(this.fontData.fontSize);


    }

    @Override
    public void setListener(StyleChangeListener l)
    {
        listener = l;
    }
}
