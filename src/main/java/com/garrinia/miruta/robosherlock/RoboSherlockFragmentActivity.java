/*
 * Wires an AppCompat activity into RoboGuice by hand. onCreate gets the injector and its
 * EventManager, injects the non-view members, and fires OnCreateEvent. onDestroy releases the
 * injector. scopedObjects is the per-activity map that RoboContext exposes for context-scoped
 * instances.
 */
package com.garrinia.miruta.robosherlock;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.context.event.OnCreateEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * AppCompat activity with RoboGuice injection: @ContentView is applied when OnCreateEvent fires,
 * and @InjectView fields are filled each time the content changes.
 */
public class RoboSherlockFragmentActivity extends AppCompatActivity implements RoboContext {

    protected EventManager eventManager;
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Inject
    ContentViewListener ignored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final RoboInjector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        // Injection comes before super.onCreate so the fields are already set for anything
        // super.onCreate triggers, such as restoring fragments.
        injector.injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        // Fired after super.onCreate, so the activity is fully created when listeners react to it.
        eventManager.fire(new OnCreateEvent<Activity>(this, savedInstanceState));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // The finally block makes super.onDestroy run even if releasing the injector throws,
            // since Android requires that super call.
            RoboGuice.destroyInjector(this);
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
