/*
 * Draws a preference as a custom row: its title becomes the text of a button and its summary fills
 * a description text view. The listener and enabled flag live in fields, so setters work before
 * any view exists, change the current view when one does, and getView reapplies them to every
 * newly inflated row.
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

public class DescriptionButtonPreference extends Preference {
	/**
	 * Last row built by getView; setters act on this one only.
	 */
	View layoutView;
	View.OnClickListener clickListener;
	boolean buttonEnabled = true;
	Context context;

	public DescriptionButtonPreference(Context context) {
		super(context);
		this.context = context;
	}

	public DescriptionButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DescriptionButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Kept in clickListener for later views and set on the current button immediately.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {
		clickListener = listener;
		if(layoutView != null) {
			Button button = (Button) (layoutView.findViewById(R.id.ok_button));
			if(button != null) {
				button.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * Kept in buttonEnabled and pushed to the current button if inflated.
	 */
	public void setButtonEnabled(boolean enable) {
		buttonEnabled = enable;
		if(layoutView != null) {
			Button button = (Button) (layoutView.findViewById(R.id.ok_button));
			if(button != null) {
				button.setEnabled(buttonEnabled);
			}
		}
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// convertView is ignored; a fresh default view supplies the title and summary strings.
		View view = super.getView(null, parent);

		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = factory.inflate(R.layout.settings_description_button_layout, parent, false);

		String title = "";
		TextView titleView = (TextView) (view.findViewById(android.R.id.title));
		if(titleView != null) {
			title = (String) (titleView.getText());
		}

		String summary = "";
		TextView summaryView = (TextView) (view.findViewById(android.R.id.summary));
		if(summaryView != null) {
			summary = (String) (summaryView.getText());
		}

		Button button = (Button) (layoutView.findViewById(R.id.ok_button));
		if(button != null) {
			button.setText(title);
			button.setOnClickListener(clickListener);
			button.setEnabled(buttonEnabled);
		}

		TextView descriptionView = (TextView) (layoutView.findViewById(R.id.description_text_view));
		if(descriptionView != null) {
			descriptionView.setText(summary);
		}
		// A new custom layout is inflated and returned on each call.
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
