/*
 * Formats one line of hard-disk figures. The text is rebuilt from the three stored inputs whenever
 * any of them changes. The free hours come from the device info, and the reservation and delete
 * hours are set by the screen. Without usable storage the line shows only the not-connected
 * message.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

/**
 * One line on the tuner's hard disk: free hours, the hours given by the screen (reservable or
 * reserved) and the hours of the selected items.
 */
public class ATHardDiskInfoTextView extends TextView {

	private DeviceInfo deviceInfo = null;
	private float reservationHours = 0;
	private float deleteHours = 0;

	public ATHardDiskInfoTextView(Context context) {
		super(context);
	}

	public ATHardDiskInfoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATHardDiskInfoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each setter stores its value and calls updateText at once, so the setters can be called in
	 * any order.
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		updateText();
	}

	public void setReservationHours(float hours) {
		reservationHours = hours;
		updateText();
	}

	public void setDeleteHours(float hours) {
		deleteHours = hours;
		updateText();
	}

	private void updateText() {
		Context context = getContext();
		// A missing device info and storage in any state but USEABLE both show the same
		// not-connected text, and the hours are skipped.
		if (deviceInfo == null || deviceInfo.GetStorageState() != DeviceInfo.StrageState.USEABLE) {
			setText(R.string.dc014_label_setting_tuner_hdd_info_total_unconnect);
			return;
		}
		// Free bytes divided by 7.5 GiB give hours, the same formula as
		// ATHardDiskInfoView.toHours; for example, 15 GiB free gives 2.0.
		float free = (float) (deviceInfo.GetStorageFreeByte() / (1024d * 1024d * 1024d * 7.5d));
		StringBuilder text = new StringBuilder();
		text.append(context.getString(R.string.dc014_label_free)).append(' ')
				.append(String.format(context.getString(R.string.dc014_free), free));
		text.append("  ").append(context.getString(R.string.dc014_label_reserved)).append(' ')
				.append(String.format(context.getString(R.string.dc014_reserved), reservationHours));
		// The minus part appears only for a positive value; 0 or a negative value omits it.
		if (deleteHours > 0) {
			text.append("  -").append(String.format(context.getString(R.string.dc014_reserved), deleteHours));
		}
		setText(text);
	}
}
