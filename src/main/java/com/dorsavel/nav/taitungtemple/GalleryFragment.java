/*
 * Displays one titled gallery as a vertical list. newInstance stores a title and two array
 * resource ids in the arguments, onCreate reads them back, and populateItems turns them into a
 * single ResourceGalleryItem in items; onCreateView then hands items to a GalleryAdapter. The host
 * activity must implement MarkerInterface, which is checked on attach and released on detach.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.data.GallerySection;
import com.dorsavel.nav.taitungtemple.data.ResourceGalleryItem;
import com.dorsavel.nav.taitungtemple.data.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    /**
     * Host callback, set in onAttach and cleared in onDetach so the fragment holds no reference to
     * a detached activity.
     */
    private MarkerInterface listener;

    private String title;
    private int imagesArrayRes;
    private int descriptionsArrayRes;

    List<ResourceGalleryItem> items = new ArrayList<>();
    GalleryAdapter adapter;

    public GalleryFragment() {
    }

    /**
     * The keys must match those read in onCreate; imagesArrayRes is read as a typed array of
     * resource ids and descriptionsArrayRes as a string array.
     */
    public static GalleryFragment newInstance(String title, int imagesArrayRes, int descriptionsArrayRes) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("Image", imagesArrayRes);
        args.putInt("Description", descriptionsArrayRes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one item per call, with one GallerySection per description string and one resource id
     * per image entry. For example, three images and two descriptions give two sections and three
     * ids, because the two counts are not tied to each other.
     */
    void populateItems() {
        Resources resources = getResources();
        TypedArray images = resources.obtainTypedArray(imagesArrayRes);
        String[] strs = resources.getStringArray(descriptionsArrayRes);
        ResourceGalleryItem item = new ResourceGalleryItem();
        item.setTitle(title);

        List<GallerySection> sections = new ArrayList<>(strs.length);
        for (String text : strs) {
            GallerySection section = new GallerySection();
            section.setDescription(text);
            sections.add(section);
        }
        item.setDescriptions(sections);
        List<Integer> resIDs = new ArrayList<>(images.length());
        for (int i = 0; i < images.length(); i++) {
            // An entry that is not a resource reference yields 0, the default passed here.
            resIDs.add(images.getResourceId(i, 0));
        }
        // The TypedArray must be recycled once read, which is safe here because the ids have
        // already been copied out.
        images.recycle();
        item.setImagesRes(resIDs);
        items.add(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host does not implement MarkerInterface.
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
        // Without arguments, populateItems is skipped and the list shows nothing.
        if (getArguments() != null) {
            title = getArguments().getString("Title");
            imagesArrayRes = getArguments().getInt("Image");
            descriptionsArrayRes = getArguments().getInt("Description");
            populateItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // items was already filled in onCreate, which runs before onCreateView.
        adapter = new GalleryAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new GalleryScrollListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
