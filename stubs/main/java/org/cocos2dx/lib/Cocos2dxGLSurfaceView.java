/*
 * Stand-in for the cocos2d-x engine's GL view (the engine and the game's native library belong to the host).
 * It only gives the game activity a view whose queueEvent runs the runnable later through a Handler, as the
 * engine's GL thread would; it draws nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void queueEvent(Runnable r) {
        // This runs on the main thread, unlike GLSurfaceView, which runs queued events on its GL
        // rendering thread.
        glThread.post(r);
    }
}
