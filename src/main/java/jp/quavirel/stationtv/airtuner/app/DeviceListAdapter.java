/*
 * Adapter that turns a list of TunerDeviceInfo objects into rows showing a serial number and a
 * model name. getView inflates a row only when no recycled view is offered, caches its two text
 * views in a DeviceViewHolder stored as the view's tag, and on reuse reads that holder back
 * instead of searching the layout again. The model label depends on DeviceConfig's app mode rather
 * than always coming from the device.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// デバイスのリストを表示するためのアダプタ
class DeviceListAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Raw list; every element is cast to TunerDeviceInfo in getView, so an element of another type
     * fails with ClassCastException.
     */
    private List devices;
    private int layoutId;

    public DeviceListAdapter(Context context, int layoutId, List devices) {
        super(context, layoutId, devices);
        this.context = context;
        this.devices = devices;
        this.layoutId = layoutId;
    }

    // 各要素に含まれる表示要素のリファレンスをホルダオブジェクトにまとめる
    private DeviceViewHolder createViewHolder(View rootView) {
        DeviceViewHolder holder = new DeviceViewHolder();
        holder.serialNumberView = (TextView)rootView.findViewById(R.id.serialNumber);
        holder.modelNameView = (TextView)rootView.findViewById(R.id.modelName);
        return holder;
    }

    // 要素を取得する
    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater;
        DeviceViewHolder holder;
        View view = convertView;

        // 必要な時のみ、オブジェクトを生成してホルダにまとめる
        if (view == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(this.layoutId, parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder)view.getTag();
        }

        // 表示用の情報を出力する
        TunerDeviceInfo device = (TunerDeviceInfo)devices.get(position);
        holder.serialNumberView.setText(device.getSerialNumber());
        // App mode 2 shows one fixed string resource, modes 1 and 4 another, and any other mode
        // the device's own model name.
        if (DeviceConfig.getAppMode() == 2) {
            holder.modelNameView.setText(R.string.label_setting_tuner_sbb_name);
        }
        else if (DeviceConfig.getAppMode() == 1 || DeviceConfig.getAppMode() == 4) {
            holder.modelNameView.setText(R.string.label_setting_tuner_pixela_name);
        }
        else {
            holder.modelNameView.setText(device.getModelName());
        }
        return view;
    }
}
