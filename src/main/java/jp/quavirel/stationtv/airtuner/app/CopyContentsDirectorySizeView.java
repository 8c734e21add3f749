/*
 * A storage gauge for the copy screen. updateStorage reads total and free space with StatFs,
 * either from primary storage or from the detected SD path, and stores the expected copy size.
 * onDraw paints a horizontal bar over the middle 56% of the width, split into used, highlight,
 * free or warning segments, with a left label and a remaining-space label on the right.
 * setCopyContentDeleteSize stores a planned deletion size that is drawn only when no copy size is
 * set. All sizes are in binary gigabytes.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.quavirel.stationtv.util.StorageDetector;

public class CopyContentsDirectorySizeView extends LinearLayout {

	/**
	 * The initializer runs after the superclass constructor, so resources are available here;
	 * density must be set before textSize below reads it.
	 */
	private final float density = this.getResources().getDisplayMetrics().density;
	
	/**
	 * Converts to pixels; for example, a density of 2.0 gives 24 px text.
	 */
	private final float textSize = 12.0f * density;
	
	protected Context context;
	
	// 左，右
	protected Paint labelPaint;
	
	protected Paint warningPaint;

	// 背景
	protected Paint backgroundPaint;
	
	// 容量不足のバー
	protected Paint usedPaint;
	
	// 空き容量のバー
	protected Paint freePaint;
	
	protected Rect textBounds = new Rect();
	
	protected double totalGb;
	
	protected double freeGb;
	
	protected double usedGb;
		
	/**
	 * 見込み削除量
	 */
	protected double deleteSizeGb;

	public CopyContentsDirectorySizeView(Context context) {
		super(context);
		
		totalGb = 0;
		freeGb = 0;
		usedGb = 0;
		deleteSizeGb = 0;
		
		initPaints(context);
	}

	public CopyContentsDirectorySizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		totalGb = 0;
		freeGb = 0;
		usedGb = 0;
		deleteSizeGb = 0;
		
		initPaints(context);
	}

	public CopyContentsDirectorySizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		totalGb = 0;
		freeGb = 0;
		usedGb = 0;
		deleteSizeGb = 0;
		
		initPaints(context);
	}
	
	/**
	 * Also stores the context and ends with an initial updateStorage for primary storage with no
	 * copy size, so the gauge has values before its first draw.
	 */
	protected void initPaints(Context context) {		
		this.context = context;
		
		labelPaint = new Paint();
		labelPaint.setColor(0xFFAAAAAA);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(textSize);
		
		warningPaint = new Paint();
		warningPaint.setColor(0xFFFF4444);
		warningPaint.setAntiAlias(true);
		warningPaint.setTextSize(textSize);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFFEEEEEE);
		
		usedPaint = new Paint();
		usedPaint.setColor(0xFFFF4444);
		usedPaint.setAntiAlias(true);
		
		freePaint = new Paint();
		freePaint.setColor(0xFF333333);
		
		// highlightPaint is declared further down, but field position doesn't matter here because
		// it is only assigned once construction reaches this method.
		highlightPaint = new Paint();
		highlightPaint.setColor(getResources().getColor(R.color.highlightblue));
		highlightPaint.setAntiAlias(true);
		highlightPaint.setTextSize(textSize);
		
		updateStorage(true, 0.0);
	}
	
	// ハイライト
	protected Paint highlightPaint;
	
	/**
	 * For the SD card with no detected path, stat stays null and the earlier totals, copy size and
	 * drawing are all kept.
	 */
	@SuppressLint("NewApi")
	public void updateStorage(boolean internal, double usedSize) {
		
		// Skips the StatFs calls when the view is rendered in the layout editor.
		if(isInEditMode()) {
			return;
		}
		
		StatFs stat = null;
		
		if (internal) {
			stat = new StatFs(Environment.getExternalStorageDirectory().
					getAbsolutePath());
		} else {
			String path = StorageDetector.findExternalStorage();
			
			if (path != null) {
				stat = new StatFs(path);
			}
		}
		
		if (stat != null) {	
			// The long getters exist from API 18 on. For example, 2,621,440 blocks of 4096 bytes
			// divided by 1024 three times gives 10.0 GB.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				totalGb = (double) stat.getBlockCountLong() * stat.getBlockSizeLong() / 1024.0 / 1024.0 / 1024.0;
				
				double availableBlocks = stat.getAvailableBlocksLong();				
				freeGb = availableBlocks * stat.getBlockSizeLong() / 1024.0 / 1024.0 / 1024.0;
			} else {
				totalGb = (double) stat.getBlockCount() * stat.getBlockSize() / 1024.0 / 1024.0 / 1024.0;
				
				double availableBlocks = stat.getAvailableBlocks();				
				freeGb = availableBlocks * stat.getBlockSize() / 1024.0 / 1024.0 / 1024.0;
			}
			
			// The copy size is stored only when a StatFs read succeeded.
			this.usedGb = usedSize;
			
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		final int width = canvas.getWidth();

		// The bar spans 22% to 78% of the width; a 1000 px canvas gives 220 to 780 and a rectWidth
		// of 560.
		final float rectLeft = (float)(width * 0.22);
		final float rectRight = (float)(width * 0.78);
				
		// 背景
		canvas.drawColor(0xFF555555);
		
		final float rectWidth = rectRight - rectLeft;
		
		// Integer division, so a 100 px tall canvas gives a 16 px bar centred vertically.
		final float height = canvas.getHeight() / 6;		
		
		canvas.drawRect(rectLeft, 
				(canvas.getHeight() - height) / 2.0f, 
				rectLeft + rectWidth, 
				(canvas.getHeight() + height) / 2.0f, 
				backgroundPaint);
			
		// 使用済み -> 空き容量
		final float sep = (float)(rectLeft + rectWidth * (totalGb - freeGb) / totalGb);
	
		float startSep = 0;
		float finishSep = 0;
		
		// When the copy needs at least all the free space, everything from the boundary to the
		// right end turns red.
		if (usedGb >= freeGb) {
			// コピー容量 >= 空き容量		
			// 警告の色を描画
			canvas.drawRect(sep, 
					(canvas.getHeight() - height) / 2.0f, 
					rectRight, 
					(canvas.getHeight() + height) / 2.0f, 
					usedPaint);
		} else {
			// コピー容量 < 空き容量
			if (usedGb != 0) {
				// The copy size is highlighted rightward from the boundary; 1 GB of 10 reaches 556
				// + 56 = 612, and free space is painted from 612 to 780.
				startSep = sep;
				finishSep = sep + (float)(rectWidth * usedGb / totalGb);				
			} else {	
				// With no copy size, the planned deletion is highlighted leftward into used space;
				// 2 GB gives 444 to 556.
				finishSep = sep;
				startSep = sep - (float)(rectWidth * deleteSizeGb / totalGb);
			}
			
			// ハイライトで色を描画
			canvas.drawRect(startSep, 
					(canvas.getHeight() - height) / 2.0f, 
					finishSep, 
					(canvas.getHeight() + height) / 2.0f, 
					highlightPaint);
			
			// 空き容量
			canvas.drawRect(finishSep, 
					(canvas.getHeight() - height) / 2.0f, 
					rectRight, 
					(canvas.getHeight() + height) / 2.0f, 
					freePaint);
		}			
		
		// 左ラベル
		
		String txt = "保存先：";
		labelPaint.getTextBounds(txt, 0, txt.length(), textBounds);
		// Centres the text vertically using its measured bound height.
		float baseline = (canvas.getHeight() + textBounds.height()) / 2.0f;
		// Right-aligns the label so that it ends 8 px before the bar.
		canvas.drawText(txt,  rectLeft - 8 - textBounds.width(), baseline, labelPaint);
		
		// 右ラベル
		final double restGb = freeGb - usedGb;
		if (restGb < 0) {
			canvas.drawText("空き容量が不足しています。", rectRight + 8, baseline, warningPaint);
		} else {
			canvas.drawText(String.format("残り約 %.1fGB", restGb), rectRight + 8, baseline, labelPaint);
		}
	}

	/**
	 * 見込み削除容量の設定
	 * @param deleteSizeGb
	 */
	public void setCopyContentDeleteSize(double deleteSizeGb) {

		this.deleteSizeGb = deleteSizeGb;

		if (this.deleteSizeGb < 0.0) {
			this.deleteSizeGb = 0;
		}
		
		invalidate();
	}	
}
