/*
 * A two-tab host for the copy screen, with one tab for internal storage and one for the SD card.
 * Calling setup() builds both tabs from parallel tag and label arrays and restyles their titles. A
 * nested dialog fragment asks the user to grant SD card access. Confirming stops a station search
 * when DeviceConfig is enabled, marks AppState as refreshing and opens the system document-tree
 * picker. Cancelling or pressing Back sets the owning screen's copy tab back to index 0. The
 * ViewPager passed in is only stored here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class ATSplitCopyContentListTabHost extends TabHost {
	/**
	 * Indexed in parallel with TAB_LABEL_IDS, so index 0 is always the internal tab and index 1
	 * the SD tab; the two arrays must stay the same length.
	 */
	private static final String[] TAB_TAGS = {
		"TAB_INTERNAL",
		"TAB_SD"
	};
	private static final int[] TAB_LABEL_IDS = {
		R.string.label_copy_internal,
		R.string.label_copy_sd
	};
	
	/**
	 * Filled by initTabs in array order, which fixes the widget child order that styleTabTitle
	 * indexes into.
	 */
	TabHost.TabSpec[] tabSpecs = {null, null};
	ViewPager viewPager = null;
	
	Context context;
	
	public ATSplitCopyContentListTabHost(Context context) {
		super(context);
		this.context = context;
	}

	public ATSplitCopyContentListTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Takes the tag and label from the same index and shows the existing child view with
	 * contentViewId as the tab body, so that view must already be inside this host's layout.
	 */
	private TabHost.TabSpec createTabSpec(int tabIndex, int contentViewId) {
		final TabHost.TabSpec tabSpec = newTabSpec(TAB_TAGS[tabIndex]);		
		tabSpec.setIndicator(getResources().getText(TAB_LABEL_IDS[tabIndex]));
		tabSpec.setContent(contentViewId);
		
		return tabSpec;
	}
	
	/**
	 * Must run after super.setup(), because TabHost rejects addTab until setup has created its
	 * widget and content frame.
	 */
	protected void initTabs() {
		tabSpecs[0] = createTabSpec(0, R.id.copy_list_internal);
		
		tabSpecs[1] = createTabSpec(1, R.id.copy_list_sd);
		
		for (int i = 0; i < tabSpecs.length; i++) {
			addTab(tabSpecs[i]);
		}

		styleTabTitle(0, Color.WHITE);
		
		styleTabTitle(1, Color.WHITE);
	}	
	
	protected void styleTabTitle(int index, int color) {
	    // Assumes the tab indicator uses the platform title TextView; if it does not, textView is
	    // null and the next line throws.
	    final TextView textView = (TextView)getTabWidget().getChildAt(index).findViewById(android.R.id.title);
	    textView.setTextColor(color);
	    textView.setTextSize(16);
	}	

	/**
	 * Uses the parameter, not the context field, and silently shows nothing unless it is an
	 * Activity.
	 */
	public void showSdcardPermissionDialog(Context context) {
		if (context instanceof Activity) {
			final FragmentManager fm = ((Activity)context).getFragmentManager();
			final SdcardPermissionDialog dialog = new SdcardPermissionDialog();
			dialog.show(fm, "StationTV");
		}
	}
	
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	@Override
	public void setup() {
		// Base setup has to come first so that initTabs can add tabs.
		super.setup();
		initTabs();
		
		setOnTabChangedListener(new CopyTabChangeListener(this));
	}
	
	/**
	 * SDカードのアクセス許可ダイアログクラス
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static final class SdcardPermissionDialog extends DialogFragment 
	    							implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {	
		/**
		 * The dialog is built here rather than in a constructor so that the fragment framework can
		 * recreate it. The Back key is routed through onKey.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final LayoutInflater factory = LayoutInflater.from(getActivity());
			
			final View view = factory.inflate(R.layout.view_sdcard_permission, null);

			final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_sdcard_permission)
				.setView(view)
				.setPositiveButton(R.string.label_setting_title, this)
				.setNegativeButton(R.string.label_general_cancel, this)			
				.create();
			
		    // Touching outside cannot dismiss the dialog, so the user must leave through a button
		    // or Back, and each of these resets or advances the tab state.
		    dlg.setCanceledOnTouchOutside(false);

		    dlg.setOnKeyListener(this);
		    
		    return dlg;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Anything other than the positive button, including the negative one, is treated as a
			// cancel.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				dismiss();
				
				if (DeviceConfig.isEnabled()) {
					StationSettings.stopSearch((Messenger)null);
				}
				
				AppState.setRefreshing(true);
				
				// さらにパーミッション表示
				final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				// Persistable grant lets the chosen tree URI stay usable after the activity result
				// is handled.
				intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
				
				// The result comes back to the hosting activity under request code 2, not to this
				// fragment.
				getActivity().startActivityForResult(intent, 2);
			} else {
				dismiss();
				
				// 内部タブへ遷移
				resetTab();				
			}
		}
		
		/**
		 * コピーのタブを先頭に戻す
		 */
		private void resetTab() {
			final Activity activity = getActivity();
			// The tab reset only happens inside ATScreenActivity; under any other host, cancelling
			// just dismisses the dialog.
			if (activity != null && activity instanceof ATScreenActivity) {
				((ATScreenActivity)activity).setCurrentCopyTab(0);
			}			
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				dismiss();
				
				// 内部タブへ遷移
				resetTab();							
			}
			// Returns true for every key, so all key events are consumed while the dialog shows,
			// not only Back.
			return true;
		}
	}
}
