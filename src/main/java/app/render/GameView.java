/*
 * GLSurfaceView that owns a GameRenderer, asks for an OpenGL ES 2.0 context and keeps it across
 * pauses. The client version is set before setRenderer(), and frames are drawn only when a render
 * is requested.
 */
package app.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GameView extends GLSurfaceView {

    public GameRenderer renderer;

    GameView(Context context) {
        super(context);
        AppLog.logDebug("TMP", "GLESView." );


        this.renderer = new GameRenderer();
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);

        setRenderer(this.renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

    }

    void onInit() {
    }

    @Override
    public boolean performClick() {

        return super.performClick();
    }
}
