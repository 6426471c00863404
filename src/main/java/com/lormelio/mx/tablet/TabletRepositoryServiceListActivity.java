/*
 * Dialog-style, non-fullscreen variant of the repository service list that ignores the search key
 * and opens the tablet credentials screen with request code 0 when a service needs credentials.
 */
package com.lormelio.mx.tablet;

import android.os.Bundle;

import com.lormelio.mx.engine.remote.Service;
import com.lormelio.mx.remote.RepositoryServiceListActivity;

/**
 * Tablet {@link RepositoryServiceListActivity}.
 */
public class TabletRepositoryServiceListActivity extends RepositoryServiceListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both display settings are applied before the base onCreate runs.
        fullScreen = false;
        setDialogView(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * We don't initiate search.
     *
     * @return false
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void startCredentialsActivity(Service service) {
        TabletCredentialsActivity.startActivityForResult(this, service, 0);
    }
}
