/*
 * Turns exceptions from file, archive and server operations into user-facing text and wraps that
 * text in alert dialogs. getErrorMessage is the shared core: it picks a string resource by
 * exception type and falls back to a caller-supplied message, and each of the error dialogs here
 * builds its text through it. getErrorDialog only builds a dialog. showErrorDialog,
 * showLinkifiedMessage and showRecoverableErrorDialog build the dialog and show it. The
 * recoverable dialog reports the user's choice through RecoverableErrorActionListener, and every
 * dialog here installs the search-key consumer from Util.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;
import com.lormelio.mx.exceptions.UnsupportedTypeException;
import com.lormelio.mx.util.Util;

import unnamed.MimeTypes;

public class ErrorHandler {
    /**
     * The choices of the recoverable error dialog.
     */
    public static interface RecoverableErrorActionListener {
        /**
         * Each method maps to one button of showRecoverableErrorDialog; cancel is also called when
         * that dialog is dismissed with back.
         */
        public void cancel();

        public void overwrite();

        public void retry();

        public void skip();
    }

    /**
     * The shorter overloads pass null listeners; a null click listener leaves OK simply closing
     * the dialog.
     */
    public static Dialog getErrorDialog(Context context, String defaultErr, String msg, Exception e) {
        return ErrorHandler.getErrorDialog(context, defaultErr, msg, e, null, null);
    }

    public static Dialog getErrorDialog(Context context, String defaultErr, String msg, Exception e, DialogInterface.OnDismissListener listener) {
        return ErrorHandler.getErrorDialog(context, defaultErr, msg, e, listener, null);
    }

    /**
     * Builds but does not show the dialog. defaultErr becomes the title, and msg is only the
     * fallback text that getErrorMessage uses when the exception has no mapping.
     */
    public static Dialog getErrorDialog(Context context, String defaultErr, String msg, Exception e, DialogInterface.OnDismissListener listener, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(defaultErr);
        builder.setMessage(ErrorHandler.getErrorMessage(context, e, msg));
        builder.setPositiveButton(android.R.string.ok, clickListener);
        builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
        AlertDialog errorDlg = builder.create();
        errorDlg.setOnDismissListener(listener);
        return errorDlg;
    }

    /**
     * The if/else chain stops at the first matching type, so a class that also extends a type
     * listed later is handled by the earlier branch. A null or unlisted exception matches nothing
     * and returns defaultMsg unchanged.
     */
    public static String getErrorMessage(Context context, Exception e, String defaultMsg) {
        String errMsg = defaultMsg;
        if (e instanceof UnreadableZipException) {
            UnreadableZipException uze = (UnreadableZipException) e;
            errMsg = context.getString(R.string.error_cannot_read_zip, uze.getZipFileName());
        } else if (e instanceof UnsupportedActionException) {
            UnsupportedActionException uae = (UnsupportedActionException) e;
            errMsg = context.getString(R.string.error_unsupported_action, uae.getRepositoryName());
        } else if (e instanceof ActivityNotFoundException) {
            errMsg = context.getString(R.string.error_no_application_found);
        } else if (e instanceof InvalidNameException) {
            InvalidNameException ine = (InvalidNameException) e;
            errMsg = context.getString(R.string.error_invalid_name, ine.getInvalidName());
        } else if (e instanceof CopyIntoSelfException) {
            errMsg = context.getString(R.string.error_could_not_copy_move_folder_into_itself);
        } else if (e instanceof FolderCreationException) {
            FolderCreationException fce = (FolderCreationException) e;
            errMsg = context.getString(R.string.error_could_not_create_folder_format, fce.getFolderName());
        } else if (e instanceof FileCreationException) {
            // The text depends on which activity is the context: saving names the destination
            // file, pasting and opening use fixed strings, and any other context names the file
            // from the exception.
            if (context instanceof SaveFileAsActivity) {
                errMsg = context.getString(R.string.error_could_not_create_file_format, ((SaveFileAsActivity) context).getDestFileName());
            } else if (context instanceof PasteActivity) {
                errMsg = context.getString(R.string.error_copy_file_dlg_title);
            } else if (context instanceof OpenActivity) {
                errMsg = context.getString(R.string.document_cannot_be_opened);
            } else {
                FileCreationException fce = (FileCreationException) e;
                errMsg = context.getString(R.string.error_could_not_create_file_format, fce.getFileName());
            }
        } else if (e instanceof ArchiveCreationException) {
            ArchiveCreationException ace = (ArchiveCreationException) e;
            errMsg = context.getString(R.string.error_could_not_create_archive_format, ace.getArchiveName());
        } else if (e instanceof DirectoryNotWritableException) {
            DirectoryNotWritableException dnwe = (DirectoryNotWritableException) e;
            errMsg = context.getString(R.string.error_destination_directory_not_writable, dnwe.getDirectoryName());
        } else if (e instanceof FileNotFoundException) {
            FileNotFoundException fnfe = (FileNotFoundException) e;
            errMsg = context.getString(R.string.error_could_not_find_file_format, fnfe.getFileName());
        } else if (e instanceof RenameException) {
            RenameException re = (RenameException) e;
            errMsg = context.getString(R.string.error_rename_failed, re.getOldName(), re.getNewName());
        } else if (e instanceof InvalidFileNameCharacterException) {
            InvalidFileNameCharacterException ifnce = (InvalidFileNameCharacterException) e;
            errMsg = context.getString(R.string.error_name_contains_invalid_character, ifnce.getInvalidCharacter());
        } else if (e instanceof DeleteException) {
            DeleteException de = (DeleteException) e;
            errMsg = context.getString(R.string.error_could_not_delete_format, de.getFileName());
        } else if (e instanceof FileAlreadyExistsException) {
            FileAlreadyExistsException faee = (FileAlreadyExistsException) e;
            errMsg = context.getString(R.string.error_file_already_exists_format, faee.getFileName());
        } else if (e instanceof UnsupportedTypeException) {
            UnsupportedTypeException ute = (UnsupportedTypeException) e;
            // A non-empty file name is reported as a dot followed by the extension that MimeTypes
            // derives from it; an empty name falls back to the exception's MIME type.
            String fileType = ute.getFileName().length() > 0 ? "." + MimeTypes.getExtension(ute.getFileName()) : ute.getMimeType();
            errMsg = context.getString(R.string.error_unsupported_type, ute.getRepositoryName(), fileType);
        } else if (e instanceof NoDiskSpaceException) {
            errMsg = context.getString(R.string.error_no_disk_space);
        } else if (e instanceof MxCommException) {
            errMsg = context.getString(R.string.error_could_not_connect);
        } else if (e instanceof MxServerException) {
            MxServerException mxe = (MxServerException) e;
            // A message supplied by the server takes priority over the code-based mapping.
            if (mxe.getUserMessage() != null) {
                errMsg = mxe.getUserMessage();
            } else {
                // The codes are grouped onto shared strings, so for example 1057 and 1016 both
                // give the login-failure text.
                switch (mxe.getCode()) {
                    case 1001: 
                    case 1002: 
                    case 1008: {
                        errMsg = context.getString(R.string.error_api_failure);
                        break;
                    }
                    case 1016: 
                    case 1057: 
                    case 1058: 
                    case 1059: {
                        errMsg = context.getString(R.string.error_login_failure);
                        break;
                    }
                    case 1007: {
                        errMsg = context.getString(R.string.error_file_or_folder_not_found);
                        break;
                    }
                    case 1082: 
                    case 1083: {
                        errMsg = context.getString(R.string.error_mx_call_requires_token);
                        break;
                    }
                    case 5000: {
                        errMsg = context.getString(R.string.error_action_not_supported);
                        break;
                    }
                    // An unlisted code is logged and the result stays defaultMsg, so the caller's
                    // fallback text is shown.
                    default: {
                        Log.error("Got unmapped MxServerException: " + mxe);
                    }
                }
            }
        }
        return errMsg;
    }

    /**
     * Nothing is shown when the context is an Activity that is already finishing; null is returned
     * then and the dismiss listener never fires. Any non-Activity context always gets the dialog.
     */
    public static Dialog showErrorDialog(Context context, Exception e, String defaultMsg, DialogInterface.OnDismissListener listener) {
        AlertDialog errorDlg = null;
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dlg_title_generic_error);
            builder.setMessage(ErrorHandler.getErrorMessage(context, e, defaultMsg));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
            errorDlg = builder.create();
            errorDlg.setOnDismissListener(listener);
            errorDlg.show();
        }
        return errorDlg;
    }

    public static void showLinkifiedMessage(Context ctx, String msg, DialogInterface.OnDismissListener listener) {
        AlertDialog aboutBox = new AlertDialog.Builder(ctx).setPositiveButton(android.R.string.ok, null).setOnKeyListener(Util.getSearchConsumeKeyListener()).create();
        TextView tv = new TextView(aboutBox.getContext());
        // 15 combines all four Linkify flags, so web, email, phone and map text in msg become
        // links.
        tv.setAutoLinkMask(15);
        tv.setText(msg);
        tv.setTextAppearance(aboutBox.getContext(), android.R.style.TextAppearance_Theme_Dialog);
        // Padding is set in raw pixels, not density-independent units.
        tv.setPadding(16, 8, 16, 8);
        aboutBox.setView(tv);
        if (listener != null) {
            aboutBox.setOnDismissListener(listener);
        }
        aboutBox.show();
    }

    /**
     * Picks the buttons from the exception type: Cancel is always present, Skip depends on
     * isCancellable, and the positive button is Overwrite, Retry or absent.
     */
    public static AlertDialog showRecoverableErrorDialog(Context ctx, Exception e, String defaultMsg, boolean isCancellable, final ErrorHandler.RecoverableErrorActionListener l) {
        boolean isRetryable = false;
        // Because && binds tighter than ||, any communication error is retryable, but a server
        // error is retryable only with code 1084.
        if (e instanceof MxCommException || e instanceof MxServerException && ((MxServerException) e).getCode() == 1084) {
            isRetryable = true;
        }
        boolean isFileExistsException = e instanceof FileAlreadyExistsException;
        // A file-exists error is never retryable. The assert documents this and is checked only
        // when assertions are enabled.
        assert (!isRetryable || !isFileExistsException);
        String err = ErrorHandler.getErrorMessage(ctx, e, defaultMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(R.string.dlg_title_generic_error).setMessage(err);
        // isCancellable only controls the Skip button; Cancel is added regardless.
        if (isCancellable) {
            builder.setNeutralButton(R.string.button_skip, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    l.skip();
                }
            });
        }
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                l.cancel();
            }
        });
        // Overwrite takes precedence over Retry, so a file-exists error never shows Retry. An
        // error that is neither kind gets no positive button, leaving only Cancel and, when
        // allowed, Skip.
        if (isFileExistsException) {
            builder.setPositiveButton(R.string.button_overwrite, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    l.overwrite();
                }
            });
        } else if (isRetryable) {
            builder.setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    l.retry();
                }
            });
        }
        // Backing out counts as a cancel, so the listener always hears about the dialog closing
        // without a choice.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                l.cancel();
            }
        });
        builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
        AlertDialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

}
