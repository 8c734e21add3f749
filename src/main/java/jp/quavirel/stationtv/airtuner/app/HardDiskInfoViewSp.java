package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

/**
 * Hard-disk bar of the TV screen on phones (root of hard_disk_info_bar): a header with the button
 * that opens the screen's panel and the options menu button, over the disk bar.
 */
public class HardDiskInfoViewSp extends FrameLayout {

	/** Disk bar and its header; both give way to the panel when it is opened. */
	ATHardDiskInfoView infoView;
	View headerView;
	private ATHardDiskInfoTextView textView;

	public HardDiskInfoViewSp(Context context) {
		super(context);
	}

	public HardDiskInfoViewSp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the header (text, panel button, menu button) over the disk bar. Until this runs,
	 * infoView and textView are null and the update methods do nothing.
	 */
	public void setup(ATScreenActivity activity) {
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		textView = new ATHardDiskInfoTextView(context);
		header.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		ImageButton panelButton = new ImageButton(context);
		panelButton.setImageResource(android.R.drawable.ic_menu_agenda);
		panelButton.setOnClickListener(new ShowPanelClickListener(this, activity));
		header.addView(panelButton);
		ImageButton menuButton = new ImageButton(context);
		menuButton.setImageResource(android.R.drawable.ic_menu_more);
		PopupMenu popup = new PopupMenu(context, menuButton);
		// The popup menu is filled from the activity once here, so its items are fixed at setup.
		activity.onCreateOptionsMenu(popup.getMenu());
		popup.setOnMenuItemClickListener(new OptionsMenuItemListener(this, activity));
		menuButton.setOnClickListener(new PopupMenuClickListener(this, popup));
		header.addView(menuButton);
		headerView = header;
		infoView = new ATHardDiskInfoView(context);
		layout.addView(headerView);
		// The bar height of 24 is in pixels, not dp.
		layout.addView(infoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24));
		addView(layout);
	}

	/** Hours of the selected programmes (seconds / 3600). */
	public void applyAlpha(float hours) {
		// textView is created before infoView in setup, so a non-null infoView means both exist.
		if (infoView != null) {
			infoView.setReservationHours(hours);
			textView.setReservationHours(hours);
		}
	}

	public void updateDeviceInfo(DeviceInfo deviceInfo) {
		if (infoView != null) {
			infoView.setDeviceInfo(deviceInfo);
			textView.setDeviceInfo(deviceInfo);
		}
	}
}
