/*
 * Tests the game's web overlay inside a launched game activity. For a configured design size, open
 * lays out a background, a WebView and a close button scaled to the screen, and close removes
 * them, hides the overlay and reports the hide. ShadowWebEmbedded replaces the static
 * onWebEmbeddedHidden so that each reported type is recorded. setUp clears that static list and
 * finds the overlay by its resource name.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.yw7.example.example;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Cocos2dxWebEmbeddedTest.ShadowWebEmbedded.class)
public class Cocos2dxWebEmbeddedTest {
    /**
     * Extends ShadowViewGroup so the overlay keeps normal child handling while only
     * onWebEmbeddedHidden is replaced.
     */
    @Implements(Cocos2dxWebEmbedded.class)
    public static class ShadowWebEmbedded extends ShadowViewGroup {
        static final List<Integer> hidden = new ArrayList<>();

        @Implementation
        protected static void onWebEmbeddedHidden(int type) {
            hidden.add(type);
        }
    }

    private Cocos2dxWebEmbedded overlay;

    @Before
    public void setUp() {
        ShadowWebEmbedded.hidden.clear();
        example activity = Robolectric.buildActivity(example.class).setup().get();
        overlay = (Cocos2dxWebEmbedded) activity.findViewById(
                activity.getResources().getIdentifier("web_embedded", "id", activity.getPackageName()));
    }

    /**
     * Positions are read from AbsoluteLayout params; the cast fails if the overlay gives a child
     * any other params.
     */
    private static void assertAt(View view, int x, int y) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        assertEquals(x, lp.x);
        assertEquals(y, lp.y);
    }

    @Test
    public void openPlacesScaledViewsAndCloseHidesThem() {
        // 1920x1080 on a 960x640 design: fit the height (scale 1.6875), 150 px blank on each side
        overlay.open(1, "http://notice.example/login", 960, 640, 1920, 1080);

        // 1080/640 gives the scale, and 960 × 1.6875 = 1620 px leaves 300 px to split between the
        // two sides. The positions and sizes below are in screen pixels.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(3, overlay.getChildCount());
        ImageView background = (ImageView) overlay.getChildAt(0);
        WebView web = (WebView) overlay.getChildAt(1);
        Button close = (Button) overlay.getChildAt(2);
        assertAt(background, 322, 146);
        assertAt(web, 354, 183);
        assertEquals(582, web.getLayoutParams().width);
        assertEquals(744, web.getLayoutParams().height);
        assertAt(close, 904, 123);
        assertEquals(648, background.getLayoutParams().width);
        assertEquals("http://notice.example/login", shadowOf(web).getLastLoadedUrl());

        // Closing clears the children, blanks the WebView with about:blank and reports type 1, the
        // type given to open.
        close.performClick();

        assertEquals(0, overlay.getChildCount());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(List.of(1), ShadowWebEmbedded.hidden);
    }

    @Test
    public void unconfiguredDesignSizeOnlyLogs() {
        // No configuration exists for 800x480, so open only logs and adds no views.
        overlay.open(1, "http://notice.example/login", 800, 480, 1920, 1080);

        assertEquals(0, overlay.getChildCount());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("找不到800-480的配置")));
    }
}
