/*
 * Inflates the first page of the order flow and gives each of its two buttons a click listener
 * that receives this fragment, so the listener can act through it. hideKeyboard lets any caller
 * close the soft keyboard of whichever view has focus.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * First page of the order flow: btn_next opens the order form, btn_record the list of orders.
 */
public class HostActivity extends BaseFragment {

    /**
     * Needs the fragment to be attached, because getActivity() is dereferenced. Does nothing when
     * no view has focus, since the window token comes from the focused view. HIDE_NOT_ALWAYS keeps
     * a keyboard that was shown with SHOW_FORCED.
     */
    void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_order_page1, container, false);
        view.findViewById(R.id.btn_next).setOnClickListener(new SecondFragmentClickListener(this));
        view.findViewById(R.id.btn_record).setOnClickListener(new RecordFragmentClickListener(this));
        return view;
    }
}
