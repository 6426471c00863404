/*
 * Provides a dialog-based find bar with an optional replace row, which subclasses connect to a
 * document through abstract callbacks. Construction sets the window features and content, looks up
 * the views, then wires the listeners, and every later method relies on the view fields this fills
 * in. The previous, next and search buttons go through performSearch, which hands non-empty text
 * to processHistory and then to processSearch. The replace buttons pass the find and replace text
 * to searchAndReplace or searchAndReplaceAll. Touches are split by a y boundary the subclass
 * supplies: those below it go to the owner activity, and those above it go to the dialog's own
 * views.
 */
package com.qo.android.quickcommon.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.AlertDialogBuilder;
import unnamed.FeatureFlags;
import unnamed.SearchBarDismissListener;
import unnamed.SearchBarKeyListener;
import unnamed.SearchBarTextWatcher;
import unnamed.SearchDialog;

public abstract class BaseSearchBar extends Dialog implements SearchDialog {

    /**
     * The replace buttons are taken from replaceLayout in postViewsInit, and the other view fields
     * are found in initViews, so all of them stay null until those constructor steps have run.
     */
    protected ImageButton replaceAllBtn;
    protected ImageButton replaceBtn;
    protected ImageButton hideReplaceBtn;
    protected ImageButton searchReplaceBtn;
    protected SearchReplaceView replaceLayout;
    protected EditText txtField;
    public ImageButton searchBtn;
    public ImageButton nextBtn;
    public ImageButton prevBtn;

    /**
     * main constructor
     *
     * @param activity
     * @param icon the dialog title
     */
    public BaseSearchBar(Activity activity, CharSequence icon) {
        super(activity, ResourceHelper.getStyleId("Theme_SearchBar"));

        // The steps must run in this order: initViews looks up views in the content that
        // setupDialog sets, and postViewsInit uses the fields that initViews fills. An exception
        // in any step is logged and the remaining steps are skipped.
        try {
            setupDialog(activity, icon);
            initViews(activity);
            postViewsInit();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Runs none of the setup steps, so the view fields stay null unless a subclass assigns them.
     */
    public BaseSearchBar(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Find next/previous occurrence
     *
     * @param forward
     */
    private boolean performSearch(boolean forward) {
        // Hides the keyboard first, even when nothing will be searched. Empty text skips both
        // callbacks, but the method still returns true, so an empty field still reports the action
        // as handled.
        AlertDialogBuilder.hideSoftKeyboard(getWindow());
        boolean handled;
        String findText = txtField.getText().toString();
        if (findText == null) {
            return false;
        }
        if (findText.length() > 0) {
            // History is recorded before the search callback runs, using the exact text typed.
            processHistory(findText);
            processSearch(forward, findText);
        }
        handled = true;
        return handled;
    }

    @Override
    public int getType() {
        // Computed from heights: one text-field height when the replace row is visible, two when
        // it is not. For a 40-pixel field that gives 40 or 80.
        return txtField.getHeight()
                + (replaceLayout.getVisibility() != View.VISIBLE ? txtField.getHeight() : 0);
    }

    public void dismissBar() {
        this.dismiss();
    }

    /**
     * setup activity and dialog settings
     *
     * @param activity
     * @param icon
     */
    public void setupDialog(Activity activity, CharSequence icon) {
        // Android rejects feature requests once content has been added, so requestWindowFeature
        // must come before setContentView. The left icon and the optional progress feature belong
        // to the titled variant; otherwise the title bar is removed.
        setOwnerActivity(activity);
        // setup Dialog
        if (FeatureFlags.hasFileTypeIconInProperties) {
            requestWindowFeature(Window.FEATURE_LEFT_ICON);
            if (!FeatureFlags.hasNoIndeterminateProgress) {
                requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(ResourceHelper.getLayoutId("dlg_search"));
        if (FeatureFlags.hasFileTypeIconInProperties) {
            setTitle(icon);
        }
        setOnDismissListener(new SearchBarDismissListener(this));

        // set alpha bg for dialog layout
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Called before initViews, so an override cannot use the view fields yet.
        setBackgroundColor();
    }

    public boolean performSearchForward() {
        return searchForward();
    }

    public final boolean handleTouch(MotionEvent event) {
        boolean handled;
        // A touch below the bar's bottom edge leaves the bar. The field loses focus, and the
        // subclass receives the bar height: the field height, plus a second field height and 10
        // more when the replace row is visible. For a 40-pixel field that is 40 or 90. The event
        // then goes to the owner activity. Touches on the bar focus the field and go to the
        // dialog's views.
        if (event.getY() > getSearchBarBottomYCoordinate(getOwnerActivity())) {
            clickOutSearchBar();
            setSearchFieldHeight(txtField.getHeight()
                    + (replaceLayout.getVisibility() == View.VISIBLE ? txtField.getHeight() + 10 : 0));
            handled = dispatchToOwner(event);
        } else {
            clickInSearchBar(event);
            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void hideButtons() {
        // Shows previous and next and removes the search button, the opposite of showButtons.
        prevBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.GONE);
    }

    /**
     * Find next occurrence
     */
    public boolean searchForward() {
        return performSearch(true);
    }

    public boolean dispatchToOwner(MotionEvent event) {
        // Relies on the owner activity that setupDialog sets.
        return getOwnerActivity().dispatchTouchEvent(event);
    }

    @Override
    public final void showButtons() {
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        searchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Find previous occurrence
     */
    public boolean searchBackward() {
        return performSearch(false);
    }

    /**
     * dispatches the event to the dialog itself
     */
    public final boolean superDispatchTouch(MotionEvent event) {
        // Calls Dialog's default dispatch directly, bypassing this class's override that routes
        // every event through handleTouch and its inside/outside split.
        return super.dispatchTouchEvent(event);
    }

    protected void clickInSearchBar(MotionEvent event) {
        // Makes the field focusable again, undoing clickOutSearchBar. During a move, the nav
        // buttons lose focus and selection and become unfocusable; resetState makes them focusable
        // again.
        txtField.setFocusable(true);
        txtField.setFocusableInTouchMode(true);
        txtField.requestFocus();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            prevBtn.clearFocus();
            nextBtn.clearFocus();
            prevBtn.setSelected(false);
            nextBtn.setSelected(false);
            prevBtn.setFocusable(false);
            nextBtn.setFocusable(false);
            prevBtn.postInvalidate();
            nextBtn.postInvalidate();
        }
    }

    /**
     * called if current touch x,y out of bar
     */
    protected void clickOutSearchBar() {
        // This check makes the reset run once per exit. Afterwards the field is no longer
        // focusable in touch mode, so repeated outside touches skip it until clickInSearchBar
        // restores focusability.
        if (txtField.isFocusableInTouchMode()) {
            txtField.clearFocus();
            txtField.setFocusable(false);
            txtField.setFocusableInTouchMode(false);
            prevBtn.clearFocus();
            prevBtn.setSelected(false);
            nextBtn.setSelected(false);
            nextBtn.clearFocus();
            prevBtn.setPressed(false);
            nextBtn.setPressed(false);
            prevBtn.setFocusable(false);
            nextBtn.setFocusable(false);
            prevBtn.postInvalidate();
            nextBtn.postInvalidate();
        }
    }

    public void disableAllButtons() {
        disableButton(searchBtn);
        disableButton(prevBtn);
        disableButton(nextBtn);
        // Turns the title-bar progress indicator on while the buttons are disabled; resetState
        // turns it off and re-enables them.
        getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
    }

    @Override
    public final boolean isPopupShowing() {
        return isShowing();
    }

    /**
     * used by postViewsInit, disableAllButtons & processAfterTextChanged
     *
     * @param button the button to disable
     */
    protected void disableButton(ImageButton button) {
        button.setEnabled(false);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden on every dismissal through this method, including dismissBar.
        AlertDialogBuilder.hideSoftKeyboard(getWindow());
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any move event hides the keyboard, and every event then goes through handleTouch.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AlertDialogBuilder.hideSoftKeyboard(getWindow());
        }
        return handleTouch(event);
    }

    @Override
    public void resetState() {
        this.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                Window.PROGRESS_VISIBILITY_OFF);
        // Restores what disableAllButtons and clickInSearchBar turned off: the enabled state of
        // all three buttons and the focusability of the nav buttons.
        enableButton(searchBtn);
        enableButton(prevBtn);
        enableButton(nextBtn);
        prevBtn.setFocusable(true);
        nextBtn.setFocusable(true);
    }

    /**
     * used by resetState & processAfterTextChanged
     *
     * @param button the button to enable
     */
    protected void enableButton(ImageButton button) {
        button.setEnabled(true);
    }

    /**
     * Touches whose MotionEvent.getY is greater than this value count as outside the bar, so it
     * must use the same coordinates as the dialog's touch events.
     */
    protected abstract int getSearchBarBottomYCoordinate(Activity activity);

    /**
     * initialize views (find views)
     *
     * @param context
     */
    protected void initViews(Context context) {
        // The cast requires the view with this id to be a SearchReplaceView; its replace buttons
        // are read from it later, in postViewsInit.
        replaceLayout = (SearchReplaceView) findViewById(ResourceHelper
                .getViewId("search_replace_view"));
        txtField = (EditText) findViewById(ResourceHelper.getViewId("dlg_search_edit_field"));
        searchBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_ok_button"));
        prevBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_prev"));
        nextBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_next"));
        searchReplaceBtn = (ImageButton) findViewById(ResourceHelper
                .getViewId("dlg_replace_button"));
    }

    protected boolean isHighDpi() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // A value under 240 gives false. For example, xdpi 160, ydpi 160 and density 1.0 give 160,
        // which is false; 320 with density 2.0 gives 640, which is true.
        float diagonalPixels = Math.max(dm.xdpi, dm.ydpi) * dm.density;
        if (diagonalPixels < 240) {
            return false;
        }
        return true;
    }

    /**
     * initialize fields after to initialization
     */
    protected void postViewsInit() {
        // In the initial state the nav buttons are hidden and search is disabled.
        // processAfterTextChanged enables search once text is typed, and hideButtons brings the
        // nav buttons in.
        prevBtn.setLongClickable(false);
        nextBtn.setLongClickable(false);
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        // disable the search button
        disableButton(searchBtn);
        // set onClick listeners for navButtons
        prevBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchBackward();
                // Clears the opposite button's pressed, selected and focused state, so only the
                // tapped button can look active.
                nextBtn.clearFocus();
                nextBtn.setPressed(false);
                nextBtn.setSelected(false);
                // to make sure the button returns to normal state
                nextBtn.postInvalidate();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchForward();
                prevBtn.clearFocus();
                prevBtn.setPressed(false);
                prevBtn.setSelected(false);
                // to make sure the button returns to normal state
                prevBtn.postInvalidate();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search button searches forward like next and resets the previous button in
                // the same way.
                searchForward();
                prevBtn.clearFocus();
                prevBtn.setPressed(false);
                prevBtn.setSelected(false);
                // to make sure the button returns to normal state
                prevBtn.postInvalidate();
            }
        });
        searchReplaceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replaceLayout.setVisibility(View.VISIBLE);
            }
        });
        // add the listener to text filed changes
        txtField.addTextChangedListener(new SearchBarTextWatcher(this));
        // Reads fields that SearchReplaceView sets in onFinishInflate. Both replace buttons start
        // disabled until the field has text.
        replaceAllBtn = replaceLayout.replaceAllBtn;
        disableButton(replaceAllBtn);
        replaceAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String findText = txtField.getText().toString();
                if (findText == null) {
                    return;
                }
                // The keyboard is hidden only after the find text is read. A null replace text is
                // passed on as an empty string.
                AlertDialogBuilder.hideSoftKeyboard(getWindow());
                String replaceWithText = replaceLayout.getReplaceText();
                if (replaceWithText == null) {
                    replaceWithText = "";
                }
                // callbacks search and replace ALL actions
                searchAndReplaceAll(findText, replaceWithText);
            }
        });
        replaceBtn = replaceLayout.replaceBtn;
        disableButton(replaceBtn);
        replaceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as replace-all, but through the single-occurrence callback.
                String findText = txtField.getText().toString();
                if (findText == null) {
                    return;
                }
                AlertDialogBuilder.hideSoftKeyboard(getWindow());
                String replaceWithText = replaceLayout.getReplaceText();
                if (replaceWithText == null) {
                    replaceWithText = "";
                }
                // callback search and replace ONE actions
                searchAndReplace(findText, replaceWithText);
            }
        });
        hideReplaceBtn = replaceLayout.hideReplaceBtn;
        hideReplaceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (replaceLayout.getVisibility() == View.VISIBLE) {
                    replaceLayout.setVisibility(View.GONE);
                }
            }
        });
        // this keyListener would be set on the dialog to call
        // dispatchKeyEvent directly form KeyBoardEvents
        setOnKeyListener(new SearchBarKeyListener(this));
    }

    public void processAfterTextChanged(Editable s) {
        // Keeps search and both replace buttons enabled exactly when the field has text. It needs
        // postViewsInit to have run, because replaceBtn and replaceAllBtn are assigned there.
        if (s.length() == 0) {
            disableButton(searchBtn);
            disableButton(replaceBtn);
            disableButton(replaceAllBtn);
        } else {
            enableButton(searchBtn);
            enableButton(replaceBtn);
            enableButton(replaceAllBtn);
        }
    }

    /**
     * Empty hook, called with each non-empty search text just before processSearch; subclasses may
     * override it.
     */
    protected void processHistory(String s) {
    }

    /**
     * callback
     * 
     * @param forward
     * @param findText
     */
    protected abstract void processSearch(boolean forward, String findText);

    /**
     * callback
     * 
     * @param findText
     * @param replaceWithText
     */
    protected abstract void searchAndReplace(String findText, String replaceWithText);

    /**
     * callback
     * 
     * @param findText
     * @param replaceWithText
     */
    protected abstract void searchAndReplaceAll(String findText, String replaceWithText);

    protected abstract void setBackgroundColor();

    /**
     * Receives the bar height each time a touch lands below the bar.
     */
    protected abstract void setSearchFieldHeight(int height);

    /**
     * show the search bar
     */
    @Override
    public void show() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        try {
            // Reads SOFT_INPUT_STATE_VISIBLE and calls setSoftInputMode through reflection before
            // super.show. If either lookup or the call throws, the exception is ignored and the
            // dialog is still shown.
            Field softInputMode = WindowManager.LayoutParams.class
                    .getField("SOFT_INPUT_STATE_VISIBLE");
            int SOFT_INPUT_STATE_VISIBLE = softInputMode.getInt(attr);

            Method setSoftInputMode = Window.class.getMethod("setSoftInputMode", int.class);
            setSoftInputMode.invoke(window, SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
        }

        super.show();
        // Focus and keyboard are requested after showing, once the field is attached to a visible
        // window.
        txtField.requestFocus();
        AlertDialogBuilder.showSoftKeyboard(txtField);
    }

}
