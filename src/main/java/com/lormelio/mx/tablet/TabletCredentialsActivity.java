/*
 * Launches the tablet screen with the same extras as CredentialsActivity. These static methods
 * hide the parent's rather than override them, so the tablet screen opens only when they are
 * called through this class's name.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Intent;

import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.Service;
import com.lormelio.mx.remote.CredentialsActivity;

/**
 * The tablet's credentials screen: the phone one in the tablet flow. Only reachable with
 * hasFMTabletUI and an account.
 */
public class TabletCredentialsActivity extends CredentialsActivity {
    /**
     * account must be non-null; its service is also sent.
     */
    public static void startActivityForResult(Activity caller, Account account, int requestCode) {
        Intent intent = new Intent(caller, TabletCredentialsActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_SERVICE, account.getService());
        caller.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity caller, Service service, int requestCode) {
        Intent intent = new Intent(caller, TabletCredentialsActivity.class);
        intent.putExtra(EXTRA_SERVICE, service);
        caller.startActivityForResult(intent, requestCode);
    }
}
