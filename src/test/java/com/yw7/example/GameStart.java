/*
 * Launches the game activity at a 640x360 dp landscape size in native graphics mode, so drawing
 * produces real pixels. It prints the visible view tree with sizes and texts, then draws the decor
 * view into an ARGB bitmap and writes that bitmap out as a PNG.
 */
package com.yw7.example;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game the way a device launches it: `mvn test -Dtest=GameStart`; screenshot in target/game-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameStart {
    @Test
    public void start() throws Exception {
        example activity = Robolectric.buildActivity(example.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size, and drawing the root into its canvas
        // renders the whole window.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        File out = new File("target/game-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children, so the hidden overlay
        // prints no lines.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only positive ids get a name. Views without an id have View.NO_ID (-1) and print an
        // empty name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
