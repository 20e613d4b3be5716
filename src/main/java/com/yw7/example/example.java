/*
 * Activity that shows a Cocos2d-x GL surface from a layout found by name and hands itself to the
 * UPay and FenteNix singletons.
 */
package com.yw7.example;

import android.app.Activity;
import android.os.Bundle;

import com.yw7.iap.FenteNix;
import com.yw7.iap.UPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class example extends Activity {
    private Cocos2dxGLSurfaceView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through getIdentifier; an unknown
        // name yields 0.
        setContentView(getResources().getIdentifier("game_demo", "layout", getPackageName()));
        glView = (Cocos2dxGLSurfaceView) findViewById(getResources().getIdentifier("game_gl_surfaceview", "id", getPackageName()));
        UPay.instance.setActivity(this);
        FenteNix.instance.setActivity(this);
    }

    /**
     * Returns the view found in onCreate, or null if onCreate has not run.
     */
    public Cocos2dxGLSurfaceView getGLView() {
        return glView;
    }
}
