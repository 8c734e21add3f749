/*
 * Binds each ChannelItem to a settings_channescan_row row, filling in the channel number, the
 * channel name and a check box that shows whether the item is enabled. The base ArrayAdapter
 * creates or recycles the row, and getView then overwrites its contents, applying the font passed
 * to setTypeface when one was given.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ChannelItem;

/*
 * チャンネルスキャンアダプタクラス.
 */
final class ChannelScanAdapter extends ArrayAdapter<ChannelItem> {
	/**
	 * Null until setTypeface is called; while null, rows keep the layout's default font.
	 */
	private Typeface typeface = null;
	
    /** コンストラクタ */
    public ChannelScanAdapter(ChannelScanPrefsFragment prefs, List<ChannelItem> objects) {
        super(prefs.getActivity(), R.layout.settings_channescan_row, R.id.text_view_number, objects);
    }

    /**
     * 表示フォントを設定する.
     * @param typeface フォント
     */
    public void setTypeface(Typeface typeface) {
    	this.typeface = typeface;
    }
    
    /** ビュー取得 */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	// The base class inflates or reuses the row and writes the item's toString into
    	// text_view_number; the code below replaces that text with the channel number.
    	View view = super.getView(position, convertView, parent);
    	
        ChannelItem channel = this.getItem(position);
 
        // Null items, or rows whose root is not a LinearLayout, are returned exactly as the base
        // class built them.
        if (channel != null && view instanceof LinearLayout) {
        	// チャンネル番号
        	TextView textViewNumber = (TextView) view.findViewById(R.id.text_view_number);
        	if (textViewNumber != null) {
        		if (this.typeface != null) {
        			textViewNumber.setTypeface(typeface);
        		}
        		textViewNumber.setText(channel.getChannelNumber());
        	}
        	
        	// チャンネル名称
        	TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
        	if (textViewTitle != null) {
        		if (this.typeface != null) {
        			textViewTitle.setTypeface(typeface);
        		}
        		textViewTitle.setText(channel.getChannelName());
        	}
        	
        	// 表示チェックボタン
        	CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_channel);
        	if (checkBox != null) {
        		// Set on every bind, because a recycled row still carries the previous item's
        		// check state.
        		checkBox.setChecked(channel.isEnabled());
        	}
        }
        
        return view;
    }
}
