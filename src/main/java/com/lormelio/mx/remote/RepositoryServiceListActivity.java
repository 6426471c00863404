/*
 * Lists the services an account can be added for. onCreate asks the engine for all services and
 * keeps those that are both repositories and available, in the order they arrive. A click opens
 * CredentialsActivity for the chosen service with request code 0. A RESULT_OK from that screen is
 * passed on unchanged and this screen finishes.
 */
package com.lormelio.mx.remote;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.remote.Service;

import java.util.ArrayList;

/**
 * Lists the services an account can be added for (repositories that are available), as the
 * remote service reports them. Picking one asks for its credentials; a new account ends this
 * screen with RESULT_OK and the service name in "account_name". Reached only with hasConnect.
 */
public class RepositoryServiceListActivity extends ListActivity {
    public static final String EXTRA_ACCOUNT_NAME = "account_name";

    /**
     * fullScreen and dialogView are read only in onCreate, so a subclass must set them before that
     * point. The title bar is removed only when fullScreen is set and dialogView is not.
     */
    protected boolean fullScreen = true;
    private boolean dialogView;
    /**
     * Parallel to the adapter's name list: index i in the list is services.get(i).
     */
    private final ArrayList<Service> services = new ArrayList<Service>();

    protected void setDialogView(boolean dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen && !dialogView) {
            // Must come before any content is set, as Android requires; the list adapter is only
            // attached later, in the response callback.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setTitle(R.string.activity_title_add_account);
        ((MxApplication) getApplication()).getEngine().requestServiceList(new MxResponseListener<Service[]>() {
            public void handleResponse(Service[] response) {
                ArrayList<String> names = new ArrayList<String>();
                for (Service s : response) {
                    if (s.isRepository() && s.isAvailable()) {
                        services.add(s);
                        names.add(s.getName());
                    }
                }
                // An empty result only shows a toast and keeps the screen with an empty list. A
                // failed request, by contrast, finishes the screen.
                if (services.isEmpty()) {
                    Toast.makeText(RepositoryServiceListActivity.this, R.string.error_no_services_available,
                            Toast.LENGTH_LONG).show();
                }
                setListAdapter(new ArrayAdapter<String>(RepositoryServiceListActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }

            public void handleError(Exception e) {
                Toast.makeText(RepositoryServiceListActivity.this, R.string.error_no_services_available,
                        Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The click position can index services directly because names and services were filled by
        // the same filter in the same order.
        startCredentialsActivity(services.get(position));
    }

    public void startCredentialsActivity(Service service) {
        CredentialsActivity.startActivityForResult(this, service, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, keeps the list open so another service can be
        // chosen. data still carries CredentialsActivity's "account_name" extra.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
