/*
 * Builds a sliding panel with five switchable content panels: channel list, web page, program
 * list, recorded-content list and copy list, plus the tab buttons that choose among them.
 * onAttached inflates every panel and its tab host, puts them in the parent's content frame and
 * the root's action frame, then restores the saved mode through switchMode. Touch handling,
 * updateTabVisibility, setRemoveView and loadUrl all change panels by calling switchMode, which
 * sets panel visibility, tab highlighting and the action area. A static pendingUrl carries a web
 * address from saveCurrentUrl to the next web-mode switch. The window moves between normal,
 * collapsed and expanding states through setNormalWindow, collapse and showFullScreenAnimated.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.SlidingPanel;
import jp.quavirel.stationtv.util.StorageDetector;
import jp.quavirel.stationtv.common.ChannelTabHost;

public class ATSplitBar extends SlidingPanel implements View.OnTouchListener {
	/**
	 * Both -1 values are LayoutParams.MATCH_PARENT, so these params fill width and height. The
	 * instance is static, so every view given it shares one object.
	 */
	public static final LinearLayout.LayoutParams FILL_PARAMS = new LinearLayout.LayoutParams(-1, -1);
	private ATSplitProgramListView programListView;
	private ATSplitRecContentListView recContentListView;
	/**
	 * Current panel: 0 channel list, 1 web, 2 program list, 3 recorded content, 4 copy list,
	 * matching the buttons in onTouchUp. Only switchMode's cases assign it after onAttached resets
	 * it to 0.
	 */
	private int mode;
	private Context context;
	private ATSlidWebView webPanel;
	private WebToolbar slidController;
	private ATSplitCopyContentListView copyContentListView;
	private ATSplitCopyContentListTabHost copyContentListTabHost;
	/**
	 * When true, switchMode makes every panel and tab host invisible whatever the mode. It is
	 * changed through setRemoveView.
	 */
	private boolean removeViewFlag;
	private ChannelTabHost channelListTabHost;  // Channel List Tab Host
	/**
	 * At 0, switchMode writes the mode to preferences. At 1, onAttached turns a restored channel
	 * or program mode into the recorded list.
	 */
	private int launchMode = 0;
	/**
	 * Set by collapse in portrait. setNormalWindow reads it to decide whether to show the action
	 * bar and base view again, then clears it.
	 */
	private boolean fullScreen = false;

	/**
	 * With pendingUrl null, the next web switch keeps the web view's current page or loads the
	 * start address instead of a saved one.
	 */
	public static void clearPendingUrl() {
		pendingUrl = null;
	}

	/**
	 * Static, so it is shared by all instances and survives re-creation of the bar. Null means
	 * nothing is saved; a non-null empty string is consumed by switchMode without loading
	 * anything.
	 */
	private static String pendingUrl;
	/**
	 * isExpanded compares against the literal 2, which equals EXPANDING.
	 */
	private int windowState = NORMAL;
	private final static int NORMAL     = 1;
	private final static int COLLAPSE   = 0;
	private final static int EXPANDING  = 2;

	/**
	 * Empties the content frame that onAttached filled and destroys the web view. With webPanel
	 * null, loadWebAddress does nothing until onAttached runs again.
	 */
	@Override
	public void release() {
		// getParent returns null once the bar is detached, hence the check before looking up the
		// content frame.
		LinearLayout parent = ((LinearLayout)getParent());
		if (parent != null) {
			FrameLayout content = (FrameLayout)parent.findViewById(R.id.content);
			if (content != null) {
				content.removeAllViews();
			}
		}

		if (webPanel != null) {
			webPanel.destroyWebView();
			webPanel = null;
		}
	}

	/**
	 * stateTab 2 leaves only the web and copy tabs, stateTab 1 leaves only the web and record
	 * tabs, and any other value shows every tab and refreshes the recorded list. If the current
	 * mode's tab was just hidden, it moves to the remaining list tab. For example, stateTab 1
	 * while mode is 2 hides the program tab, so switchMode(3, true) selects the recorded list. Web
	 * mode stays put because its tab is never hidden.
	 */
	public void updateTabVisibility(int stateTab) {
		ImageButton channelButton;
		FrameLayout channelButtonTabBaseLayout;
		if (stateTab == 2) {
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonchannellist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonprogramlist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonrecordlist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonchannellist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonprogramlist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonrecordlist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if (mode == 0 || mode == 2 || mode == 3) {	//if not Web or Copylist List
				switchMode(4, true);
			}
		} else if (stateTab == 1) {
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonchannellist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonprogramlist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttoncopylist))) != null) {
				channelButton.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonchannellist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonprogramlist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttoncopylist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.GONE);
			}
			if (mode == 0 || mode == 2 || mode == 4) {	//if not Web or ReList
				switchMode(3, true);
			}
		} else {
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonchannellist))) != null) {
				channelButton.setVisibility(View.VISIBLE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonprogramlist))) != null) {
				channelButton.setVisibility(View.VISIBLE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttonrecordlist))) != null) {
				channelButton.setVisibility(View.VISIBLE);
			}
			if ((channelButton = ((ImageButton)findViewById(R.id.buttoncopylist))) != null) {
				channelButton.setVisibility(View.VISIBLE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonchannellist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.VISIBLE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonprogramlist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.VISIBLE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttoncopylist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.VISIBLE);
			}
			if ((channelButtonTabBaseLayout = (FrameLayout)findViewById(R.id.buttonrecordlist_tab_base)) != null) {
				channelButtonTabBaseLayout.setVisibility(View.VISIBLE);
			}
			// Only the all-tabs branch refreshes recorded content. The restricted branches rely on
			// switchMode changing the panel instead.
			refreshRecContent();
		}
	}

	/**
	 * Highlights the tab for _mode, shows its panel and sets the action area's visibility. It
	 * saves _mode to preferences when launchMode is 0 and, in web mode with isLoad set, loads a
	 * page. The panels and tab hosts are dereferenced without null checks, so this must not run
	 * before onAttached has built them.
	 */
	public void switchMode(int _mode, boolean isLoad) {
		ImageButton channelListButton;
		ImageButton webButton;
		ImageButton programButton;
		ImageButton recordButton;
		ImageButton copyButton;

		TextView channelListButtonText;
		ImageView channelListButtonImage;
		TextView webButtonText;
		ImageView webButtonImage;
		TextView programButtonText;
		ImageView programButtonImage;
		TextView recordButtonText;
		ImageView recordButtonImage;
		TextView copyButtonText;
		ImageView copyButtonImage;

		channelListButton = (ImageButton)findViewById(R.id.buttonchannellist);
		webButton = (ImageButton)findViewById(R.id.buttonweb);
		programButton = (ImageButton)findViewById(R.id.buttonprogramlist);
		recordButton = (ImageButton)findViewById(R.id.buttonrecordlist);
		copyButton = (ImageButton)findViewById(R.id.buttoncopylist);

		channelListButtonText = (TextView)findViewById(R.id.buttonchannellist_tab_textview);
		channelListButtonImage = (ImageView)findViewById(R.id.buttonchannellist_tab_imageview);
		webButtonText = (TextView)findViewById(R.id.buttonweb_tab_textview);
		webButtonImage = (ImageView)findViewById(R.id.buttonweb_tab_imageview);
		programButtonText = (TextView)findViewById(R.id.buttonprogramlist_tab_textview);
		programButtonImage = (ImageView)findViewById(R.id.buttonprogramlist_tab_imageview);
		recordButtonText = (TextView)findViewById(R.id.buttonrecordlist_tab_textview);
		recordButtonImage = (ImageView)findViewById(R.id.buttonrecordlist_tab_imageview);
		copyButtonText = (TextView)findViewById(R.id.buttoncopylist_tab_textview);
		copyButtonImage = (ImageView)findViewById(R.id.buttoncopylist_tab_imageview);

		// No null check here, so the bar must be attached under a LinearLayout that contains the
		// content frame.
		LinearLayout slidLayout = (LinearLayout)getParent();
		FrameLayout contentLayout = (FrameLayout)slidLayout.findViewById(R.id.content);

		// The action frame is looked up from the root view because the tab hosts and web toolbar
		// live outside this bar.
		FrameLayout actionLayout = (FrameLayout) getRootView().findViewById(R.id.action_key_linearlayout);
		boolean show = true;

		// An unknown _mode changes no tab images and leaves the mode field as it was. Its raw
		// value is still written to preferences below, so the next onAttached restores it the
		// same way.
		switch (_mode) {
		case 0:
			// Both tab hosts are re-added in case an earlier web-mode switch removed them. The
			// getParent test prevents adding a view that already has a parent, which Android
			// rejects with an exception.
			if (channelListTabHost.getParent() == null) {
				actionLayout.addView(channelListTabHost);
			}
			if (copyContentListTabHost.getParent() == null) {
				actionLayout.addView(copyContentListTabHost);
			}
			if (channelListButton != null) {
				channelListButton.setImageResource(R.drawable.btn_ch_sel);
			}
			if (webButton != null) {
				webButton.setImageResource(R.drawable.btn_web_nml);
			}
			if (programButton != null) {
				programButton.setImageResource(R.drawable.btn_list_nml);
			}
			if (recordButton != null) {
				recordButton.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (copyButton != null) {
				copyButton.setImageResource(R.drawable.btn_copyprog_nml);
			}

			if (channelListButtonImage != null) {
				channelListButtonImage.setImageResource(R.drawable.btn_ch_sel);
			}
			if (channelListButtonText != null) {
				channelListButtonText.setTextColor(getResources().getColor(R.color.highlightblue));
			}
			if (webButtonImage != null) {
				webButtonImage.setImageResource(R.drawable.btn_web_nml);
			}
			if (webButtonText != null) {
				webButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (programButtonImage != null) {
				programButtonImage.setImageResource(R.drawable.btn_list_nml);
			}
			if (programButtonText != null) {
				programButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (recordButtonImage != null) {
				recordButtonImage.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (recordButtonText != null) {
				recordButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (copyButtonImage != null) {
				copyButtonImage.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (copyButtonText != null) {
				copyButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			// In channel mode the action area's visibility follows DeviceConfig.isModelOne().
			show = DeviceConfig.isModelOne();
			mode = 0;
			break;
		case 1:
			// Web mode takes both tab hosts out of the action frame and leaves only slidController
			// there. show stays true, so the toolbar area is visible in portrait.
			if (channelListTabHost.getParent() != null) {
				actionLayout.removeView(channelListTabHost);
			}
			if (copyContentListTabHost.getParent() != null) {
				actionLayout.removeView(copyContentListTabHost);
			}
			if (channelListButton != null) {
				channelListButton.setImageResource(R.drawable.btn_ch_nml);
			}
			if (webButton != null) {
				webButton.setImageResource(R.drawable.btn_web_sel);
			}
			if (programButton != null) {
				programButton.setImageResource(R.drawable.btn_list_nml);
			}
			if (recordButton != null) {
				recordButton.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (copyButton != null) {
				copyButton.setImageResource(R.drawable.btn_copyprog_nml);
			}

			if (channelListButtonImage != null) {
				channelListButtonImage.setImageResource(R.drawable.btn_ch_nml);
			}
			if (channelListButtonText != null) {
				channelListButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (webButtonImage != null) {
				webButtonImage.setImageResource(R.drawable.btn_web_sel);
			}
			if (webButtonText != null) {
				webButtonText.setTextColor(getResources().getColor(R.color.highlightblue));
			}
			if (programButtonImage != null) {
				programButtonImage.setImageResource(R.drawable.btn_list_nml);
			}
			if (programButtonText != null) {
				programButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (recordButtonImage != null) {
				recordButtonImage.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (recordButtonText != null) {
				recordButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (copyButtonImage != null) {
				copyButtonImage.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (copyButtonText != null) {
				copyButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}

			mode = 1;
			break;
		case 2:
			if (channelListTabHost.getParent() == null) {
				actionLayout.addView(channelListTabHost);
			}
			if (copyContentListTabHost.getParent() == null) {
				actionLayout.addView(copyContentListTabHost);
			}
			if (programButton != null) {
				programButton.setImageResource(R.drawable.btn_list_sel);
			}
			if (webButton != null) {
				webButton.setImageResource(R.drawable.btn_web_nml);
			}
			if (channelListButton != null) {
				channelListButton.setImageResource(R.drawable.btn_ch_nml);
			}
			if (recordButton != null) {
				recordButton.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (copyButton != null) {
				copyButton.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (channelListButtonImage != null) {
				channelListButtonImage.setImageResource(R.drawable.btn_ch_nml);
			}
			if (channelListButtonText != null) {
				channelListButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (webButtonImage != null) {
				webButtonImage.setImageResource(R.drawable.btn_web_nml);
			}
			if (webButtonText != null) {
				webButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (programButtonImage != null) {
				programButtonImage.setImageResource(R.drawable.btn_list_sel);
			}
			if (programButtonText != null) {
				programButtonText.setTextColor(getResources().getColor(R.color.highlightblue));
			}
			if (recordButtonImage != null) {
				recordButtonImage.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (recordButtonText != null) {
				recordButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (copyButtonImage != null) {
				copyButtonImage.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (copyButtonText != null) {
				copyButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}

			mode = 2;
			// The program list has no tab host of its own, so the action area is hidden.
			show = false;
			break;
		case 3:
			if (channelListTabHost.getParent() == null) {
				actionLayout.addView(channelListTabHost);
			}
			if (copyContentListTabHost.getParent() == null) {
				actionLayout.addView(copyContentListTabHost);
			}
			if (recordButton != null) {
				recordButton.setImageResource(R.drawable.btn_reclist_sel);
			}
			if (copyButton != null) {
				copyButton.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (channelListButton != null) {
				channelListButton.setImageResource(R.drawable.btn_ch_nml);
			}
			if (webButton != null) {
				webButton.setImageResource(R.drawable.btn_web_nml);
			}
			if (programButton != null) {
				programButton.setImageResource(R.drawable.btn_list_nml);
			}
			if (channelListButtonImage != null) {
				channelListButtonImage.setImageResource(R.drawable.btn_ch_nml);
			}
			if (channelListButtonText != null) {
				channelListButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (webButtonImage != null) {
				webButtonImage.setImageResource(R.drawable.btn_web_nml);
			}
			if (webButtonText != null) {
				webButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (programButtonImage != null) {
				programButtonImage.setImageResource(R.drawable.btn_list_nml);
			}
			if (programButtonText != null) {
				programButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (recordButtonImage != null) {
				recordButtonImage.setImageResource(R.drawable.btn_reclist_sel);
			}
			if (recordButtonText != null) {
				recordButtonText.setTextColor(getResources().getColor(R.color.highlightblue));
			}
			if (copyButtonImage != null) {
				copyButtonImage.setImageResource(R.drawable.btn_copyprog_nml);
			}
			if (copyButtonText != null) {
				copyButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}

			mode = 3;
			show = false;
			break;
		case 4:
			if (channelListTabHost.getParent() == null) {
				actionLayout.addView(channelListTabHost);
			}
			if (copyContentListTabHost.getParent() == null) {
				actionLayout.addView(copyContentListTabHost);
			}
			if (recordButton != null) {
				recordButton.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (copyButton != null) {
				copyButton.setImageResource(R.drawable.btn_copyprog_sel);
			}
			if (channelListButton != null) {
				channelListButton.setImageResource(R.drawable.btn_ch_nml);
			}
			if (webButton != null) {
				webButton.setImageResource(R.drawable.btn_web_nml);
			}
			if (programButton != null) {
				programButton.setImageResource(R.drawable.btn_list_nml);
			}
			if (channelListButtonImage != null) {
				channelListButtonImage.setImageResource(R.drawable.btn_ch_nml);
			}
			if (channelListButtonText != null) {
				channelListButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (webButtonImage != null) {
				webButtonImage.setImageResource(R.drawable.btn_web_nml);
			}
			if (webButtonText != null) {
				webButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (programButtonImage != null) {
				programButtonImage.setImageResource(R.drawable.btn_list_nml);
			}
			if (programButtonText != null) {
				programButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (recordButtonImage != null) {
				recordButtonImage.setImageResource(R.drawable.btn_reclist_nml);
			}
			if (recordButtonText != null) {
				recordButtonText.setTextColor(getResources().getColor(R.color.splitbar_normal_text_color));
			}
			if (copyButtonImage != null) {
				copyButtonImage.setImageResource(R.drawable.btn_copyprog_sel);
			}
			if (copyButtonText != null) {
				copyButtonText.setTextColor(getResources().getColor(R.color.highlightblue));
			}

			// The copy list shows its action area only when external storage is found.
			// setCopyListVisible applies the same flag to the tab host and blank spacer; its mode
			// == 4 test holds because mode was set just above.
			show = StorageDetector.findExternalStorage() != null;

			mode = 4;

			setCopyListVisible(show);
			break;
		default:
			show = true;
			break;
		}

		// List panels become INVISIBLE rather than GONE, keeping their place in the content frame.
		// The tab hosts and toolbar become GONE so they free the shared action frame, and only the
		// current mode's control stays visible.
		if (removeViewFlag == false) {
			channelListView.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
			recContentListView.setVisibility(mode == 3 ? View.VISIBLE : View.INVISIBLE);
			copyContentListView.setVisibility(mode == 4 ? View.VISIBLE : View.INVISIBLE);
			programListView.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
			webPanel.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);

			channelListTabHost.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
			slidController.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
			copyContentListTabHost.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
		} else {
			channelListView.setVisibility(View.INVISIBLE);
			recContentListView.setVisibility(View.INVISIBLE);
			copyContentListView.setVisibility(View.INVISIBLE);
			programListView.setVisibility(View.INVISIBLE);
			webPanel.setVisibility(View.INVISIBLE);

			channelListTabHost.setVisibility(View.INVISIBLE);
			slidController.setVisibility(View.INVISIBLE);
			copyContentListTabHost.setVisibility(View.INVISIBLE);
		}

		// Landscape always hides the action area, whatever show holds.
		if (ScreenUtils.isLandscape(context)) {
			actionLayout.setVisibility(View.GONE);
		} else {
			actionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		if (launchMode == 0) {
			SharedPreferences prefs = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as a string and read back with Integer.parseInt in onAttached. A
			// non-numeric value there would throw.
			editor.putString("preference_key_slide_mode", Integer.toString(_mode));
			editor.commit();
		}

		// A saved pendingUrl wins over the web view's own page. If nothing is saved, the start
		// address loads only when the web view has no page yet. pendingUrl is cleared afterwards
		// so it is used once. For example, saveCurrentUrl stores page A, the next web switch loads
		// A, and a later switch finds null and keeps whatever page is showing.
		if (mode == 1 && isLoad) {
			if (pendingUrl != null) {
				if (!pendingUrl.isEmpty()) {
					loadWebAddress(pendingUrl);
				}
			} else {
				WebView web = (WebView)slidLayout.findViewById(R.id.webview);
				String url = null;
				if (web != null) {
					// Any exception from getUrl leaves url null, so the start address is loaded
					// instead.
					try {
						url = web.getUrl();
					} catch (Exception e) {
						//do nothing
					}
				}
				if (url == null || url.isEmpty()) {
					String startAddress = (String)context.getText(R.string.slide_web_start_address);
					if (!startAddress.isEmpty()) {
						loadWebAddress(startAddress);
					}
				}
			}

			pendingUrl = null;
		}

	}

	/**
	 * The context is kept for preferences, resources and the inflater. Child views are built
	 * later, in onAttached.
	 */
	public ATSplitBar(Context context) {
		super(context);
		this.context = context;
	}

	public ATSplitBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ATSplitBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Created in onAttached. Callers such as onChannelSwitched and switchMode dereference it, so
	 * they must not run before then.
	 */
	public ATSlidChannelBroadcastListView channelListView;

	/**
	 * Each list has a main button and a _tab button mapped to the same mode. Any other view id is
	 * ignored.
	 */
	@Override
	public void onTouchUp(View v) {
		switch (v.getId()) {
		case R.id.buttonchannellist:
		case R.id.buttonchannellist_tab:
			switchMode(0, true);
			break;
		case R.id.buttonweb:
		case R.id.buttonweb_tab:
			switchMode(1, true);
			break;
		case R.id.buttonprogramlist:
		case R.id.buttonprogramlist_tab:
			switchMode(2, true);
			break;
		case R.id.buttonrecordlist:
		case R.id.buttonrecordlist_tab:
			switchMode(3, true);
			break;
		case R.id.buttoncopylist:
		case R.id.buttoncopylist_tab:
			switchMode(4, true);
			break;
		}
	}

	/**
	 * isLoad is false so switchMode loads neither pendingUrl nor the start address. The explicit
	 * address is then loaded, and loadWebAddress clears pendingUrl.
	 */
	public void loadUrl(final String url) {
		switchMode(1, false);

		loadWebAddress(url);
	}

	/**
	 * The visibility change takes effect only in copy mode in portrait, because setCopyListVisible
	 * checks both. The list itself is refreshed in any mode once it exists.
	 */
	public void refreshCopyList(boolean isShow) {
		setCopyListVisible(isShow);
		if (copyContentListView != null) {
			copyContentListView.setSdTabVisible(isShow);
			copyContentListView.refresh();
		}
	}

	@Override
	public void onChannelSwitched() {
		channelListView.clearAndNotify();
	}

	/**
	 * Does nothing until onAttached has created webPanel. When the network is unavailable, the
	 * error page is shown instead of the address.
	 */
	public void loadWebAddress(String address) {
		if (webPanel != null) {
			// Clearing the saved address stops it from overriding this navigation at the next web
			// switch.
			pendingUrl = null;

			// When the network is unavailable the address is swapped for the error page. Both
			// branches then call navigateTo.
			if (!ATSlidWebView.isNetworkAvailable(context)) {
				address = (String)context.getText(R.string.slide_web_error_address);

				webPanel.navigateTo(address);
			} else {
				webPanel.navigateTo(address);
			}
		}
	}

	public void bindCopyTabHost() {
		// Dereferences the tab host without a check, so it needs onAttached to have run.
		copyContentListTabHost.showSdcardPermissionDialog(context);
	}

	@Override
	public void onAttached() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		webPanel = (ATSlidWebView) inflater.inflate(R.layout.view_screen_panel_web_at, null);
		webPanel.setupWebView();

		slidController = new WebToolbar(context);
		slidController.setupLayout(1, (WebView)webPanel.findViewById(R.id.webview),
				ScreenUtils.getTouchTargetSize(context),
				(ProgressBar)webPanel.findViewById(R.id.webview_progressBar), this);
		((WebView)webPanel.findViewById(R.id.webview)).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		recContentListView = (ATSplitRecContentListView) inflater.inflate(R.layout.view_screen_panel_content_list, null);
		recContentListView.loadData();

		copyContentListView = (ATSplitCopyContentListView) inflater.inflate(R.layout.view_screen_panel_copy_list, null);
		copyContentListView.loadData();

		copyContentListTabHost = (ATSplitCopyContentListTabHost) inflater.inflate(R.layout.view_screen_panel_copy_list_tab, null);
		copyContentListTabHost.setup();
		copyContentListTabHost.setViewPager(copyContentListView.getViewPager());
		copyContentListView.setTabHost(copyContentListTabHost);

		channelListView = (ATSlidChannelBroadcastListView) inflater.inflate(R.layout.slidchannellistview_at, null);
		channelListView.init();

		channelListTabHost = (ChannelTabHost) inflater.inflate(R.layout.slidchannellistview_tab_at, null);
		channelListTabHost.setup();
		channelListTabHost.setViewPager(channelListView.getViewPager());
		channelListView.setTabHost(channelListTabHost);

		// The parent must hold the content frame and the root the action frame. Both are used
		// without null checks below.
		LinearLayout slidLayout = (LinearLayout)getParent();
		FrameLayout contentLayout = (FrameLayout)slidLayout.findViewById(R.id.content);

		FrameLayout actionLayout = (FrameLayout) getRootView().findViewById(R.id.action_key_linearlayout);

		if (DeviceConfig.isModelOne() == false) {
			channelListView.findViewById(R.id.channel_list_blank).setVisibility(View.GONE);
		}

		programListView = (ATSplitProgramListView) inflater.inflate(R.layout.view_screen_panel_program_list, null);
		programListView.loadData();

		int initMode;

		// If the stored value is outside 0 to 4, switchMode's default case keeps this 0, so the
		// channel panel is the one made visible.
		mode = 0;

		// With no stored preference the bar opens in web mode.
		initMode = 1;
		SharedPreferences prefs = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
		String initMode_str;
		initMode_str = prefs.getString("preference_key_slide_mode", null);
		if (initMode_str != null) {
			initMode = Integer.parseInt(initMode_str);
		}
			// In launchMode 1 a restored channel or program mode falls back to the recorded list.
			// For example, a stored "2" becomes 3.
			if (launchMode == 1 && (initMode == 0 || initMode == 2)) {
				initMode = 3;
			}

			// FrameLayout draws children in the order they are added, so webPanel, added last, is
			// on top.
			contentLayout.addView(channelListView);
			contentLayout.addView(recContentListView);
			contentLayout.addView(copyContentListView);
			contentLayout.addView(programListView);
			contentLayout.addView(webPanel);

			// All three action controls are added here. A web-mode switch then takes both tab
			// hosts out again.
			actionLayout.addView(channelListTabHost);
			actionLayout.addView(slidController);
			actionLayout.addView(copyContentListTabHost);

		// Runs after the adds because switchMode checks each tab host's parent and sets visibility
		// on views that must already be placed.
		switchMode(initMode, true);
		fullScreen = false;
	}

	@Override
	public void onInitialized() {
		ImageButton channelListButton;
		ImageButton webButton;
		ImageButton programButton;
		ImageButton recordButton;
		ImageButton copyButton;

		channelListButton = ((ImageButton) findViewById(R.id.buttonchannellist));
		if (channelListButton != null) {
			channelListButton.setOnTouchListener(this);
		}

		webButton = ((ImageButton) findViewById(R.id.buttonweb));
		if (webButton != null) {
			webButton.setOnTouchListener(this);
		}

		programButton = ((ImageButton) findViewById(R.id.buttonprogramlist));
		if (programButton != null) {
			programButton.setOnTouchListener(this);
		}

		recordButton = ((ImageButton) findViewById(R.id.buttonrecordlist));
		if (recordButton != null) {
			recordButton.setOnTouchListener(this);
		}

		copyButton = ((ImageButton) findViewById(R.id.buttoncopylist));
		if (copyButton != null) {
			copyButton.setOnTouchListener(this);
		}

		Button channelListButtonTab = ((Button) findViewById(R.id.buttonchannellist_tab));
		if (channelListButtonTab != null) {
			channelListButtonTab.setOnTouchListener(this);
		}

		Button webButtonTab = ((Button) findViewById(R.id.buttonweb_tab));
		if (webButtonTab != null) {
			webButtonTab.setOnTouchListener(this);
		}

		Button programButtonTab = ((Button) findViewById(R.id.buttonprogramlist_tab));
		if (programButtonTab != null) {
			programButtonTab.setOnTouchListener(this);
		}

		Button recordButtonTab = ((Button) findViewById(R.id.buttonrecordlist_tab));
		if (recordButtonTab != null) {
			recordButtonTab.setOnTouchListener(this);
		}

		Button copyButtonTab = ((Button) findViewById(R.id.buttoncopylist_tab));
		if (copyButtonTab != null) {
			copyButtonTab.setOnTouchListener(this);
		}
	}

	public void saveCurrentUrl() {
		// Copies the web view's current URL into the static pendingUrl so a later web switch,
		// possibly on a new instance, reloads it. If the bar or web view is missing, pendingUrl is
		// left as it was.
		LinearLayout slidLayout = (LinearLayout)getParent();
		if (slidLayout != null) {
			WebView web = (WebView)slidLayout.findViewById(R.id.webview);
			if (web != null) {
				try {
					pendingUrl = web.getUrl();
				} catch (Exception e) {
					//do nothing
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		resetWindow();
		if (slidController != null) {
			slidController.showFullScreenButton();
		}
	}

	/**
	 * In portrait it hides the action bar and base view and marks fullScreen. In landscape
	 * fullScreen is left unchanged. The parent moves to y 0 and the blank spacer shrinks to zero
	 * minimum height, then the bar itself is hidden.
	 */
	public void collapse() {
		windowState = COLLAPSE;
		LinearLayout linearLayout = ((LinearLayout)getParent());
		RelativeLayout blank = (RelativeLayout) linearLayout.findViewById(R.id.blank);
		if (ScreenUtils.isLandscape(context) == false) {
			fullScreen = true;

			if (actionBar != null) {
				actionBar.hide();
			}
			if (baseView != null) {
				baseView.setVisibility(View.GONE);
			}
		}
		linearLayout.setY(0);
		blank.setMinimumHeight(0);
		linearLayout.updateViewLayout(blank, PANEL_PARAMS);

		setVisibility(View.GONE);
		if (slidController != null) {
			slidController.setFullScreen(fullScreen);
		}
	}

	public void resetWindow() {
		setNormalWindow(false);
	}

	/**
	 * Landscape always reports false, even if fullScreen is still set.
	 */
	public boolean isFullScreen() {
		return !ScreenUtils.isLandscape(context) ? fullScreen : false;
	}

	/**
	 * Places the parent at screen height plus the default size, then animates it from its old
	 * position. The animation's start offset, f1 - i, is relative to the new Y. For example, with
	 * f1 0, a screen of 1920 and a default of 100, i is 2020 and the slide runs from -2020 to 0,
	 * so the parent appears to move from y 0 down to 2020 over 300 ms. fillAfter keeps the final
	 * frame, and windowState EXPANDING makes isExpanded return true meanwhile.
	 */
	public void showFullScreenAnimated() {
		windowState = EXPANDING;
		LinearLayout slidLayout = ((LinearLayout)getParent());
		RelativeLayout blank = (RelativeLayout)slidLayout.findViewById(R.id.blank);
		int i = getScreenHeight() + ScreenUtils.getDefaultSizePx(context);
		float f1 = slidLayout.getY();
		slidLayout.setY(i);
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, f1 - (float)i, 0.0F);
		translateanimation.setDuration(300L);
		translateanimation.setFillAfter(true);
		translateanimation.setAnimationListener(new SplitBarAnimationListener(this, blank, i, slidLayout));
		slidLayout.startAnimation(translateanimation);
	}

	@Override
	public boolean isExpanded() {
		if(windowState == 2) {
			return true;
		}
		return super.isExpanded();
	}

	public void refreshRecContent() {
		if (recContentListView != null) {
			recContentListView.refresh();
		}
	}

	/**
	 * Clears the channel list first via onChannelSwitched, which needs channelListView, then
	 * refreshes the program list if it exists.
	 */
	public void refreshProgramList() {
		onChannelSwitched();
		if (programListView != null) {
			programListView.refresh();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After rotating to portrait in channel mode without isModelOne, the action area is hidden
		// again, matching what switchMode chose for that case.
		if (mode == 0 && !DeviceConfig.isModelOne()) {
			if (!ScreenUtils.isLandscape(context)) {
				FrameLayout actionLayout = (FrameLayout) getRootView().findViewById(R.id.action_key_linearlayout);
				actionLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v, event);
	}

	/**
	 * Does nothing before onAttached creates the tab host.
	 */
	public void setCurrentBroadcast(int audioStreamType) {
		if (channelListTabHost != null) {
			channelListTabHost.setCurrentBroadcast(audioStreamType);
		}
	}

	/**
	 * Does nothing before onAttached creates the copy tab host.
	 */
	public void setCurrentCopyTab(int copyType) {
		if (copyContentListTabHost != null) {
			copyContentListTabHost.setCurrentTab(copyType);
		}
	}

	/**
	 * The action bar and base view come back only if a portrait collapse hid them, then fullScreen
	 * is cleared. The parent moves to screen height, optionally sliding from its old position. The
	 * blank spacer gets the screen height as its minimum, undoing collapse's zero.
	 */
	public void setNormalWindow(boolean showAnim) {
		windowState = NORMAL;
		LinearLayout linearLayout = ((LinearLayout)getParent());
		RelativeLayout blank = (RelativeLayout) linearLayout.findViewById(R.id.blank);
		if (ScreenUtils.isLandscape(context) == false) {
			if (fullScreen) {
				if (actionBar != null) {
					actionBar.show();
				}
				if (baseView != null) {
					baseView.setVisibility(View.VISIBLE);
				}
			}
		}
		fullScreen = false;

		setVisibility(View.VISIBLE);
		int height = getScreenHeight();
		float position = linearLayout.getY();
		linearLayout.setY(height);
		if (showAnim) {
			linearLayout.startAnimation(createSlideAnimation(position - height));
		}
		blank.setMinimumHeight(getScreenHeight());
		linearLayout.updateViewLayout(blank, PANEL_PARAMS);

		if (slidController != null) {
			slidController.setFullScreen(fullScreen);
		}
	}

	/**
	 * Acts only on a real change. It reapplies the current mode with isLoad false, so visibility
	 * updates without loading a page. With launchMode 0 the same mode is written to preferences
	 * again.
	 */
	public void setRemoveView(boolean removable) {
		if (removeViewFlag != removable) {
			removeViewFlag = removable;
			switchMode(mode, false);
		}
	}

	/**
	 * Changes nothing unless the copy list is showing in portrait. Then the tab host, action area
	 * and copy_list_blank spacer are shown or hidden together.
	 */
	private void setCopyListVisible(boolean loaded) {
		View rootView = getRootView();
		if (rootView != null) {
			FrameLayout actionLayout = (FrameLayout) rootView.findViewById(R.id.action_key_linearlayout);
			View blank = (View) rootView.findViewById(R.id.copy_list_blank);
			if (mode == 4 && !ScreenUtils.isLandscape(context)) {
				if (loaded) {
					if (copyContentListTabHost != null) {
						copyContentListTabHost.setVisibility(View.VISIBLE);
					}
					if (actionLayout != null) {
						actionLayout.setVisibility(View.VISIBLE);
					}
					if (blank != null) {
						blank.setVisibility(View.VISIBLE);
					}
				} else {
					if (copyContentListTabHost != null) {
						copyContentListTabHost.setVisibility(View.GONE);
					}
					if (actionLayout != null) {
						actionLayout.setVisibility(View.GONE);
					}
					if (blank != null) {
						blank.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
