/*
 * Gives androidx fragments RoboGuice injection, using the host activity's injector, in two
 * lifecycle steps.
 */
package com.garrinia.miruta.robosherlock;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

/**
 * androidx Fragment with RoboGuice injection: members when created, views once its view exists.
 */
public abstract class RoboSherlockFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only here because view fields can be filled only after the fragment's view
        // hierarchy exists.
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }
}
