/*
 * Builds a sign-in form in code and prefills the e-mail field from the stored credentials. login()
 * sends the typed values to the engine's login behind a progress dialog. On success it stores the
 * user and password that the engine returns, puts the token into the result Intent and finishes.
 * On error it dismisses the dialog and shows a message, leaving the form open so the user can try
 * again.
 */
package com.lormelio.mx.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qo.android.R;
import com.lormelio.mx.CredentialsStore;
import com.lormelio.mx.ErrorHandler;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxResponseListener;

/**
 * Signs in to the remote service again after it refused the stored credentials: asks for the
 * e-mail address and password, logs in and ends with RESULT_OK and the new session token in
 * "com.lormelio.mx.registration.token".
 */
public class RegistrationActivity extends Activity {
    /**
     * The key under which the caller reads the new session token from the result Intent.
     */
    public static final String EXTRA_TOKEN = "com.lormelio.mx.registration.token";

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_item_registration);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = new EditText(this);
        email.setHint(R.string.hint_registration_email);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        password = new EditText(this);
        password.setHint(R.string.hint_registration_password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only the user name is prefilled; the password field always starts empty.
        CredentialsStore.Credentials stored = CredentialsStore.getCredentials(this);
        if (stored != null) {
            email.setText(stored.userName);
        }
        Button signIn = new Button(this);
        signIn.setText(R.string.button_registration_signin);
        signIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(email);
        layout.addView(password);
        layout.addView(signIn);
        setContentView(layout);
    }

    final void login() {
        // The e-mail is trimmed but the password is not, so leading or trailing spaces in a
        // password are kept.
        final String user = email.getText().toString().trim();
        final String pass = password.getText().toString();
        // Indeterminate and not cancelable, so the user cannot touch the form again until the
        // listener dismisses it.
        final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.progress_sign_in), true,
                false);
        ((MxApplication) getApplication()).getEngine().login(user, pass, new MxResponseListener<MxEngine.LoginResult>() {
            public void handleResponse(MxEngine.LoginResult result) {
                progress.dismiss();
                // Saves result.user and result.pass, the values the engine returns, not the field
                // text directly.
                CredentialsStore.setCredentials(RegistrationActivity.this,
                        new CredentialsStore.Credentials(result.user, result.pass));
                Intent data = new Intent();
                data.putExtra(EXTRA_TOKEN, result.token);
                setResult(RESULT_OK, data);
                finish();
            }

            // No result is set and the activity stays open for another attempt.
            public void handleError(Exception e) {
                progress.dismiss();
                ErrorHandler.showErrorDialog(RegistrationActivity.this, e,
                        getString(R.string.dlg_sign_in_failed), null);
            }
        });
    }
}
