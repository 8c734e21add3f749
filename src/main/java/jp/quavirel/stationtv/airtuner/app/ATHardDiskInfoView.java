/*
 * Draws a horizontal bar of the disk in hours: a grey background, then the recorded part from the
 * left, then the reserved part after it. Red overlays at the end of each part mark the hours that
 * the selected items would free. Every setter calls invalidate, so onDraw repaints from the
 * current fields. All positions are hours times pixels per hour, clamped to the view width.
 * Without usable storage only the not-connected text is drawn.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

/**
 * Bar of the tuner's hard disk in recording hours: recorded part, reserved part after it, and the
 * part that the selected items would free (recordings) or take back (reservations).
 */
public class ATHardDiskInfoView extends View {

	/** Recording hours per GiB (7.5 GiB per hour). */
	private static final double GIB_PER_HOUR = 7.5d;

	private DeviceInfo deviceInfo = null;
	private float reservationHours = 0;
	private float recordContentDeleteHours = 0;
	private float reservationDeleteHours = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ATHardDiskInfoView(Context context) {
		super(context);
	}

	public ATHardDiskInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATHardDiskInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		invalidate();
	}

	public void setReservationHours(float hours) {
		reservationHours = hours;
		invalidate();
	}

	public void setRecordContentDeleteHours(float hours) {
		recordContentDeleteHours = hours;
		invalidate();
	}

	public void setReservationDeleteHours(float hours) {
		reservationDeleteHours = hours;
		invalidate();
	}

	/** wrap_content: the bar's height as HardDiskInfoViewTab and HardDiskInfoViewSp lay it out (24 px). */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(24, heightMeasureSpec));
	}

	/**
	 * Divides bytes by 7.5 GiB; for example, 75 GiB gives 10.0 hours.
	 */
	private static float toHours(long bytes) {
		return (float) (bytes / (1024d * 1024d * 1024d * GIB_PER_HOUR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The background is painted first, so whatever the coloured parts leave uncovered reads as
		// free space.
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, width, height, paint);
		// The text is half the bar's height, with its baseline at 70 % of the height.
		paint.setTextSize(height * 0.5f);
		if (deviceInfo == null || deviceInfo.GetStorageState() != DeviceInfo.StrageState.USEABLE) {
			paint.setColor(Color.WHITE);
			canvas.drawText(getContext().getString(R.string.dc014_label_setting_tuner_hdd_info_total_unconnect), 8,
					height * 0.7f, paint);
			return;
		}
		float total = toHours(deviceInfo.GetStorageTotalByte());
		// A zero total would make scale infinite, so the bar keeps only its background and no
		// total text.
		if (total <= 0) {
			return;
		}
		// Pixels per hour; for example, a 300 px width and a 100 h total give 3 px per hour.
		float scale = width / total;
		float used = toHours(deviceInfo.GetStorageUsedByte());
		// Clamping keeps an overfull disk inside the view. For example, 60 h used plus 50 h
		// reserved at 3 px/h gives 330, which is clamped to 300.
		float usedEnd = Math.min(used * scale, width);
		float reservedEnd = Math.min((used + reservationHours) * scale, width);
		// 録画済み
		paint.setColor(Color.rgb(60, 120, 200));
		canvas.drawRect(0, 0, usedEnd, height, paint);
		// 予約
		paint.setColor(Color.rgb(230, 150, 40));
		canvas.drawRect(usedEnd, 0, reservedEnd, height, paint);
		// 削除対象 (録画の末尾 / 予約の末尾)
		paint.setColor(Color.rgb(200, 60, 60));
		if (recordContentDeleteHours > 0) {
			// Drawn back from the end of the recorded part and clamped at 0, so deleting more than
			// is recorded stops at the left edge.
			canvas.drawRect(Math.max(0, usedEnd - recordContentDeleteHours * scale), 0, usedEnd, height, paint);
		}
		if (reservationDeleteHours > 0) {
			// Starts no earlier than usedEnd, so a reservation delete never covers the recorded
			// part.
			canvas.drawRect(Math.max(usedEnd, reservedEnd - reservationDeleteHours * scale), 0, reservedEnd, height, paint);
		}
		paint.setColor(Color.WHITE);
		// Drawn last so the total sits on top of the bars.
		canvas.drawText(String.format(getContext().getString(R.string.dc014_total), total), 8, height * 0.7f, paint);
	}
}
