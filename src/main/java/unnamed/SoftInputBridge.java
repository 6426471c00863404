/*
 * Connects a custom View to the soft keyboard. It owns the SpannableStringBuilder that the IME
 * edits, builds the EditorInfo and SoftInputConnection in createInputConnection, and forwards
 * hardware keys to a TextKeyListener on the same buffer. An EditorTextWatcher span over the whole
 * buffer relays every edit to the EditorListener. In landscape, pushExtractedText mirrors the
 * buffer into the IME's extract view. The buffer must be replaced through setTextAndSelection,
 * which re-attaches that watcher and restarts input. The class also holds a standalone byte-array
 * search.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * This class is used for integrating soft keyboard into the application.
 * 
 */

public final class SoftInputBridge
{
    /**
     * Gets the edit events from EditorTextWatcher; when it is non-null, createInputConnection also
     * turns off the IME's extract UI.
     */
    public EditorListener listener;

    private boolean capitalizeSentences;
    /**
     * Applies hardware key presses directly to text, with capitalisation following the constructor
     * flag.
     */
    TextKeyListener keyListener;
    public SpannableStringBuilder text;
    /**
     * Recomputed on every createInputConnection; pushExtractedText does nothing unless it is true.
     */
    boolean landscape;
    /**
     * The extract request and token, set outside this class; while extractedText is null nothing
     * is pushed.
     */
    ExtractedText extractedText;
    int extractedToken;
    View view;
    /**
     * One watcher instance, re-attached to each new buffer so that edits keep reaching the
     * listener.
     */
    private TextWatcher spanWatcher;

    /**
     * Leaves every field unset; the methods that use view or text need the two-argument
     * constructor.
     */
    public SoftInputBridge()
    {
    }

    public SoftInputBridge(View view, boolean capitalizeSentences)
    {
        text = new SpannableStringBuilder("");
        landscape = false;
        spanWatcher = new EditorTextWatcher(this);
        this.view = view;
        this.capitalizeSentences = capitalizeSentences;

        // false turns off auto-text; sentence capitalisation matches the flag that
        // createInputConnection requests from the IME.
        keyListener = TextKeyListener.getInstance(false, capitalizeSentences ?
                TextKeyListener.Capitalize.SENTENCES : TextKeyListener.Capitalize.NONE);
    }

    /**
     * Determines the starting index of the first occurrence of the
     * {@code subarray} within the {@code array} (Knuth-Morris-Pratt search),
     * or {@code -1} if there is none.
     * 
     * @see String#indexOf(String)
     */
    public static int indexOfBytes(byte[] array, byte[] subarray)
    {
        // An empty pattern (DocumentOpener's file signatures are blanked) is found nowhere; the
        // search below would index past its end.
        if (subarray.length == 0)
        {
            return -1;
        }
        // failure[i] is the length of the longest proper prefix of subarray that is also a suffix
        // of subarray[0..i]; for example, pattern {1,2,1,2} gives {0,0,1,2}.
        int[] failure = new int[subarray.length];
        int j = 0;
        for (int i = 1; i < subarray.length; i++)
        {
            // On a mismatch the search falls back to the next shorter border instead of
            // restarting, which keeps both passes linear.
            while (j > 0 && subarray[j] != subarray[i])
            {
                j = failure[j - 1];
            }
            if (subarray[j] == subarray[i])
            {
                j++;
            }
            failure[i] = j;
        }
        j = 0;
        // A haystack shorter than the pattern cannot contain it, so the search skips straight to
        // -1.
        if (array.length >= subarray.length)
        {
            for (int i = 0; i < array.length; i++)
            {
                while (j > 0 && subarray[j] != array[i])
                {
                    j = failure[j - 1];
                }
                if (subarray[j] == array[i])
                {
                    j++;
                }
                if (j == subarray.length)
                {
                    // j reached the pattern length at index i, so the match began length-1 bytes
                    // earlier; for example, {1,2} in {0,1,2} completes at i=2 and returns 1.
                    return i - subarray.length + 1;
                }
            }
        }
        return -1;
    }

    public InputConnection createInputConnection(EditorInfo outAttrs)
    {
        // Plain text input, with sentence capitalisation requested only when the bridge was built
        // with it.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
        if (capitalizeSentences)
        {
            outAttrs.inputType |= EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }

        // Orientation is captured once per connection, and pushExtractedText relies on it.
        landscape = view.getContext().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
        // With no enter action, the IME shows a plain enter key rather than an action button.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        if (listener != null)
        {
            // A listener-driven editor asks for no full-screen extract UI; without a listener, the
            // IME may still use it, fed by pushExtractedText.
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }

        // The IME is told the selection starts at 0, whatever the cursor in text is.
        outAttrs.initialSelStart = 0;
        outAttrs.initialSelEnd = 0;
        return new SoftInputConnection(this, view);
    }

    final void pushExtractedText()
    {
        // Runs only in landscape, and only once the IME has supplied an ExtractedText to fill.
        if (landscape && extractedText != null)
        {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            extractedText.text = text;
            extractedText.selectionStart = Selection.getSelectionStart(text);
            extractedText.selectionEnd = Selection.getSelectionEnd(text);
            // The change range 0 to Integer.MAX_VALUE covers the whole text, so the full buffer
            // replaces what the IME shows.
            extractedText.partialStartOffset = 0;
            extractedText.partialEndOffset = Integer.MAX_VALUE;
            imm.updateExtractedText(view, extractedToken, extractedText);
        }
    }

    public void resetText(int cursorPosition)
    {
        // Rebuilds the buffer from its plain string, dropping every span, then places the cursor;
        // for example, resetText(3) keeps the characters and puts the cursor after the third one.
        setTextAndSelection(new SpannableStringBuilder(text.toString()),
                cursorPosition);
    }

    public void setTextAndSelection(SpannableStringBuilder text, int position)
    {

        // The caller's builder becomes the buffer itself.
        this.text = text;

        // INCLUSIVE_INCLUSIVE lets the watcher span grow with text typed at either end, so it
        // keeps covering the whole buffer and hears every change.
        this.text.setSpan(spanWatcher, 0, text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Collapsed selection: the cursor sits at position with nothing selected, and position
        // must lie within 0..text.length().
        Selection.setSelection(this.text, position, position);

        InputMethodManager m = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Restarting makes the IME ask for a new input connection and drop its view of the old
        // buffer.
        m.restartInput(view);

        pushExtractedText();
    }

    /**
     * Drops the pending input: the composing spans come off the text and the IME restarts, so it
     * forgets the word it was composing (a tap moves the cursor elsewhere).
     */
    public void clear()
    {
        // Only the composing spans are removed; the characters stay in text.
        BaseInputConnection.removeComposingSpans(text);
        InputMethodManager m = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.restartInput(view);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        // The key listener edits text directly, and the watcher span then reports the change as it
        // would an IME edit. The return value says whether the key was consumed.
        return keyListener.onKeyDown(view, text, keyCode, event);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event)
    {
        return keyListener.onKeyUp(view, text, keyCode, event);
    }
}
