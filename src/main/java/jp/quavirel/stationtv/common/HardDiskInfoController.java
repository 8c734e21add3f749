/*
 * Drives a storage-status display that takes one of two forms, chosen by screen size: a tablet
 * view found in the activity's layout, or a phone bar inflated and added to the activity's root
 * layout. setupView must run first, because until then both view fields are null and every other
 * method does nothing. updateDeviceInfo records whether storage is usable and forwards the device
 * info to whichever view exists. setVisible uses that flag only for the phone bar, which stays
 * hidden without usable storage, while the tablet view follows the requested visibility alone.
 */
package jp.quavirel.stationtv.common;

import android.view.View;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.ATScreenActivity;
import jp.quavirel.stationtv.airtuner.app.HardDiskInfoViewSp;
import jp.quavirel.stationtv.airtuner.app.HardDiskInfoViewTab;
import jp.quavirel.stationtv.airtuner.app.R;

/**
 * ハードディスク情報ビューコントローラ
 *
 *
 */
public class HardDiskInfoController {
    /** タブレット用ビュー */
    private HardDiskInfoViewTab tabView = null;
    /** スマートフォン用ビュー */
    private HardDiskInfoViewSp spView = null;
    /** ストレージ状態(使用可/使用不可) */
    private boolean hasUsableStorage = false;

    /**
     * 透明度を設定する。
     * 
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        if (tabView != null) {
            tabView.applyAlpha(alpha);
        }
        if (spView != null) {
            spView.applyAlpha(alpha);
        }
    }

    /**
     * ストレージ状態通知受信時処理
     * 
     * @param deviceInfo デバイス情報
     */
    public void updateDeviceInfo(final DeviceInfo deviceInfo) {
        // Reset first, so a null info or any state other than USEABLE leaves the flag false.
        hasUsableStorage = false;
        if (deviceInfo != null && deviceInfo.GetStorageState() == DeviceInfo.StrageState.USEABLE) {
            hasUsableStorage = true;
        }

        // Visibility does not change here; the new flag takes effect on the next setVisible call.
        if (tabView != null) {
            tabView.updateDeviceInfo(deviceInfo);
        }
        if (spView != null) {
            spView.updateDeviceInfo(deviceInfo);
        }

    }

    /**
     * ビューのセットアップ
     * 
     * @param activity
     */
    public void setupView(ATScreenActivity activity) {
        if (ScreenUtils.isLargeScreen(activity)) {
            tabView = (HardDiskInfoViewTab) activity.findViewById(R.id.harddisk_info_view);
            tabView.setClickable(true);
        } else {
            spView = (HardDiskInfoViewSp) activity.getLayoutInflater().inflate(R.layout.hard_disk_info_bar, activity.rootLayout, false);
            activity.rootLayout.addView(spView);
            spView.setup(activity);
            spView.setClickable(true);
            // The bar starts hidden until setVisible shows it.
            spView.setVisibility(View.GONE);

            // On small screens the tablet view still exists in the layout, so it is hidden and the
            // reference dropped, leaving spView as the only target of later calls.
            tabView = (HardDiskInfoViewTab) activity.findViewById(R.id.harddisk_info_view);
            tabView.setVisibility(View.GONE);
            tabView = null;
        }
    }

    /**
     * ビュー表示・非表示切替
     * 
     * @param isVisible
     */
    public void setVisible(boolean isVisible) {
        if (tabView != null) {
            if (isVisible) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
            }
        }
        if (spView != null) {
            if (isVisible && hasUsableStorage) {
                spView.setVisibility(View.VISIBLE);
            } else {
                spView.setVisibility(View.GONE);
            }
        }
    }
}
