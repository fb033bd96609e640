// Stand-in for Google Play services' API client. There is no sign-in service here: connecting
// succeeds when the device holds a Google account (type "com.google") and fails otherwise.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;

public class GoogleApiClient {
    public static final String ACCOUNT_TYPE = "com.google";

    private final Context context;
    private boolean connected;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public boolean connect() {
        connected = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
