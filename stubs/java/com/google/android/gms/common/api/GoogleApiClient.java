// Stand-in for Google Play services' API client: the real one binds to Google's services app, which
// can't run here. connect() succeeds at once and posts onConnected to the main thread, as the real
// client answers asynchronously; the client keeps its Context for LocationServices, and runs what
// LocationServices hands it when it disconnects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;
    private final List<Runnable> onDisconnect = new ArrayList<>();

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connected = true;
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }
    }

    public void disconnect() {
        connected = false;
        for (Runnable release : onDisconnect) {
            release.run();
        }
        onDisconnect.clear();
    }

    public void onDisconnect(Runnable release) {
        onDisconnect.add(release);
    }

    public boolean isConnected() {
        return connected;
    }
}
