/*
 * Shows the target device's storage as hours of recording. onResume fixes the window width on
 * large screens and sends a 1006 request through ServiceMessenger, and UpdateHddInfo takes a
 * DeviceInfo and fills four rows: total, reserved, recorded and free. When no DeviceInfo is given
 * or its storage is not usable, the rows are blanked and the recorded row shows a not-connected
 * label instead.
 */
package jp.quavirel.stationtv.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.RecContentManager;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;

/**
 * 本体HDD空き容量表示のダイアログ。
 *
 */
public class HardDiskSpaceDialog extends DialogFragment implements DialogInterface.OnClickListener{

	/**
	 * Gigabytes counted as one hour of recording; storage sizes are divided by this after
	 * conversion from bytes.
	 */
	private static final float SIZE_PER_HOUR = 7.5f; //[GByte]

	private View mLayout = null;

	/**
	 * ハードディスク容量情報の更新処理。
	 *
	 * @param deviceInfo ターゲット機のデバイス情報。
	 *
	 */
	public void UpdateHddInfo(DeviceInfo deviceInfo){
		// mLayout is set only in onCreateDialog, so calls made before the dialog is created do
		// nothing.
		if(mLayout == null){
			return;
		}

		// Every row below depends on this one flag, so a null deviceInfo never reaches the getters
		// that read it.
		boolean connected = ((deviceInfo != null) && (deviceInfo.GetStorageState() == DeviceInfo.StrageState.USEABLE));

		// 総容量
		float total = 0f;
		{
			TextView gb = (TextView)mLayout.findViewById(R.id.text_hdd_toral);
			TextView label = (TextView)mLayout.findViewById(R.id.label_hdd_toral);
			if(connected){
				total = getTotalSize(deviceInfo);
				gb.setText(String.format(getString(R.string.dc014_total), total));
				label.setText(R.string.dc014_label_total);
			}
			else{
				gb.setText("");
				label.setText("");
			}
		}

		// 予約済み
		{
			TextView hour = (TextView)mLayout.findViewById(R.id.text_hdd_reserved);
			TextView label = (TextView)mLayout.findViewById(R.id.label_hdd_reserved);
			if(connected){
				float reserved = getReservedSize(getActivity());
				hour.setText(String.format(getString(R.string.dc014_reserved), reserved));
				label.setText(R.string.dc014_label_reserved);
			}
			else{
				hour.setText("");
				label.setText("");
			}
		}

		// 録画済み
		float used = 0f;
		{
			TextView gb = (TextView)mLayout.findViewById(R.id.text_hdd_recorded);
			TextView label = (TextView)mLayout.findViewById(R.id.label_hdd_recorded);
			if(connected){
				used = getUsedSize(getActivity(),deviceInfo);
				String text = String.format(getString(R.string.dc014_recorded), used);
				gb.setVisibility(View.VISIBLE);
				gb.setText(text);
				label.setText(R.string.dc014_label_recorded);
				label.setGravity(Gravity.LEFT);
			}
			else{
				gb.setText("");
				gb.setVisibility(View.GONE);
				label.setGravity(Gravity.CENTER);
				label.setText(R.string.dc014_label_setting_tuner_hdd_info_total_unconnect);
			}
		}

		// 空き容量
		{
			TextView gb = (TextView)mLayout.findViewById(R.id.text_hdd_free);
			TextView label = (TextView)mLayout.findViewById(R.id.label_hdd_free);
			if(connected){
				// total (getTotalSize) and used (formatSizeGb) are both hours of recording, bytes
				// divided by GiB times 7.5.
				float free = total - used;
				gb.setText(String.format(getString(R.string.dc014_free), free));
				label.setText(R.string.dc014_label_free);
			}
			else{
				gb.setText("");
				label.setText("");
			}
		}
	}
	/**
	 * メッセージを送信してデバイス情報を要求する。
	 */
	public void getDeviceInfo(){

		Messenger replyTo = null;
		int what = 1006;
		int arg1 = 0;
		int arg2 = 0;
		Object obj = null;
		String data = null;
		Parcelable parcelData = null;

		// Only the message code 1006 is set; every other argument is null or zero.
		ServiceMessenger.getInstance().sendWithParcelable(replyTo, what, arg1, arg2, obj, data,parcelData);
	}

	/**
	 * 総容量を1時間あたりの録画容量で換算した値の取得。
	 *
	 * @param deviceInfo ターゲット機の情報。
	 * @return 総容量(時間換算).
	 *
	 */
	private float getTotalSize(DeviceInfo deviceInfo){
		// Converts bytes to GiB, then to hours: 1099511627776 bytes is 1024 GiB, 1024 / 7.5 =
		// 136.533, rounded half up to 136.5.
		double size = ((double)deviceInfo.GetStorageTotalByte() / (1024d * 1024d * 1024d * SIZE_PER_HOUR));
		BigDecimal result = new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP);
		return result.floatValue();
	}
	/**
	 * 予約済み時間の取得
	 *
	 * @param context コンテキスト。
	 * @return 予約済み時間.
	 *
	 */
	private float getReservedSize(Context context){
		// Divides the total from ReservationManager by 3600 and rounds half up to one decimal:
		// 5400 gives 1.5, and 5430 gives 1.508, which rounds to 1.5.
		double duration = (double) ReservationManager.getTotalDuration(context) / 3600;
		BigDecimal result = new BigDecimal(duration).setScale(1, BigDecimal.ROUND_HALF_UP);
		return result.floatValue();
	}
	/**
	 * 録画済み容量の取得.
	 *
	 * @param context コンテキスト。
	 * @param deviceInfo ターゲット機の情報。
	 * @return 録画済み容量.
	 *
	 */
	private float getUsedSize(Context context,DeviceInfo deviceInfo){
		long size = deviceInfo.GetStorageUsedByte();	//byte
		// Conversion and rounding are left to RecContentManager.formatSizeGb.
		return RecContentManager.formatSizeGb(context,size);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		// The positive (close) button is the only one wired to this listener, so it is the only
		// case handled.
		case Dialog.BUTTON_POSITIVE:
			dismiss();
			break;
		}
	}
	/**
	 * 本ダイアログの作成を行う。
	 * @param savedInstanceState
	 *
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// レイアウトの設定
		mLayout = inflater.inflate(R.layout.dialog_hdd_info, null);
		// ダイアログの生成
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.dc014_title)
			.setView(mLayout)
			.setPositiveButton(R.string.label_close, this)
			.create();
		// Touches outside the window do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 大画面の場合、固定サイズに
		if(ScreenUtils.isLargeScreen(getActivity())
		&& (getDialog().getWindow() != null)){
			// On large screens the width is fixed at 400 scaled by AppUtils.scaleByDensity, and
			// the height wraps the content.
			int width = (int)AppUtils.scaleByDensity(getActivity(),400f);
			getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Sent on every resume, not only when the dialog is created.
		getDeviceInfo();
	}

}
