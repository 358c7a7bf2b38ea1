/*
 * Checks that GarriniaFragment shows a model's error messages as toasts while attached and stops
 * once removed. ModelFragment is an empty concrete subclass so the base class can be created; the
 * test attaches it to an InfoActivity, binds a ReportIncident through initFragment, and raises one
 * error before removal and one after.
 */
package com.garrinia.miruta.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garrinia.miruta.AppTest;
import com.garrinia.miruta.activities.InfoActivity;
import com.garrinia.miruta.model.ReportIncident;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GarriniaFragmentTest extends AppTest {

    public static class ModelFragment extends GarriniaFragment {
        @Override
        public void onMenuClicked(int menuId) {
        }

        @Override
        public void setupUI(View view) {
        }

        @Override
        public void addListeners() {
        }

        @Override
        public void removeListeners() {
        }
    }

    @Test
    public void modelErrorsShowAsToastsUntilTheFragmentIsDestroyed() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ModelFragment fragment = new ModelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "model").commitNow();
        ReportIncident model = new ReportIncident();
        fragment.initFragment(model, null);

        model.notifyErrorMessage("Error de Conexion");
        assertEquals("Error de Conexion", ShadowToast.getTextOfLatestToast());

        // Idling the main looper lets the removal finish; the later error must show no toast, so
        // the latest toast text stays the first message.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        model.notifyErrorMessage("otro error");
        assertEquals("Error de Conexion", ShadowToast.getTextOfLatestToast());
    }
}
