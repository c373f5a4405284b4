/*
 * Base fragment that requires its host activity to implement MarkerInterface, which onAttach
 * checks. It keeps the cast reference only between attach and detach.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment; the activity that hosts it must implement
 * {@link MarkerInterface}.
 */

public class BaseFragment extends Fragment  {

    private MarkerInterface listener;

    public BaseFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host throws at once, so a wrong host fails when it attaches rather than later,
        // when the reference is used.
        if (context instanceof MarkerInterface) {
            listener = (MarkerInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        listener = null;
    }


}
