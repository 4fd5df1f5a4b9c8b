// Stand-in for Google Play services (com.google.android.gms), which can't be had here: the map is
// a renderer, so this fragment shows a plain view in the map's place, and its GoogleMap keeps
// what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xffe5e3df);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
