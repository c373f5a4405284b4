/*
 * Fragment base whose host must implement InteractionListener: onAttach keeps the host as the
 * listener and throws a RuntimeException for any other host, and onDetach drops it.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.os.Bundle;

public class InteractionFragment extends android.support.v4.app.Fragment {
    private InteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        listener = null;
    }
}
