/*
 * Starts the app under the test runner for a look at it rather than to assert behaviour. It builds
 * MainActivity, waits until at least one bus route is stored and the progress dialog has closed,
 * prints the route counts, the title and the visible texts, and writes a PNG of the decor view.
 * The NATIVE graphics mode is what lets drawing into the Bitmap produce real pixels.
 */
package com.garrinia.miruta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinia.miruta.activities.MainActivity;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.model.TrainRoute;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way the README says (mvn -q test -Dtest=StartApp): the stand-in server, then
 * MainActivity under Robolectric. Once the routes are stored it prints the screen's title and
 * visible texts and saves the screen to target/main-activity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the route data", () -> BusRoute.getAll().size() > 0 && !ShadowDialog.getLatestDialog().isShowing());

        System.out.println("Routes stored: " + BusRoute.getAll().size() + " bus, " + TrainRoute.getAll().size() + " train");
        System.out.println("Title: " + activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // The size comes from the decor view laid out by setup(); createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-activity.png");
    }

    /**
     * Walks the tree depth first, skipping a view and its whole subtree when it isn't VISIBLE and
     * printing every non-empty TextView, buttons included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
