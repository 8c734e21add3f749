/*
 * Preference row whose getView draws the title and summary in one fixed ARGB colour and lets the
 * title wrap onto several lines; the other overrides only defer to Preference.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnClickablePreference extends Preference {

	Context context;
	
	public UnClickablePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public UnClickablePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public UnClickablePreference(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onBindView(View view)		{
		super.onBindView(view);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return super.onGetDefaultValue(a, index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// Each view lookup is null-checked, so a layout lacking a title or summary view still
		// binds. The colour is applied on every getView call, including recycled views.
		View view = super.getView(convertView, parent);
		{
			TextView tv =(TextView)view.findViewById(android.R.id.title);
			if (tv != null) {
				tv.setTextColor(0xFFBEBEBE);
				tv.setSingleLine(false);
			}
		}
		{
			TextView tv =(TextView)view.findViewById(android.R.id.summary);
			if (tv != null) {
				tv.setTextColor(0xFFBEBEBE);
			}
		}
		return view;
	}
}
