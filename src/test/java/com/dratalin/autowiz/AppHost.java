/*
 * Launches the app as a device would, outside the normal test run: a static block starts the
 * backend server and publishes its addresses as system properties, then the test opens
 * SignupActivity and follows each activity that a screen starts until one starts nothing. The
 * final screen's visible texts are printed and its decor view is drawn into target/app-screen.png.
 */
package com.dratalin.autowiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app as its host would: the backend stand-in, then the manifest's launcher activity,
 * following the screen it forwards to. Prints that screen's texts and draws it to
 * target/app-screen.png. Not part of the plain test run: `mvn -B test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    static {
        try {
            // Port 0 lets the system choose a free port; the chosen addresses go into the
            // properties the app reads.
            BackendServer server = BackendServer.start(0);
            System.setProperty("autowiz.endpoint", server.endpoint());
            System.setProperty("autowiz.webapp", server.webapp());
        } catch (java.io.IOException e) {
            // A static block cannot throw a checked exception, so a failed start is rethrown
            // unchecked and the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Intent next;
        // Each started intent becomes the next activity; the loop ends on the first screen that
        // starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Runs posted work so that the printed texts and the drawing show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap matches the decor view's laid-out size; the class's native graphics mode is
        // what gives the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // An invisible view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint that gives "[null]",
            // which is dropped, so a blank unhinted field prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
