/*
 * Caches a device row's two text views so recycled rows skip lookups.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.TextView;

// DeviceListAdapterのビューのホルダ
class DeviceViewHolder {
    TextView serialNumberView;
    TextView modelNameView;
}
