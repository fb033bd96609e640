// Stand-in for the Play Games sample's BaseGameActivity: it signs in through the GoogleApiClient
// stand-in once the activity starts and tells the subclass whether that worked.
package com.google.example.games.basegameutils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {
    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new GoogleApiClient(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!apiClient.isConnected()) {
            if (apiClient.connect()) {
                onSignInSucceeded();
            } else {
                onSignInFailed();
            }
        }
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
