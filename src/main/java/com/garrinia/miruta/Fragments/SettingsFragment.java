/*
 * Puts a framework preference screen inside a support fragment. onCreateView returns an empty
 * white frame with a generated id, onViewCreated puts a new GeneralSettingsFragment into that
 * frame, and onDestroyView removes it again unless the activity is already destroyed.
 */
package com.garrinia.miruta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The settings screen of the drawer. The preferences are a framework PreferenceFragment, so they
 * go into this fragment's frame through the activity's framework fragment manager.
 */
public class SettingsFragment extends Fragment {

    private GeneralSettingsFragment generalSettingsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // The transaction in onViewCreated finds the frame by this id, so the id is set before the
        // view is returned.
        frame.setId(View.generateViewId());
        frame.setBackgroundColor(0xFFFFFFFF);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        generalSettingsFragment = new GeneralSettingsFragment();
        getActivity().getFragmentManager().beginTransaction().replace(view.getId(), generalSettingsFragment).commit();
    }

    @Override
    public void onDestroyView() {
        // The removal allows state loss because the view can be torn down after the activity saved
        // its state. It is skipped once the activity is destroyed.
        if (!getActivity().isDestroyed()) {
            getActivity().getFragmentManager().beginTransaction().remove(generalSettingsFragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
