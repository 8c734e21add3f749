/*
 * Shows a bitmap snapshot of a list row in its own window so the snapshot can follow a drag.
 * attachToView snapshots the row, places the window at the row's location in the window and adds
 * it. moveTo then shifts it vertically by how far the touch has moved since the first moveTo, and
 * detach removes it. The attached flag keeps addView and removeView paired.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatingDragView extends ImageView {
	private WindowManager windowManager;
	private Bitmap.Config bitmapConfig = null;
	private boolean attached = false;
	private int[] location;
	private WindowManager.LayoutParams layoutParams;
	private int startX;
	private int startY;

	final ATFavoritePageListActivity activity;
	
	public FloatingDragView(ATFavoritePageListActivity owner, Context context) {
		super(context);

		activity = owner;
		bitmapConfig = Bitmap.Config.ARGB_8888;
		location = new int[2];

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		this.initLayoutParams();
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and focus pass to the windows
		// underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN 
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = 0;
	}

	private void updatePosition(int startX, int topY) {
		layoutParams.x = location[0];
		layoutParams.y = location[1];

		// startY is -1 until the first moveTo sets it, so the first placement uses the row's
		// location alone; x always stays at location[0].
		if (this.startY >= 0) {
			layoutParams.y += (topY - this.startY);
		}
	}

	private void setBitmap(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
				v.getHeight(), bitmapConfig);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		v.draw(canvas);

		this.setImageBitmap(bitmap);
	}

	public void detach() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	public void moveTo(int startX, int topY) {
		if (attached) {
			// The first call after attaching records the baseline. For example, with location[1]
			// at 300 and a first topY of 120, a later topY of 150 puts the window at y 330.
			if (this.startX < 0) {
	            this.startX = startX;
	            this.startY = topY;
            }
			this.updatePosition(startX, topY);
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	public void attachToView(View v) {
		if (attached) {
            this.detach();
        }		

		int startX = (int) v.getX();
		int topY = (int) v.getY();

		this.startX = -1;
		this.startY = -1;

		v.getLocationInWindow(location);
		this.setBitmap(v);
		this.updatePosition(startX, topY);

		windowManager.addView(this, layoutParams);
		attached = true;
	}
}
