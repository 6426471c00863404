package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Constructor;

/**
 * The apps' alert dialog builder (an AlertDialog.Builder whose setters keep its own type, with the
 * short forms title/view/positiveButton/negativeButton and build() for create()), and the soft
 * keyboard helpers the dialogs use.
 */
public class DialogBuilder2 extends AlertDialog.Builder
{
    public DialogBuilder2( Context context )
    {
        super( context );
    }

    public static DialogBuilder2 from( Context context )
    {
        return new DialogBuilder2( context );
    }

    public static DialogBuilder2 of( Context context )
    {
        return new DialogBuilder2( context );
    }

    public static DialogBuilder2 with( Context context )
    {
        return new DialogBuilder2( context );
    }

    public static DialogBuilder2 create( Context context )
    {
        return new DialogBuilder2( context );
    }

    public static DialogBuilder2 newBuilder( Context context )
    {
        return new DialogBuilder2( context );
    }

    public static DialogBuilder2 builder( Context context )
    {
        return new DialogBuilder2( context );
    }

    @Override
    public DialogBuilder2 setTitle( int titleId )
    {
        super.setTitle( titleId );
        return this;
    }

    @Override
    public DialogBuilder2 setTitle( CharSequence title )
    {
        super.setTitle( title );
        return this;
    }

    @Override
    public DialogBuilder2 setMessage( int messageId )
    {
        super.setMessage( messageId );
        return this;
    }

    @Override
    public DialogBuilder2 setMessage( CharSequence message )
    {
        super.setMessage( message );
        return this;
    }

    @Override
    public DialogBuilder2 setView( View view )
    {
        super.setView( view );
        return this;
    }

    @Override
    public DialogBuilder2 setPositiveButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setPositiveButton( textId, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setPositiveButton( CharSequence text, DialogInterface.OnClickListener listener )
    {
        super.setPositiveButton( text, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setNegativeButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setNegativeButton( textId, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setNegativeButton( CharSequence text, DialogInterface.OnClickListener listener )
    {
        super.setNegativeButton( text, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setNeutralButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setNeutralButton( textId, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setItems( CharSequence[] items, DialogInterface.OnClickListener listener )
    {
        super.setItems( items, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setItems( int itemsId, DialogInterface.OnClickListener listener )
    {
        super.setItems( itemsId, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setSingleChoiceItems( CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener )
    {
        super.setSingleChoiceItems( items, checkedItem, listener );
        return this;
    }

    @Override
    public DialogBuilder2 setCancelable( boolean cancelable )
    {
        super.setCancelable( cancelable );
        return this;
    }

    @Override
    public DialogBuilder2 setOnCancelListener( DialogInterface.OnCancelListener listener )
    {
        super.setOnCancelListener( listener );
        return this;
    }

    public DialogBuilder2 title( int titleId )
    {
        return setTitle( titleId );
    }

    public DialogBuilder2 view( View view )
    {
        return setView( view );
    }

    public DialogBuilder2 positiveButton( int textId, DialogInterface.OnClickListener listener )
    {
        return setPositiveButton( textId, listener );
    }

    public DialogBuilder2 negativeButton( int textId, DialogInterface.OnClickListener listener )
    {
        return setNegativeButton( textId, listener );
    }

    public AlertDialog build()
    {
        return create();
    }

    public AlertDialog getDialog()
    {
        return create();
    }

    /**
     * Makes a dialog through the given constructor and shows it (a dialog class loaded by name).
     */
    public static Object createInstance( Constructor constructor, Object[] args ) throws Exception
    {
        Object made = constructor.newInstance( args );
        if ( made instanceof Dialog )
        {
            ( ( Dialog )made ).show();
        }
        return made;
    }

    public static Object createDialog( Constructor constructor, Object[] args ) throws Exception
    {
        return createInstance( constructor, args );
    }

    public static Object newInstance( Constructor constructor, Object[] args ) throws Exception
    {
        return createInstance( constructor, args );
    }

    /** Hides the soft keyboard of the window's focused view. */
    public static void hideSoftKeyboard( Window window )
    {
        View focus = window.getCurrentFocus();
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager imm = ( InputMethodManager )view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE );
        if ( imm != null )
        {
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
        }
    }

    /** Keeps the soft keyboard of the window hidden (from before reading its fields on). */
    public static void setWindowFlags( Window window )
    {
        window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        hideSoftKeyboard( window );
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void showSoftKeyboard( View field )
    {
        field.requestFocus();
        InputMethodManager imm = ( InputMethodManager )field.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE );
        if ( imm != null )
        {
            imm.showSoftInput( field, InputMethodManager.SHOW_IMPLICIT );
        }
    }

    public static void showKeyboard( View field )
    {
        showSoftKeyboard( field );
    }

    public static void showSoftInput( View field )
    {
        showSoftKeyboard( field );
    }

    public static void focusField( View field )
    {
        field.requestFocus();
    }
}
