/*
 * Renders a preference as its summary text alone inside a custom description layout, discarding
 * the default row and its title.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public class DescriptionPreference extends Preference {
	/**
	 * Replaced each time getView inflates a new row.
	 */
	View layoutView;
	Context context;

	public DescriptionPreference(Context context) {
		super(context);
		this.context = context;
	}

	public DescriptionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DescriptionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// The default view is built only to read its summary text.
		View view = super.getView(convertView, parent);

		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = factory.inflate(R.layout.settings_description_layout, parent, false);

		String summary = "";
		TextView summaryView = (TextView) (view.findViewById(android.R.id.summary));
		if(summaryView != null) {
			summary = (String) (summaryView.getText());
		}

		TextView descriptionView = (TextView) (layoutView.findViewById(R.id.description_text_view));
		if(descriptionView != null) {
			descriptionView.setText(summary);
		}
		// The returned row is always newly inflated; convertView is not reused as the result.
		return layoutView;
	}

	@Override
	protected void onBindView(View view) {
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
}
