/*
 * Replaces the default preference row with a custom layout: a button labelled with the preference
 * title and a text view showing its summary. The click listener and enabled state are kept in
 * fields so they can be set before or after a view exists; the setters update the current inflated
 * view, and getView applies the stored values to each new one.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public class DescriptionButtonEpgScanPreference extends Preference {
	/**
	 * Most recently inflated row; replaced on every getView call.
	 */
	View layoutView;
	View.OnClickListener clickListener;
	boolean buttonEnabled = true;
	Context context;

	public DescriptionButtonEpgScanPreference(Context context) {
		super(context);
		this.context = context;
	}

	public DescriptionButtonEpgScanPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DescriptionButtonEpgScanPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Stored for later views and applied at once to the current one if it exists.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {
		clickListener = listener;
		if(layoutView != null) {
			final Button button = (Button) (layoutView.findViewById(R.id.ok_button));
			if(button != null) {
				button.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * Stored and applied to the current button; later getView calls reuse the stored value.
	 */
	public void setButtonEnabled(boolean enable) {
		buttonEnabled = enable;
		if(layoutView != null) {
			final Button button = (Button) (layoutView.findViewById(R.id.ok_button));
			if(button != null) {
				button.setEnabled(buttonEnabled);
			}
		}
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// Passing null forces a fresh default view, from which title and summary text are read.
		View view = super.getView(null, parent);

		final LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = factory.inflate(R.layout.settings_description_button_epgscan_layout, parent, false);

		String title = "";
		final TextView titleView = (TextView) (view.findViewById(android.R.id.title));
		if(titleView != null) {
			title = (String) (titleView.getText());
		}

		String summary = "";
		final TextView summaryView = (TextView) (view.findViewById(android.R.id.summary));
		if(summaryView != null) {
			summary = (String) (summaryView.getText());
		}

		final Button button = (Button) (layoutView.findViewById(R.id.ok_button));
		if(button != null) {
			button.setText(title);
			button.setOnClickListener(clickListener);
			button.setEnabled(buttonEnabled);
		}

		final TextView descriptionView = (TextView) (layoutView.findViewById(R.id.description_text_view));
		if(descriptionView != null) {
			descriptionView.setText(summary);
		}
		// The default view is discarded; the custom layout is what the list shows.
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
