/*
 * Asks for a service's login fields and checks them with the remote service. The two launchers
 * pass the Service, and optionally the Account, as serializable extras. onCreate builds one
 * EditText per login field and fills it from the old account's credentials by index. signIn reads
 * the fields in the same order and has the engine validate them. On success it builds a new
 * Account, then replaces the old one, rejects a duplicate, or adds the new one, and only the
 * replace and add paths set RESULT_OK and finish.
 */
package com.lormelio.mx.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qo.android.R;
import com.lormelio.mx.ErrorHandler;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.AccountManager;
import com.lormelio.mx.engine.remote.LoginField;
import com.lormelio.mx.engine.remote.Service;

/**
 * Asks for the login fields of a service and checks them with the remote service. For a new
 * service the account is added; for an existing account ("account") it is replaced. Ends with
 * RESULT_OK and the service name in "account_name". Reached only with hasConnect or an existing
 * account.
 */
public class CredentialsActivity extends Activity {
    /**
     * Also used by the tablet subclass's launchers, which fill the same extras.
     */
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_ACCOUNT = "account";

    private Service service;
    private Account account;
    private EditText[] fields;

    /**
     * account must be non-null; the service extra is taken from it.
     */
    public static void startActivityForResult(Activity caller, Account account, int requestCode) {
        Intent intent = new Intent(caller, CredentialsActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_SERVICE, account.getService());
        caller.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity caller, Service service, int requestCode) {
        Intent intent = new Intent(caller, CredentialsActivity.class);
        intent.putExtra(EXTRA_SERVICE, service);
        caller.startActivityForResult(intent, requestCode);
    }

    public static void showAddAccountToast(Context context, String accountName) {
        Toast.makeText(context, context.getString(R.string.account_was_successfully_added, accountName),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = (Service) getIntent().getSerializableExtra(EXTRA_SERVICE);
        account = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        // Without a service extra the screen closes at once and sets no result, so the caller sees
        // RESULT_CANCELED.
        if (service == null) {
            finish();
            return;
        }
        setTitle(service.getName());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LoginField[] loginFields = service.getLoginFields();
        fields = new EditText[loginFields.length];
        String[] old = account == null ? null : account.getCredentials();
        for (int i = 0; i < loginFields.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(loginFields[i].getLabel());
            // The first field is plain text and every later field is masked. With three login
            // fields, field 0 is shown and fields 1 and 2 are hidden.
            if (i > 0) {
                fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Stored values are matched to fields by position. Extra stored values are ignored,
            // and fields with no stored value start blank.
            if (old != null && i < old.length) {
                fields[i].setText(old[i]);
            }
            layout.addView(fields[i]);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    final void signIn() {
        // Keeps the login-field order, which both validateCredentials and the new Account receive.
        final String[] credentials = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            credentials[i] = fields[i].getText().toString();
        }
        final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.progress_sign_in), true,
                false);
        ((MxApplication) getApplication()).getEngine().validateCredentials(service.getUri(), credentials,
                new MxResponseListener<Object>() {
                    public void handleResponse(Object response) {
                        progress.dismiss();
                        AccountManager accounts = ((MxApplication) getApplication()).getAccountManager();
                        // Built from the service, the typed credentials and service.getUri(),
                        // whichever of the three paths below follows.
                        Account newAccount = new Account(service, credentials, service.getUri());
                        // Editing an existing account replaces it without the duplicate check.
                        if (account != null) {
                            accounts.replaceAccount(account, newAccount);
                        } else if (accounts.accountExists(service.getTag(), newAccount.getName())) {
                            Toast.makeText(CredentialsActivity.this, R.string.error_account_already_exists,
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            accounts.addAccount(newAccount);
                        }
                        Intent data = new Intent();
                        // Despite the key's name, the value is service.getName(), not the
                        // account's name.
                        data.putExtra(RepositoryServiceListActivity.EXTRA_ACCOUNT_NAME, service.getName());
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    // Validation failed: the dialog is dismissed and the form stays filled so the
                    // user can correct it.
                    public void handleError(Exception e) {
                        progress.dismiss();
                        ErrorHandler.showErrorDialog(CredentialsActivity.this, e,
                                getString(R.string.dlg_sign_in_failed), null);
                    }
                });
    }
}
