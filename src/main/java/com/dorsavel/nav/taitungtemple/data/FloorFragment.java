/*
 * Shows one numbered spot on a page. It takes the spot number from the fragment's arguments, reads
 * the tianhou_temple raw JSON, and parses it with Gson into TianHouRoot, then TianHouList, then a
 * list of TianHouSpot. It then fills the title, image and description views from the first
 * matching spot. The JSON is read and parsed again each time the view is created.
 */
package com.dorsavel.nav.taitungtemple.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.utilities.RawResourceReader;

public class FloorFragment extends Fragment {
    /**
     * Bundle key under which the caller must store the spot number as an int before the view is
     * created.
     */
    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.partial_floor_fragment_collect_object, container, false);
        Bundle args = getArguments();

        // getInt gives 0 when the key is absent, so a missing argument looks for a spot numbered
        // "0".
        int catNumber = args.getInt(ARG_OBJECT);

        String jsonString = RawResourceReader.readRawResource(getResources(), R.raw.tianhou_temple);
        Gson gson = new Gson();
        TianHouRoot r = gson.fromJson(jsonString, TianHouRoot.class);
        for (TianHouSpot spot : r.getTianHou_Temple().getItem()) {
            // The int is compared as its decimal text, ignoring case, so 7 matches "7" but not
            // "07". If no spot matches, the views keep their layout defaults.
            if (spot.getNumber().equalsIgnoreCase(String.valueOf(catNumber))) {
                TextView textViewTitle = rootView.findViewById(R.id.textView_title);
                textViewTitle.setText(spot.getName());
                // The picture file name without ".png" is looked up as a drawable in this app's
                // package, for example "gate.png" becomes "gate". getIdentifier returns 0 when no
                // such drawable exists.
                int resId = getResources().getIdentifier(spot.getPicture().replace(".png", ""), "drawable",
                        rootView.getContext().getPackageName());
                ImageView imageViewPhoto = rootView.findViewById(R.id.imageView_pic);
                imageViewPhoto.setImageResource(resId);
                TextView textViewDesc = rootView.findViewById(R.id.textView_desc);
                textViewDesc.setText(spot.getContent());
                break;
            }
        }


        return rootView;
    }


}
