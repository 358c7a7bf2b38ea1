package com.garrinia.miruta.Fragments;

import android.os.Bundle;

import com.garrinia.miruta.R;

/**
 * settings_general must define the "accuracy" key; otherwise findPreference returns null and
 * binding fails.
 */
public class GeneralSettingsFragment extends BaseSettingsFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add preferences from resource file
        addPreferencesFromResource(R.xml.settings_general);

        //Bind prefs to listeners
        bindPreferenceSummaryToValue(findPreference("accuracy"));

    }
}
