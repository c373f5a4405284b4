/*
 * Runs the intro screen: nine numbered buttons open a FloorFragment for spots 1 to 9, a navigation
 * button opens NavFragment, and a floating button launches a QR scanner through
 * QrScanClickListener with request code 1001. A scanned url that matches a spot in the bundled
 * temple JSON opens that spot's FloorFragment; any other url opens WebPromotionActivity. After
 * each scan result a ten-second background wait starts. The fields thread and delayDone are shared
 * with QrScanClickListener, which holds back a new scan until delayDone is set or its own
 * ten-second count runs out.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.dorsavel.nav.taitungtemple.data.FloorFragment;
import com.dorsavel.nav.taitungtemple.data.TianHouRoot;
import com.dorsavel.nav.taitungtemple.data.TianHouSpot;
import com.dorsavel.nav.taitungtemple.utilities.RawResourceReader;

public class IntroFragment extends Fragment implements View.OnClickListener {

    // 增加Thread變數
    Thread thread = null;
    /**
     * Set true only by a background wait that sleeps its full ten seconds, and reset to false
     * whenever a new wait starts.
     */
    Boolean delayDone = false;

    /**
     * The button hides while a finger is down on the description and reappears on release.
     */
    private static boolean onFabTouch(FloatingActionButton fab, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fab.hide();
                break;
            case MotionEvent.ACTION_UP:
                fab.show();
                break;
        }

        // Return false so that our main user interface is also informed of these touch events
        return false;
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to close the
     * keyboard from.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Interrupting this thread ends the sleep early and leaves delayDone false, so an old wait
     * cannot mark a newer one as finished.
     */
    private void waitForScanTimeout() {
        try {
            Thread.sleep(10000);
            delayDone = true;
        } catch (Exception e) {
        }
    }

    /**
     * The same ten-second wait as waitForScanTimeout, but started after a successful scan instead
     * of a cancelled one.
     */
    private void waitForRetryTimeout() {
        try {
            Thread.sleep(10000);
            delayDone = true;
        } catch (Exception e) {
        }
    }

    /**
     * Adding the transaction to the back stack lets Back return to the intro screen; the keyboard
     * is closed first so it does not stay over the new fragment.
     */
    void showNaviFragment() {
        hideKeyboard();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment newFragment = new NavFragment();
        ft.setCustomAnimations(R.anim.left_in, R.anim.right_out);
        ft.replace(R.id.root_frame, newFragment);
        ft.addToBackStack("Navi frag");
        ft.commit();
    }

    /**
     * The number travels in the arguments under the key "object"; as in showNaviFragment, the
     * transaction goes on the back stack.
     */
    void showContentFragment(int number) {
        hideKeyboard();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment newFragment = new FloorFragment();
        Bundle args = new Bundle();
        args.putInt("object", number);
        newFragment.setArguments(args);
        ft.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        ft.replace(R.id.root_frame, newFragment);
        ft.addToBackStack("Content frag");
        ft.commit();
    }


    /**
     * Maps button_a1 through button_a9 to 1 through 9, so button_a4 opens content 4; any other
     * view returns without navigating.
     */
    public void onNumberButtonClick(View v) {
        int number = 0;
        if (v.getId() == R.id.button_a1) {
            number = 1;
        } else if (v.getId() == R.id.button_a2) {
            number = 2;
        } else if (v.getId() == R.id.button_a3) {
            number = 3;
        } else if (v.getId() == R.id.button_a4) {
            number = 4;
        } else if (v.getId() == R.id.button_a5) {
            number = 5;
        } else if (v.getId() == R.id.button_a6) {
            number = 6;
        } else if (v.getId() == R.id.button_a7) {
            number = 7;
        } else if (v.getId() == R.id.button_a8) {
            number = 8;
        } else if (v.getId() == R.id.button_a9) {
            number = 9;
        } else {
            return;
        }
        showContentFragment(number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1001, the QR scan, is handled here. Both a result and a cancellation
        // restart the wait, each with a different wait method.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        String url = data.getStringExtra("url");
                        int number = 0;
                        boolean isRunInApp = false;
                        Context ctx = getContext();
                        // The spot list is read from the raw JSON and parsed with Gson on every
                        // scan result.
                        String jsonString = RawResourceReader.readRawResource(getResources(), R.raw.tianhou_temple);
                        TianHouRoot tianhouTemple = new com.google.gson.Gson().fromJson(jsonString, TianHouRoot.class);

                        // Only the first spot whose url matches the scanned one is tried
                        for (TianHouSpot spot : tianhouTemple.getTianHou_Temple().getItem()) {
                            // Urls are compared ignoring case, and the matched spot's number
                            // string must parse as an integer. A number of "7" opens content 7,
                            // while an unparsable number sends the url to the web page instead.
                            if (spot.getUrl().equalsIgnoreCase(url)) {
                                try {
                                    number = Integer.parseInt(spot.getNumber());
                                    isRunInApp = true;
                                    break;
                                } catch (Exception e) {
                                    isRunInApp = false;
                                    break;
                                }
                            }
                        }
                        // With no match, number stays 0 and isRunInApp stays false, so the url is
                        // shown in WebPromotionActivity.
                        if (isRunInApp) {
                            showContentFragment(number);
                        } else {
                            Intent intent = new Intent(ctx, WebPromotionActivity.class);
                            // SINGLE_TOP together with CLEAR_TOP reuses an existing
                            // WebPromotionActivity in the task and clears any activities above it,
                            // instead of stacking a new copy.
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", getString(R.string.app_name));
                            bundle.putString("Url", url);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // The previous wait is interrupted before a new one starts, so delayDone
                        // can only be set by the latest wait.
                        delayDone = false;
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        if (thread == null) {
                            thread = new Thread(() -> waitForRetryTimeout());
                            thread.start();
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 1001:
                    // A cancelled scan restarts the wait in the same way, using the scan timeout.
                    delayDone = false;
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }
                    if (thread == null) {
                        thread = new Thread(() -> waitForScanTimeout());
                        thread.start();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        onNumberButtonClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // The numbered buttons share this fragment as their listener and are told apart by id in
        // onNumberButtonClick.
        view.findViewById(R.id.bt_nav).setOnClickListener(new NaviButtonListener(this));
        view.findViewById(R.id.button_a1).setOnClickListener(this);
        view.findViewById(R.id.button_a2).setOnClickListener(this);
        view.findViewById(R.id.button_a3).setOnClickListener(this);
        view.findViewById(R.id.button_a4).setOnClickListener(this);
        view.findViewById(R.id.button_a5).setOnClickListener(this);
        view.findViewById(R.id.button_a6).setOnClickListener(this);
        view.findViewById(R.id.button_a7).setOnClickListener(this);
        view.findViewById(R.id.button_a8).setOnClickListener(this);
        view.findViewById(R.id.button_a9).setOnClickListener(this);

        FloatingActionButton fab = view.findViewById(R.id.fab);
        // The floating button and the description view may be absent from the layout; the
        // hide-while-touching behaviour needs both of them.
        if (fab != null) {
            fab.setOnClickListener(new QrScanClickListener(this));
            ScrollView description = view.findViewById(R.id.info_taitung);
            if (description != null) {
                description.setOnTouchListener((v, event) -> IntroFragment.onFabTouch(fab, v, event));
            }
        }

        return view;
    }
}
