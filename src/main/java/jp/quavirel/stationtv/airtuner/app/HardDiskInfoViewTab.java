package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

/**
 * Hard-disk info of the TV screen on tablets: the disk bar with its text line; the hours of the
 * programmes being selected for reservation are shown on the bar.
 */
public class HardDiskInfoViewTab extends LinearLayout {

	private final ATHardDiskInfoView infoView;
	private final ATHardDiskInfoTextView textView;

	public HardDiskInfoViewTab(Context context) {
		this(context, null);
	}

	public HardDiskInfoViewTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		infoView = new ATHardDiskInfoView(context);
		textView = new ATHardDiskInfoTextView(context);
		// The bar is 24 pixels high, as on phones, but here the text line sits below the bar
		// instead of in a header above it.
		addView(infoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24));
		addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Hours of the selected programmes (seconds / 3600). */
	public void applyAlpha(float hours) {
		// Both views are made in the constructor, so no null check is needed.
		infoView.setReservationHours(hours);
		textView.setReservationHours(hours);
	}

	public void updateDeviceInfo(DeviceInfo deviceInfo) {
		infoView.setDeviceInfo(deviceInfo);
		textView.setDeviceInfo(deviceInfo);
	}
}
