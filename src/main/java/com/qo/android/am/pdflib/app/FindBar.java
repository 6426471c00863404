/*
 * Provides an inline search bar with a text field, previous and next buttons, and an optional
 * close button, driving the find manager of a RenderView. The constructor inflates the layout,
 * hides the bar and loads recent searches; init must then be called to attach the RenderView and
 * wire the listeners, since the button handlers and show read that view. Recent searches are kept
 * newest first, capped at NUM_RECENT_FINDS, and stored in Prefs as Base64 entries joined by "|".
 * They feed the field's drop-down suggestions, rebuilt after each change.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FindBar extends LinearLayout
{
    private static final int NUM_RECENT_FINDS = 20;    
    /**
     * Newest first; addRecent keeps it at no more than NUM_RECENT_FINDS entries.
     */
    private ArrayList recentList;
    RenderView renderView;
    ImageButton prevControl;
    ImageButton nextControl;
    AutoCompleteTextView findControl;
    private ImageButton closeControl;
    /**
     * Set by a long press and cleared by the next plain click on the text field.
     */
    private boolean longClicked;
    /**
     * Shift state of the last key event seen by the text field.
     */
    private boolean shiftPressed;
    /**
     * The context is cast to Activity in show, so the bar must sit inside an Activity.
     */
    private Context ctx;

    private void updateList()
    {
        // A new adapter is built on every change so the drop-down always lists the current
        // entries.
        ArrayAdapter adapter = new ArrayAdapter(
                this.getContext(), 
                android.R.layout.simple_dropdown_item_1line,
                this.recentList);        
        findControl.setAdapter(adapter);
    }
    
    public FindBar(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	this.ctx = context;
    	int id = ResourceHelper.getLayoutId("cer_findbar");
    	((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
    		.inflate(
    		id,
	        this,
	        true);
    	
    	prevControl = (ImageButton) findViewById(ResourceHelper.getViewId("cer_prev_control"));
    	nextControl = (ImageButton) findViewById(ResourceHelper.getViewId("cer_next_control"));
    	findControl = (AutoCompleteTextView) findViewById(ResourceHelper.getViewId("cer_find_control"));
    	closeControl = (ImageButton) findViewById(ResourceHelper.getViewId("cer_close_control"));
    	
    	setVisibility(View.GONE);

        recentList = loadRecent();
        updateList();        
    }

    public void addRecent(String s)
    {
        int size = this.recentList.size();
        // Matching ignores case, so "Foo" and "foo" count as one entry; a match already at the
        // front leaves the list and the stored prefs as they are.
        for(int i = 0; i < size; i++)
        {
            if (((String)recentList.get(i)).equalsIgnoreCase(s))
            {
                if (i == 0)
                {
                    return;
                }
                this.recentList.remove(i);
                break;
            }
        }
        // Trims to NUM_RECENT_FINDS - 1 before inserting; with 20 entries and no match, index 19
        // is removed and the new search makes 20 again.
        while (this.recentList.size() > NUM_RECENT_FINDS - 1)
        {
            this.recentList.remove(NUM_RECENT_FINDS - 1);
        }
        this.recentList.add(0, s);
        updateList();
        saveRecent();
    }
    
    public void close()
    {
        show(false);
        this.renderView.getFindManager().stop();
    }
    
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    public ImageButton getCloseControl()
    {
        return closeControl;
    }

    public ImageButton getNextControl()
    {
        return nextControl;
    }

    public ImageButton getPrevControl()
    {
        return prevControl;
    }

    public String getText()
    {
        return findControl.getText().toString();
    }

    public void init(RenderView renderView)
    {
        this.renderView = renderView;
        // Both buttons stay disabled until the field holds text; the watcher below keeps them in
        // step.
        prevControl.setEnabled(false);
        nextControl.setEnabled(false);
        findControl.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable editable)
            {
                String s = findControl.getText().toString();
                boolean enabled = (s != null) && (s.length() > 0);
                prevControl.setEnabled(enabled);
                nextControl.setEnabled(enabled);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        findControl.setOnClickListener(new OnClickListener()
        {            
            public void onClick(View v)
            {
                if (isLongClicked())
                {
                    updateLongClicked(false);
                }
            }
        });
        findControl.setOnLongClickListener(new OnLongClickListener()
        {            
            public boolean onLongClick(View v)
            {
                updateLongClicked(true);
                // Returning false lets the field's default long-press handling still run.
                return false;
            }
        });
        findControl.setOnKeyListener(new OnKeyListener()
        {            
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                updateShiftPressed(event.isShiftPressed());
                boolean handled = false;
                // While suggestions are shown, Enter first copies the chosen suggestion into the
                // field and closes the list, then falls through to run the search.
                if (findControl.isPopupShowing())
                {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                    {
                        findControl.performCompletion();
                        findControl.dismissDropDown();
                        handled = true;
                    }
                }
                else 
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        if (keyCode == KeyEvent.KEYCODE_ENTER)
                        {
                            handled = true;
                        }
                        else if (event.getUnicodeChar() == '|')
                        {
                            return true;
                        }
                    }
                }
                if (handled)
                {
                    // Shift+Enter searches backward and plain Enter forward, and only when the
                    // matching button is enabled, meaning the field is not empty.
                    if (event.isShiftPressed())
                    {
                        if (prevControl.isEnabled())
                        {
                            prevControl.performClick();
                        }
                    }
                    else 
                    {
                        if (nextControl.isEnabled())
                        {
                            nextControl.performClick();
                        }
                    }
                }
                return handled;
            }
        });
        prevControl.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The search runs only when the render state's pageBlocked flag is set; otherwise
                // a wait-for-page-load message is shown instead.
                if (FindBar.this.renderView.getRenderState().pageBlocked)
                {
                    String s = findControl.getText().toString();
                    // The text is recorded in the recent list before each search, moving it to the
                    // front.
                    addRecent(s);
                    FindBar.this.renderView.getFindManager().findPrev(s);
                    showVirtualKeyboard(false);
                }
                else
                {
                    Utils.showWaitPageLoad(FindBar.this.renderView.getContext());                    
                }
            }
        });
        nextControl.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (FindBar.this.renderView.getRenderState().pageBlocked)
                {
                    String s = findControl.getText().toString();
                    addRecent(s);
                    FindBar.this.renderView.getFindManager().findNext(s);
                    showVirtualKeyboard(false);
                }
                else
                {
                    Utils.showWaitPageLoad(FindBar.this.renderView.getContext());
                }
            }
        });
        // The close button is optional in the inflated layout, so it is only wired when found.
        if (closeControl != null)
        {
            closeControl.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    close();
                }
            });
        }
    }

    public boolean isLongClicked()
    {
        return longClicked;
    }

    public boolean isShiftPressed()
    {
        return shiftPressed;
    }

    public ArrayList loadRecent()
    {
        // Entries come back in saved order, which is newest first; empty pieces between separators
        // are skipped.
        ArrayList result = new ArrayList(5);
        String recentFindInfo = Prefs.getRecentFindInfo(this.getContext());
        if (recentFindInfo != null)
        {
            String[] ss = Pattern.compile("[|]").split(recentFindInfo);
            for(int i = 0; i < ss.length; i++)
            {
                if (ss[i].length() > 0)
                {
                    try
                    {
                        recentFindInfo = new String(Base64.decode(ss[i], 16));
                    }
                    catch(IOException e)
                    {
                    }
                    result.add(recentFindInfo);
                }
            }
        }
        return result;
    }

    public void saveRecent()
    {
        int size = this.recentList.size();
        // Entries are Base64 encoded before joining, so a "|" inside an entry's text does not
        // split it when loaded.
        String result = "";
        for(int i = 0; i < size; i++)
        {
            try
            {
                String s = Base64.encodeBytes(((String)this.recentList.get(i)).getBytes(), 16);
                if (result.length() > 0)
                {
                    result += "|";
                }
                result += s;
            }
            catch(IOException e)
            {
            	// we just won't save an entry for the moment
            }
        }
        // An empty list saves an empty string, which loadRecent turns back into an empty list.
        Prefs.setRecentFindInfo(this.getContext(), result);
    }

    public void show(boolean show)
    {
        if (show)
        {
            if (!isShown())
            {
            	this.renderView.getRenderState();
                // When the static action bar is present and not GONE, the find bar takes at least
                // its height, so swapping one for the other keeps the layout height.
                View ll = ((Activity)this.ctx).findViewById(ResourceHelper.getViewId("static_action_bar"));
                if (ll != null && ll.getVisibility() != View.GONE) {
                    this.setMinimumHeight(ll.getHeight());
                }
                this.setVisibility(View.VISIBLE);
            }
            // The keyboard request runs even when the bar is already visible, so showing again
            // brings the keyboard back.
            showVirtualKeyboard(true);
        }
        else
        {
            if (isShown())
            {
                setVisibility(View.GONE);
            }
            this.showVirtualKeyboard(false);
        }
    }

    public void showVirtualKeyboard(final boolean show)
    {
        // The keyboard change is delayed 100 ms and posted on the field, so it runs after the
        // visibility change has been handled on the UI thread.
        findControl.postDelayed(new Runnable()
        {
            public void run()
            {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show)
                {
                    // Focus is requested first because the soft keyboard is shown for the focused
                    // field.
                    findControl.requestFocus();
                    imm.showSoftInput(findControl, 0);
                }
                else
                {
                    imm.hideSoftInputFromWindow(findControl.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    public void updateLongClicked(boolean longClicked)
    {
        this.longClicked = longClicked;
    }

    public void updateShiftPressed(boolean shiftPressed)
    {
        this.shiftPressed = shiftPressed;
    }
}
