/*
 * A SurfaceView that registers itself as its holder's callback and keeps the Surface handed to
 * surfaceCreated, so callers can fetch it through getSurface for direct video output.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DirectVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder = null;
    private Surface surface = null;

    public DirectVideoView(Context context) {
        super(context);

        setupHolder();
    }

    public DirectVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupHolder();
    }

    public DirectVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupHolder();
    }

    public void setupHolder() {
        holder = this.getHolder();
        holder.addCallback(this);
        // Each constructor calls this setup, so the callback and the translucent pixel format are
        // set before the surface is first created.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public Surface getSurface() {
        // Null until surfaceCreated has run; surfaceDestroyed leaves the field unchanged.
        return surface;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
