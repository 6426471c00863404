/*
 * Two groups of static helpers sit beside the builder: createInstance runs a reflected constructor
 * and shows the result if it is a Dialog, and the keyboard helpers get an InputMethodManager from
 * a view's context. Each setter override calls the framework setter and then returns this, so a
 * chain started by one of the factories stays typed as AlertDialogBuilder through to build().
 */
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
public class AlertDialogBuilder extends AlertDialog.Builder
{
    public AlertDialogBuilder( Context context )
    {
        // The one-argument framework constructor uses the context's default alert dialog theme.
        super( context );
    }

    /**
     * The six static factories (from, of, with, create, newBuilder, builder) do the same thing,
     * and each call makes a new builder that is never shared. The static create(Context) returns a
     * builder, while the inherited no-argument create() returns the AlertDialog.
     */
    public static AlertDialogBuilder from( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    public static AlertDialogBuilder of( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    public static AlertDialogBuilder with( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    public static AlertDialogBuilder create( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    public static AlertDialogBuilder newBuilder( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    public static AlertDialogBuilder builder( Context context )
    {
        return new AlertDialogBuilder( context );
    }

    @Override
    public AlertDialogBuilder setTitle( int titleId )
    {
        // The framework setter returns an AlertDialog.Builder, so its result is dropped and this
        // is returned instead. Every override below follows this pattern.
        super.setTitle( titleId );
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle( CharSequence title )
    {
        super.setTitle( title );
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage( int messageId )
    {
        super.setMessage( messageId );
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage( CharSequence message )
    {
        super.setMessage( message );
        return this;
    }

    @Override
    public AlertDialogBuilder setView( View view )
    {
        super.setView( view );
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setPositiveButton( textId, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton( CharSequence text, DialogInterface.OnClickListener listener )
    {
        super.setPositiveButton( text, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setNegativeButton( textId, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton( CharSequence text, DialogInterface.OnClickListener listener )
    {
        super.setNegativeButton( text, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setNeutralButton( int textId, DialogInterface.OnClickListener listener )
    {
        super.setNeutralButton( textId, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setItems( CharSequence[] items, DialogInterface.OnClickListener listener )
    {
        super.setItems( items, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setItems( int itemsId, DialogInterface.OnClickListener listener )
    {
        super.setItems( itemsId, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setSingleChoiceItems( CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener )
    {
        super.setSingleChoiceItems( items, checkedItem, listener );
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelable( boolean cancelable )
    {
        super.setCancelable( cancelable );
        return this;
    }

    @Override
    public AlertDialogBuilder setOnCancelListener( DialogInterface.OnCancelListener listener )
    {
        super.setOnCancelListener( listener );
        return this;
    }

    /**
     * Only the resource-id forms have short names. Each short name goes through the overridden
     * setter, so it returns the same builder.
     */
    public AlertDialogBuilder title( int titleId )
    {
        return setTitle( titleId );
    }

    public AlertDialogBuilder view( View view )
    {
        return setView( view );
    }

    public AlertDialogBuilder positiveButton( int textId, DialogInterface.OnClickListener listener )
    {
        return setPositiveButton( textId, listener );
    }

    public AlertDialogBuilder negativeButton( int textId, DialogInterface.OnClickListener listener )
    {
        return setNegativeButton( textId, listener );
    }

    /**
     * Each call to build or getDialog makes a new AlertDialog from the builder's settings at that
     * moment. It does not show the dialog.
     */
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
        // Reflection wraps an exception thrown by the constructor in an InvocationTargetException.
        // An args array that does not fit the constructor's parameters gives an
        // IllegalArgumentException.
        Object made = constructor.newInstance( args );
        // Only a Dialog is shown. Any other object is returned without any further step.
        if ( made instanceof Dialog )
        {
            ( ( Dialog )made ).show();
        }
        return made;
    }

    /**
     * createDialog and newInstance are aliases that pass straight through to createInstance.
     */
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
        // With nothing focused, the decor view stands in, so a window token is still there to name
        // the window whose keyboard is hidden.
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager imm = ( InputMethodManager )view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE );
        // If the service lookup gives null, the call does nothing. A flags value of 0 passes no
        // hide options.
        if ( imm != null )
        {
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
        }
    }

    /** Keeps the soft keyboard of the window hidden (from before reading its fields on). */
    public static void setWindowFlags( Window window )
    {
        // The input mode keeps the keyboard from opening when the window gains focus. The next
        // call closes a keyboard that is already open, in the order these two steps run.
        window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        hideSoftKeyboard( window );
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void showSoftKeyboard( View field )
    {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it.
        field.requestFocus();
        InputMethodManager imm = ( InputMethodManager )field.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE );
        if ( imm != null )
        {
            imm.showSoftInput( field, InputMethodManager.SHOW_IMPLICIT );
        }
    }

    /**
     * showKeyboard and showSoftInput are aliases of showSoftKeyboard.
     */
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
        // This only moves focus. No keyboard request is made.
        field.requestFocus();
    }
}
