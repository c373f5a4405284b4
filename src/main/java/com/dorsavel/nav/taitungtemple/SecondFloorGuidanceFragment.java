/*
 * Shows the second-floor guidance screen: a fragment built on InteractionFragment that inflates a
 * fixed layout and keeps two optional string arguments read when it is created.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SecondFloorGuidanceFragment extends InteractionFragment {
    private String firstParam;
    private String secondParam;

    public SecondFloorGuidanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both strings stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View view =  inflater.inflate(R.layout.fragment_floor_guidance_second, container, false);
        return view;
    }
}
