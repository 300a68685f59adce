// Stand-in for Google Play services' map fragment: the real one needs Google's services app and map
// renderer, which can't run here. It shows a plain light grey view and keeps one stand-in
// GoogleMap, handed to getMapAsync callers on the main thread's next turn, as the real fragment
// answers asynchronously.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View plain = new View(inflater.getContext());
        plain.setBackgroundColor(0xffe5e3df);
        return plain;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
