/*
 * Checks that launching the game activity shows the GL view and holds a Cocos2dxWebEmbedded
 * overlay with id web_embedded, which stays INVISIBLE until something opens it.
 */
package com.yw7.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxWebEmbedded;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    @Test
    public void launchShowsGameViewAndHiddenOverlay() {
        example activity = Robolectric.buildActivity(example.class).setup().get();

        Cocos2dxGLSurfaceView glView = activity.getGLView();
        assertNotNull(glView);
        assertTrue(glView.isShown());
        // The overlay's id is found by resource name at run time.
        View overlay = activity.findViewById(activity.getResources().getIdentifier("web_embedded", "id", activity.getPackageName()));
        assertTrue(overlay instanceof Cocos2dxWebEmbedded);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
