/*
 * Shows the results of a broadcast program search as a list and lets the user check several
 * programs for reservation. initialize must run before anything else: it inflates the list, the
 * empty view and the loading dialog, and wires the date, genre, broadcast and keyword controls it
 * finds in the given action-bar view. startSearch shows the loading dialog and starts a
 * SearchRunnable thread. runSearch turns the broadcast type into transport stream IDs, then into
 * channel IDs through findChannelIds, then into event rows through queryEvents, sorts them and
 * posts the list to resultHandler. Checked rows drive updateSelectionSummary, and the reservation
 * progress and result dialogs go through showReserveProgress, incrementReserveProgress and
 * showReservationResult.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.HardDiskInfoController;
import jp.quavirel.stationtv.common.MultiChoiceCustomViewListener;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenUtils;

@SuppressWarnings("deprecation")
public class ProgramSearchResultView extends RelativeLayout implements MultiChoiceCustomViewListener, CustomViewCallback {
	Context context;
	/**
	 * Date spinner position to day offset: position 0 is -1 (no date limit), and positions 1 to 8
	 * are days 0 to 7, as read by queryEvents. setDateSelection searches this table to turn a day
	 * value back into a position.
	 */
	final static int spinnerValues[] = { -1, 0, 1, 2, 3, 4, 5, 6, 7 };
	final static private LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	/**
	 * Keys are genre group numbers and values are group names. findGenreCodes widens each key into
	 * a block of 16 codes.
	 */
	final static private Map genreGroupNames = new GenreMap();
	/**
	 * Keys are full genre codes as stored in genre1, and values are their names. findGenreCodes
	 * adds a matching key unchanged.
	 */
	final static private Map genreNames = new GenreCodeMap();
	/**
	 * -1 means no genre filter. Spinner position is this value plus one.
	 */
	int genreSelection = -1;
	int broadcastSelection = -1;
	String keyword = null;
	int dateSelection = 0;
	private Spinner dateSpinner = null;
	private Spinner genreSpinner = null;
	private Spinner broadcastSpinner = null;
	private View actionBarView = null;
	AutoCompleteTextView keywordInput = null;
	MultiChoiceListView multiChoiceList = null;
	private Button reserveButton = null;
	private HardDiskInfoController resultListener = null;
	Drawable seekIcon = null;
	ImageView clearButton = null;
	EditText tempEditText = null;
	ProgressDialog reserveProgressDialog = null;
	boolean pendingFlag = false;
	private boolean selectingAll = false;
	/**
	 * Set by canReserve when a reservation check fails. The shown code only ever sets it to true
	 * and never clears it.
	 */
	boolean reservationFailed = false;
	View emptyView = null;

	public ProgramSearchResultView(Context context) {
		super(context);
		this.context = context;
	}

	public ProgramSearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ProgramSearchResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// 条件で絞り込む番組のインデックス
	public void setGenreSelection(int genreSelection) {
		// Spinner position 0 stands for -1 (all genres), so the stored value is shifted by one:
		// genre 3 selects position 4.
		this.genreSelection = genreSelection;
		if (genreSpinner != null) {
			genreSpinner.setSelection(this.genreSelection + 1);
		}
	}

	/**
	 * Assigned in initialize. When the inflated list is a MultiChoiceListView, the same object is
	 * also held as multiChoiceList.
	 */
	ListView resultList;
	ProgramSearchResultAdapter resultAdapter;

	/**
	 * Holds the last search thread. startSearch starts a new one only when this is null or has
	 * finished.
	 */
	private Thread searchThread = null;

	/**
	 * Maps transport stream IDs to channel IDs of the matching services through the content
	 * provider URI stored in preferences, with "channel" appended. For IDs [5, 9] the selection
	 * becomes "(transportStreamID = ? OR transportStreamID = ?) AND (serviceType = ? OR ... )"
	 * with args "5", "9", "1", "2", "161", "162", "165", "166". Returns an empty list when the
	 * input is empty, when the cursor is null or lacks the column, or after a read error.
	 */
	private List findChannelIds(List transportStreamIds) {
		String prefKey = "ContentProviderUriKey";
		SharedPreferences sharedPreferences = context.getSharedPreferences(PackageConstants.PACKAGE_NAME,
			Context.MODE_PRIVATE);
		String uriBase = sharedPreferences.getString(prefKey, null);
		uriBase += "channel";
		Uri channelUri = Uri.parse(uriBase);
		List result = new ArrayList();
		// Returning here keeps the later ") AND (" text from being appended without an opening
		// parenthesis.
		if (transportStreamIds.size() == 0) {
			return result;
		}
		String[] channelColumns = { "channelId" };
		List argsList = new ArrayList();
		String condition = "";
		for (Iterator it = transportStreamIds.iterator(); it.hasNext();) {
			int currentTransportStreamId = (Integer) it.next();
			// The first ID opens the parenthesised group, and each later ID joins it with OR.
			if (condition.length() > 0) {
				condition += " OR ";
			} else {
				condition += "(";
			}
			condition += "transportStreamID = ?";
			argsList.add(String.valueOf(currentTransportStreamId));
		}
		// Closes the transport stream group and limits rows to six fixed service type values, all
		// passed as bound arguments.
		condition += ") AND " + "(" + "serviceType = ?";
		argsList.add("1");
		condition += " OR" + " " + "serviceType = ?";
		argsList.add("2");
		condition += " OR" + " " + "serviceType = ?";
		argsList.add("161");
		condition += " OR" + " " + "serviceType = ?";
		argsList.add("162");
		condition += " OR" + " " + "serviceType = ?";
		argsList.add("165");
		condition += " OR" + " " + "serviceType = ?";
		argsList.add("166");
		condition += ")";
		Cursor cursor = context.getContentResolver().query(channelUri, channelColumns, condition,
			(String[]) argsList.toArray(new String[] {}), null);
		if (cursor != null) {
			try {
				int channelIdColumnIndex = cursor.getColumnIndex("channelId");
				// If the provider has no channelId column, an empty list is returned. The finally
				// block still closes the cursor.
				if (channelIdColumnIndex < 0) {
					return result;
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String channelId = cursor.getString(channelIdColumnIndex);
					result.add(channelId);
					cursor.moveToNext();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Builds one selection for the event table and maps each row to a ProgramSearchItem, marking
	 * items that already have a reservation. The filters are added in a fixed order because every
	 * "?" must line up with the next argsList entry: eventShare, channel table, genre, time
	 * window, channel IDs, then keyword. A provider error returns an empty list.
	 */
	private List queryEvents(boolean onlyTunerCandidates, int channelType, int genre, String keyword, int days,
		List channelIds) {
		List reservations = new ArrayList();
		// Reservations are loaded once up front, and each event row below is matched against this
		// list.
		ReservationQueries.loadReservationList(context, reservations, 1);
		String prefKey = "ContentProviderUriKey";
		SharedPreferences sharedPreferences = context.getSharedPreferences(PackageConstants.PACKAGE_NAME,
			Context.MODE_PRIVATE);
		String uriBase = sharedPreferences.getString(prefKey, null);
		uriBase += "event";
		Uri eventUri = Uri.parse(uriBase);
		List result = new ArrayList();
		String condition = "eventShare = ?";
		List argsList = new ArrayList();
		// runSearch always passes false, so its searches select rows with eventShare 0.
		if (onlyTunerCandidates) {
			argsList.add("1");
		} else {
			argsList.add("0");
		}
		// 0, 1 and 2 choose the TR, BS and CS channel tables through a LIKE pattern. -1 adds no
		// table filter.
		if (channelType != -1) {
			String channelTableCondition = "";
			switch (channelType) {
			case 0:
				channelTableCondition = "%TR%";
				break;
			case 1:
				channelTableCondition = "%BS%";
				break;
			case 2:
				channelTableCondition = "%CS%";
				break;
			}
			condition += " AND channelTableID LIKE ?";
			argsList.add(channelTableCondition);
		}
		switch (genre) {
		// Genre 12 takes every genre1 from 240 upward instead of a 16-code block.
		case 12:
			condition += " AND genre1 >= ?";
			argsList.add("240");
			break;
		default:
			// Each genre owns a block of 16 codes: genre 3 gives 48 <= genre1 < 64. A negative
			// genre adds no condition.
			if (genre >= 0) {
				condition += " AND genre1 >= ?";
				argsList.add((genre << 4) + "");
				condition += " AND genre1 < ?";
				argsList.add(((genre + 1) << 4) + "");
			}
			break;
		}
		// All times are Unix seconds, and day edges follow JST midnight. Day 0 keeps programs
		// still running or upcoming that start before the next JST midnight. With now = 100000,
		// the shifted value is 132400; removing 132400 % 86400 gives 86400, adding a day gives
		// 172800, and removing the 32400 shift gives a bound of 140400.
		if (days == 0) {
			// The OR on scheduledEndTime keeps a program that started earlier but is still on air.
			condition += " AND (scheduledStartTime >= ? OR scheduledEndTime > ?) AND scheduledStartTime < ? ";
			long now = System.currentTimeMillis() / 1000;
			argsList.add(String.valueOf(now));
			argsList.add(String.valueOf(now));
			now += 32400; // JST(UTC+9)はUnix時間の切り替わりが夜中の00:00ではなく朝の9:00であるため9時間（32400秒）調整
			argsList.add(String.valueOf(now - (now % 86400) + 86400 - 32400));
		} else if (days > 0) {
			condition += " AND scheduledStartTime >= ? AND scheduledStartTime < ?";
			long now = System.currentTimeMillis() / 1000 + 32400;
			long dayStart = now - (now % 86400);
			// 21600 * 4 is 86400 seconds, which is one day.
			dayStart += days * (21600 * 4) - 32400;
			argsList.add(String.valueOf(dayStart));
			argsList.add(String.valueOf(dayStart + 86400));
		} else {
			condition += " AND (scheduledStartTime >= ? OR scheduledEndTime > ? )";
			long now = System.currentTimeMillis() / 1000;
			argsList.add(String.valueOf(now));
			argsList.add(String.valueOf(now));
		}
		// An empty channel ID list adds no channel restriction at all, so events on every channel
		// table can match.
		if (channelIds.size() > 0) {
			condition += " AND (";
			for (int channelIdIndex = 0; channelIdIndex < channelIds.size(); channelIdIndex++) {
				if (channelIdIndex > 0) {
					condition += " OR ";
				}
				condition += "channelTableID = ?";
				argsList.add(String.valueOf(channelIds.get(channelIdIndex)));
			}
			condition += ")";
		}
		// キーワードを検索条件に加える
		if (keyword != null && !keyword.isEmpty()) {
			// NFKC folds width variants, for example full-width letters to ASCII, so the keyword
			// compares in the same form as the search* columns.
			String searchKeyword = Normalizer.normalize(keyword, Normalizer.Form.NFKC);
			condition += " AND (searchTitle LIKE ? ";
			condition += " OR searchDescription LIKE ? ";
			condition += " OR searchLongDescription LIKE ?";
			argsList.add("%" + searchKeyword + "%");
			argsList.add("%" + searchKeyword + "%");
			argsList.add("%" + searchKeyword + "%");
			// キーワードに一致するジャンル名のジャンルコードも条件に加えます
			List genreCodes = findGenreCodes(searchKeyword);
			// Each genre code whose name matches is OR-ed into the keyword group, so a program
			// matches by genre name even when its text does not contain the keyword.
			for (Iterator it = genreCodes.iterator(); it.hasNext();) {
				int currentGenreCode = (Integer) it.next();
				condition += " OR genre1 = ?";
				argsList.add(String.valueOf(currentGenreCode));
			}
			condition += ")";
		}
		// The cursor is read by position, so the index used in each getter below must keep
		// matching this array order.
		String[] columns = new String[] { "channelTableID", "title", "scheduledStartTime", "scheduledEndTime",
			"description", "longDescription", "genre1", "eventID", "eventShare", "eventShareEventID", "serviceID",
			"eventShareServiceID", "caProgramInfo" };
		Cursor cursor = null;
		try {
			if (condition.isEmpty()) {
				cursor = context.getContentResolver().query(eventUri, columns, null, null, null);
			} else {
				for (Iterator it = argsList.iterator(); it.hasNext();) {
					String currentArg = (String) it.next();
				}
				cursor = context.getContentResolver().query(eventUri, columns, condition,
					(String[]) argsList.toArray(new String[] {}), null);
			}
		} catch (Exception e) {
			// A provider exception yields an empty result, the same as finding no events.
			return result;
		}
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ProgramSearchItem searchItem = new ProgramSearchItem(this);
				// The item's setters are reused for other columns, as the trailing comments show.
				// The channel table ID goes into description and the event ID into channelId, and
				// the reservation match below and refreshReservationStatus compare those same two
				// values.
				searchItem.setDescription(cursor.getString(0)); // CHANNEL_TABLE_ID
				searchItem.setTitle(cursor.getString(1)); // TITLE
				searchItem.setStartTime(cursor.getInt(2)); // SCHEDULED_START_TIME
				searchItem.setEndTime(cursor.getInt(3)); // SCHEDULED_END_TIME
				searchItem.setChannelId(cursor.getInt(7)); // EVENT_ID
				searchItem.setEnabled(cursor.getInt(8) == 0 ? false : true); // EVENT_SHARE
				searchItem.setQuality(cursor.getInt(9)); // EVENT_SHARE_EVENT_ID
				searchItem.setSubtitle(cursor.getString(4)); // SHORT_DESCRIPTION
				searchItem.setRatingLevel(cursor.getInt(6)); // GENRE1
				searchItem.setRecordingMode(cursor.getInt(10)); // SERVICE_ID
				searchItem.setCategory(cursor.getInt(11)); // EVENT_SHARE_SERVICE_ID
				searchItem.setPayState(cursor.getInt(12)); // CA_PROGRAM_INFO
				// Every reservation is checked, so if two match, the later one in the list sets
				// the reservation ID and the loop type.
				for (Iterator it = reservations.iterator(); it.hasNext();) {
					RecordingReservation currentReservation = (RecordingReservation) it.next();
					if (currentReservation.getEventId() == searchItem.getChannelId()
						&& currentReservation.getChannelId().equals(searchItem.getDescription())) {
						searchItem.setReservationId(currentReservation.getReservationId());
						searchItem.setLoopType(currentReservation.getRecordCount());
					}
				}
				result.add(searchItem);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns true only when checkRecordabilityWithList returns a status other than 1 to 7 and
	 * neither the pending recording nor the pending playback reservation from ReservationManager
	 * conflicts. A null deviceInfo and statuses 3, 4, 5 and 6 also set reservationFailed. Statuses
	 * 1, 2 and 7 return false without setting it.
	 */
	boolean canReserve(Context context, DeviceInfo deviceInfo, RecordingReservation recordingReservation,
		List scheduledReservations) {
		boolean result = false;
		if (deviceInfo == null) {
			reservationFailed = true;
		} else {
			int recordStatus = recordingReservation.checkRecordabilityWithList(context, deviceInfo,
				scheduledReservations);
			if (recordStatus == 3) {
				reservationFailed = true;
			} else if (recordStatus == 4) {
				reservationFailed = true;
			} else if (recordStatus == 6) {
				reservationFailed = true;
			} else if (recordStatus == 5) {
				reservationFailed = true;
			} else if (recordStatus == 7) {
			} else if (recordStatus == 2) {
			} else if (recordStatus == 1) {
			} else {
				String reservationId = recordingReservation.getReservationId();
				RecordingReservation pendingRecordingReservation = ReservationManager.getRecordingReservation();
				// && binds tighter than ||. The test passes when there is no pending reservation,
				// or when the IDs differ (or the ID is the RecordingErrors.NO_MESSAGE object
				// itself) and at least one side is not type 2 or the pending one starts earlier.
				if (pendingRecordingReservation == null
					|| (reservationId == RecordingErrors.NO_MESSAGE || !reservationId
						.equals(pendingRecordingReservation.getReservationId()))
					&& (recordingReservation.getReservationType() != 2
						|| pendingRecordingReservation.getReservationType() != 2
						|| pendingRecordingReservation.getStartTime() < recordingReservation.getStartTime())) {
					RecordingReservation pendingPlaybackReservation = ReservationManager.getPlaybackReservation();
					// The same test as above, made against the pending playback reservation.
					if (pendingPlaybackReservation == null
						|| (reservationId == RecordingErrors.NO_MESSAGE || !reservationId
							.equals(pendingPlaybackReservation.getReservationId()))
						&& (recordingReservation.getReservationType() != 2
							|| pendingPlaybackReservation.getReservationType() != 2
							|| pendingPlaybackReservation.getStartTime() < recordingReservation.getStartTime())) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Collects genre codes whose group name or genre name contains the keyword, using a plain
	 * substring match. A group key of 2 contributes codes 32 to 47. A code can appear twice when
	 * both its group name and its own name match, which only repeats an OR term.
	 */
	private List findGenreCodes(String keyword) {
		List genreCodes = new ArrayList();
		Set genreGroupNamesEntries = genreGroupNames.entrySet();
		for (Iterator it = genreGroupNamesEntries.iterator(); it.hasNext();) {
			Map.Entry currentGenreGroupName = (Map.Entry) it.next();
			if (((String) currentGenreGroupName.getValue()).contains(keyword)) {
				for (int subIndex = 0; subIndex < 16; subIndex++) {
					genreCodes.add((((Integer) currentGenreGroupName.getKey()) << 4) + subIndex);
				}
			}
		}
		Set genreNamesEntries = genreNames.entrySet();
		for (Iterator it = genreNamesEntries.iterator(); it.hasNext();) {
			Map.Entry currentGenreName = (Map.Entry) it.next();
			if (((String) currentGenreName.getValue()).contains(keyword)) {
				genreCodes.add(currentGenreName.getKey());
			}
		}
		return genreCodes;
	}

	/**
	 * Counts checked rows that have no reservation yet and sums their length in seconds. The
	 * reserve button is hidden when the count is zero. Otherwise it is shown and the total goes to
	 * resultListener in hours: two 30-minute programs give 3600 seconds, or 1.0. Requires
	 * multiChoiceList, which is set only when the list is a MultiChoiceListView.
	 */
	private void updateSelectionSummary() {
		resultAdapter.notifyDataSetChanged();
		Button reserveButton = (Button) multiChoiceList.getCustomView().findViewById(R.id.button_reserve);
		int checkedItemCount = 0;
		long selectedDuration = 0;
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			// Rows that already carry a reservation ID are left out of both the count and the
			// duration, even while checked.
			if (multiChoiceList.isItemChecked(i) && ((ProgramSearchItem) resultAdapter.getItem(i)).getReservationId() == null) {
				checkedItemCount++;
				selectedDuration += ((ProgramSearchItem) resultAdapter.getItem(i)).getEndTime() - ((ProgramSearchItem) resultAdapter.getItem(i)).getStartTime();
			}
		}
		if (checkedItemCount == 0) {
			reserveButton.setVisibility(View.INVISIBLE);
		} else {
			reserveButton.setVisibility(View.VISIBLE);
			if (resultListener != null) {
				resultListener.setAlpha(selectedDuration / 3600.0f); // 秒を時間に変換
			}
		}
	}

	/**
	 * Requires initialize to have created loadingDialog, emptyView and resultAdapter. A call made
	 * while the previous search thread is alive does nothing, so searches never overlap.
	 */
	public void startSearch(int broadcastType, int genre, String keyword, int days) {
		if (searchThread == null || !searchThread.isAlive()) {
			loadingDialog.show();
			((TextView) emptyView.findViewById(R.id.status_text)).setText("");
			// The status text is blanked and old rows are removed before the thread starts, so the
			// empty view shows no stale message during loading.
			resultAdapter.clear();
			searchThread = new Thread(new SearchRunnable(this, broadcastType, genre, keyword, days));
			searchThread.start();
		}
	}

	/**
	 * Built when the view is constructed, so it runs SearchResultCallback on the looper of the
	 * constructing thread. runSearch posts its sorted list here.
	 */
	private Handler resultHandler = new Handler(new SearchResultCallback(this));

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		if (keywordInput != null) {
			// Null clears the field to an empty string instead of passing null to setText.
			if (keyword == null) {
				keywordInput.setText("");
			} else {
				keywordInput.setText(keyword);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void initialize(View actionBarView, HardDiskInfoController resultListener) {
		this.resultListener = resultListener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View resultView = inflater.inflate(R.layout.view_screen_program_search_result, null);
		this.addView(resultView, fillLayoutParams);
		this.resultList = (ListView) resultView.findViewById(R.id.program_search_result_list);
		RelativeLayout parent = (RelativeLayout) resultView.findViewById(R.id.program_search_result_list_layout);
		if (parent != null && parent instanceof ViewGroup) {
			// The empty view is attached to the list's parent layout and registered with
			// setEmptyView, so it shows while the adapter has no rows. It stays null when that
			// parent is missing.
			emptyView = inflater.inflate(R.layout.view_empty_list, (ViewGroup) parent, false);
			emptyView.setOnTouchListener(new SwallowTouchListener(this));
			TextView status = (TextView) emptyView.findViewById(R.id.status_text);
			if (status != null) {
				status.setText(R.string.label_no_program);
			}
			parent.addView(emptyView);
			resultList.setEmptyView(emptyView);
		}
		// Not cancelable by back press or outside touch, so the loading dialog stays up until the
		// search result handling dismisses it.
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(context.getString(R.string.label_setting_programsearch_progress));
		LinearLayout genreBase = (LinearLayout) resultView.findViewById(R.id.program_search_result_genre_base);
		if (genreBase != null) {
			genreBase.setOnTouchListener(new IgnoreTouchListener(this));
		}
		resultAdapter = new ProgramSearchResultAdapter(this, (Context) context, R.layout.adapter_program_search_result);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new ProgramItemClickListener(this));
		// Checkbox selection, the reserve action view and select-all work only when the layout
		// supplies a MultiChoiceListView. The context must be an Activity for attachActivity.
		if (this.resultList instanceof MultiChoiceListView) {
			this.multiChoiceList = (MultiChoiceListView) this.resultList;
			this.multiChoiceList.setMultiChoiceListViewListener(this);
			this.multiChoiceList.setMultiChoiceCustomViewListener(this);
			this.multiChoiceList.setCustomViewLayoutId(R.layout.view_program_search_result_action_mode);
			this.multiChoiceList.setCustomViewPopupMenuId(R.menu.menu_action_mode_spinner_popup);
			this.multiChoiceList.attachActivity((Activity) this.context);
		}
		this.actionBarView = actionBarView;
		this.dateSpinner = (Spinner) this.actionBarView.findViewById(R.id.program_search_action_bar_date_spinner);
		this.dateSpinner.setOnTouchListener(new FocusOnTouchListener(this));
		if (this.dateSpinner != null) {
			this.dateSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));
		}
		keywordInput = (AutoCompleteTextView) this.actionBarView
			.findViewById(R.id.program_search_action_bar_keyword);
		if (keywordInput != null) {
			Drawable drawable = resultView.getResources().getDrawable(R.drawable.ic_seek);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			keywordInput.setCompoundDrawables(drawable, null, null, null);
			keywordInput.setSingleLine();
			keywordInput.setText(keyword);
			// Suggestions from the keyword history appear after one typed character.
			keywordInput.setThreshold(1);
			keywordInput.setHint(R.string.keyword_hint);
			seekIcon = resultView.getResources().getDrawable(R.drawable.ic_seek);
			seekIcon.setBounds(0, 0, seekIcon.getMinimumWidth(), seekIcon.getMinimumHeight());
			keywordInput.setCompoundDrawables(seekIcon, null, null, null);
			keywordInput.setOnFocusChangeListener(new SearchTextFocusListener(this));
			keywordInput.setOnClickListener(new ShowDropDownClickListener(this));
			keywordInput.setOnEditorActionListener(new KeywordSearchActionListener(this));
			keywordInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
			loadKeywordHistory();
		}
		tempEditText = (EditText) this.actionBarView.findViewById(R.id.edit_tmp);
		clearButton = (ImageView) this.actionBarView.findViewById(R.id.clear_btn);
		// The clear button starts hidden, and ClearResultKeywordClickListener handles taps on it.
		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setOnClickListener(new ClearResultKeywordClickListener(this));
		if (ScreenUtils.isLargeScreen(this.context)) {
			this.genreSpinner = (Spinner) this.actionBarView
				.findViewById(R.id.program_search_action_bar_genre_spinner);
		} else {
			this.genreSpinner = (Spinner) resultView.findViewById(R.id.program_search_genre_spinner);
		}
		if (this.genreSpinner != null) {
			this.genreSpinner.setOnTouchListener(new SearchTouchListener(this));
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context,
				R.array.array_select_genre, android.R.layout.simple_spinner_dropdown_item);
			this.genreSpinner.setAdapter(adapter);
			this.genreSpinner.setOnItemSelectedListener(new SearchIndexSelectionListener(this));
			// On large screens other than DeviceConfig.isModelOne(), the genre spinner is pinned
			// to the right edge of its parent.
			if (!DeviceConfig.isModelOne() && ScreenUtils.isLargeScreen(this.context)) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.genreSpinner
					.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				this.genreSpinner.setLayoutParams(params);
			}
		}
		if (ScreenUtils.isLargeScreen(this.context)) {
			this.broadcastSpinner = (Spinner) this.actionBarView
				.findViewById(R.id.program_search_action_bar_broadcast_spinner);
		} else {
			this.broadcastSpinner = (Spinner) resultView.findViewById(R.id.program_search_broadcast_spinner);
		}
		if (this.broadcastSpinner != null) {
			if (!DeviceConfig.isModelOne()) {
				this.broadcastSpinner.setVisibility(View.INVISIBLE);
			}
			this.broadcastSpinner.setOnTouchListener(new SearchResultTouchListener(this));
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context,
				R.array.array_broadcasttype2, android.R.layout.simple_spinner_dropdown_item);
			this.broadcastSpinner.setAdapter(adapter);
			this.broadcastSpinner.setOnItemSelectedListener(new SearchSelectionListener(this));
			ImageView imageView = (ImageView) resultView.findViewById(R.id.program_search_broadcast_spinner_image);
			if (DeviceConfig.isModelOne()) {
				this.broadcastSpinner.setVisibility(View.VISIBLE);
				if (imageView != null) {
					imageView.setVisibility(View.VISIBLE);
				}
			} else {
				this.broadcastSpinner.setVisibility(View.INVISIBLE);
				if (imageView != null) {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Reads the history count, then the keys "preference_key_keyword_history0" up to count minus
	 * one, and sets them as the keyword suggestions. With count 3 it reads suffixes 0, 1 and 2. A
	 * missing entry is skipped, and a count of 0 gives an empty adapter.
	 */
	public void loadKeywordHistory() {
		if (keywordInput != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME,
				Context.MODE_PRIVATE);
			int keywordCount = sharedPreferences
				.getInt("preference_key_keyword_history_count", 0);
			List keywordsList = new ArrayList();
			for (int keywordIndex = 0; keywordIndex < keywordCount; keywordIndex++) {
				String history = sharedPreferences.getString("preference_key_keyword_history"
					+ keywordIndex, null);
				if (history != null) {
					keywordsList.add(history);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				keywordsList);
			keywordInput.setAdapter(adapter);
		}
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	// 条件で絞り込む番組の日付のインデックス
	public void setDateSelection(int dateSelection) {
		// The spinner is moved to the position whose value equals the day: day 3 gives position 4.
		// A value not in spinnerValues falls back to position 0, which means no date limit.
		this.dateSelection = dateSelection;
		if (dateSpinner != null) {
			int spinnerIndex = 0;
			for (spinnerIndex = 0; spinnerIndex < spinnerValues.length; spinnerIndex++) {
				if (this.dateSelection == spinnerValues[spinnerIndex]) {
					break;
				}
			}
			if (spinnerIndex >= spinnerValues.length) {
				spinnerIndex = 0;
			}
			dateSpinner.setSelection(spinnerIndex);
		}
	}

	ProgressDialog loadingDialog = null;

	public void clearCheckedItems() {
		if (multiChoiceList != null) {
			multiChoiceList.resetChoices();
		}
	}

	boolean addFailed = false;
	boolean duplicateFound = false;

	/**
	 * The parameter, not the field, decides the result together with addFailed and duplicateFound.
	 * No failure and no duplicate shows nothing. No failure with a duplicate shows the
	 * duplicate-reservation message. A failure without a duplicate shows the add-failed message. A
	 * failure with a duplicate shows the combined failed-duplicate message. Any open reserve
	 * progress dialog is dismissed first.
	 */
	public void showReservationResult(boolean reservationFailed) {
		dismissReserveProgress();
		if (!reservationFailed && !addFailed || !duplicateFound) {
			if (!reservationFailed && !addFailed) {
				if (duplicateFound) {
					DialogBuilder dialogBuilder = new DialogBuilder((Context) context);
					dialogBuilder.setMessage(context.getString(R.string.label_error_duplicate_reservation));
					dialogBuilder.setPositiveButton(R.string.label_general_ok, null);
					AlertDialogFragment.show((Activity) context, dialogBuilder);
				}
			} else {
				DialogBuilder dialogBuilder = new DialogBuilder((Context) context);
				dialogBuilder.setMessage(context.getString(R.string.label_add_reservation_list_failed));
				dialogBuilder.setPositiveButton(R.string.label_general_ok, new IgnoreDialogClickListener(this));
				AlertDialogFragment.show((Activity) context, dialogBuilder);
			}
		} else {
			DialogBuilder dialogBuilder = new DialogBuilder((Context) context);
			dialogBuilder.setMessage(context.getString(R.string.label_add_reservation_list_failed_duplicate));
			dialogBuilder.setPositiveButton(R.string.label_general_ok, new DismissDialogClickListener(this));
			AlertDialogFragment.show((Activity) context, dialogBuilder);
		}
	}

	@Override
	public boolean onCustomViewInflated() {
		// Runs once the action-mode custom view exists. This is the point where the reserve button
		// can first be found and wired.
		reserveButton = (Button)multiChoiceList.getCustomView().findViewById(R.id.button_reserve);
		if (reserveButton != null) {
			reserveButton.setOnClickListener(new ReserveCheckedClickListener(this));
		}
		return false;
	}
	
	DeviceInfo deviceInfo;

	@Override
	public boolean onItemCheckedStateChanged(ActionMode mode, View itemView, int position, long id, boolean checked) {
		// Skipped during select-all. onCustomMenuItemClicked recounts once afterwards.
		if (!selectingAll) {
			updateSelectionSummary();
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(Menu menu) {
		// Do nothing.
		return false;
	}

	@Override
	public boolean onPrepareActionMode(Menu menu) {
		// When action mode starts or refreshes with nothing checked, the reserve button is hidden.
		if (multiChoiceList.getCheckedItemCount() == 0) {
			Button reserveButton = (Button) multiChoiceList.getCustomView().findViewById(
				R.id.button_reserve);
			if (reserveButton != null) {
				reserveButton.setVisibility(View.INVISIBLE);
			}
		}
		return false;
	}

	@Override
	public boolean onCustomMenuItemClicked(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_select_all:
			// The flag stops onItemCheckedStateChanged from recounting for every row during
			// check-all. A single summary update follows instead.
			selectingAll = true;
			multiChoiceList.checkAllItems();
			selectingAll = false;
			updateSelectionSummary();
			break;
		case R.id.menu_item_select_release:
			// Clears every check. The summary is not recounted here.
			multiChoiceList.resetChoices();
			break;
		}
		return false;
	}

	@Override
	public boolean onActionItemClicked(MenuItem item) {
		return false;
	}

	public void resetListSelection() {
		// Moves focus from the keyword field to tempEditText before clearing the checks.
		tempEditText.requestFocus();
		if (multiChoiceList != null) {
			multiChoiceList.resetChoices();
		}
	}

	public boolean hasSelection() {
		if (multiChoiceList != null) {
			// Reports whether the list's action mode is active, not whether any row is checked.
			return multiChoiceList.isActionModeActive();
		}
		return false;
	}

	/**
	 * Re-reads reservations and recomputes each row's reservation ID and loop type, then refreshes
	 * the list. IDs are cleared first, so a row whose reservation was removed ends up with none.
	 * Here the channel match uses contains, so a reservation channel ID that includes the row's
	 * channel table ID as a substring also matches.
	 */
	public void refreshReservationStatus() {
		List reservations = new ArrayList();
		ReservationQueries.loadReservationList(this.context, reservations, 1);
		int childCount = resultAdapter.getCount();
		for (int i = 0; i < childCount; i++) {
			ProgramSearchItem searchItem = (ProgramSearchItem) resultAdapter.getItem(i);
			searchItem.setReservationId(null);
			for (Iterator it2 = reservations.iterator(); it2.hasNext();) {
				RecordingReservation reservation = (RecordingReservation) it2.next();
				if (reservation.getEventId() == searchItem.getChannelId()
					&& reservation.getChannelId().contains(searchItem.getDescription())) {
					searchItem.setReservationId(reservation.getReservationId());
					searchItem.setLoopType(reservation.getRecordCount());
				}
			}
		}
		resultAdapter.notifyDataSetChanged();
		resultAdapter.notifyDataSetInvalidated();
	}

	public void showReserveProgress(int totalTasks) {
		// Any earlier dialog is dismissed first, so only one reserve progress dialog exists at a
		// time.
		dismissReserveProgress();
		reserveProgressDialog = new ProgressDialog((Context) context);
		reserveProgressDialog.setMessage(context.getString(R.string.label_add_reservation_progress));
		reserveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		reserveProgressDialog.setCancelable(false);
		reserveProgressDialog.setCanceledOnTouchOutside(false);
		// The bar runs from 0 to totalTasks. Each incrementReserveProgress call adds 1.
		reserveProgressDialog.setMax(totalTasks);
		reserveProgressDialog.setProgress(0);
		reserveProgressDialog.incrementProgressBy(0);
		// Both the Cancel button and a cancel event are given listeners that take this view.
		reserveProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
			context.getString(R.string.label_general_cancel),
			new ClearReservationsOnConfirmListener(this));
		reserveProgressDialog.setOnCancelListener(new ClearReservationsOnCancelListener(this));
		reserveProgressDialog.show();
	}

	public void dismissReserveProgress() {
		if (reserveProgressDialog != null) {
			reserveProgressDialog.dismiss();
			reserveProgressDialog = null;
		}
	}

	public void incrementReserveProgress() {
		// After dismissReserveProgress has cleared the field, further increments do nothing.
		if (reserveProgressDialog != null) {
			reserveProgressDialog.incrementProgressBy(1);
		}
	}

	public void markDuplicateFound() {
		duplicateFound = true;
	}

	@Override
	public void onDestroyActionMode() {
		// Ending action mode redraws the rows and resets the value sent to resultListener to 0.
		resultAdapter.notifyDataSetChanged();
		if (resultListener != null) {
			resultListener.setAlpha(0.0f);
		}
	}

	public void setBroadcastSelection(int broadcastSelection) {
		this.broadcastSelection = broadcastSelection;
		if (broadcastSpinner != null) {
			// Uses the same plus-one offset as the genre spinner: -1 selects position 0.
			broadcastSpinner.setSelection(this.broadcastSelection + 1);
		}
	}

	/**
	 * Does its provider queries on the calling thread and hands the sorted list to resultHandler
	 * in Message.obj. A positive broadcastType collects channels of that type only. 0 or a
	 * negative value collects types 0, 1 and 2. The same broadcastType is then passed to
	 * queryEvents as the channel table filter.
	 */
	public void runSearch(int broadcastType, int genre, String keyword, int days) {
		long start = System.currentTimeMillis();
		List allChannels = new ArrayList();
		List eventList = new ArrayList();
		if (broadcastType > 0) {
			allChannels.addAll(ChannelManager.getInstance().getChannelsByType(broadcastType));
		} else {
			allChannels.addAll(ChannelManager.getInstance().getChannelsByType(0));
			allChannels.addAll(ChannelManager.getInstance().getChannelsByType(1));
			allChannels.addAll(ChannelManager.getInstance().getChannelsByType(2));
		}
		List availableTransportStreamIds = new ArrayList();
		// 表示可能なサービスIDが存在するTransportStreamIDのリストを作成します。
		for (Iterator it = allChannels.iterator(); it.hasNext();) {
			ChannelItem currentChannel = (ChannelItem) it.next();
			int currentTransportStreamId = currentChannel.getTransportStreamId();
			if (!availableTransportStreamIds.contains(currentTransportStreamId)) {
				availableTransportStreamIds.add(currentTransportStreamId);
			}
		}
		// The event query uses eventShare 0. If findChannelIds returns nothing, queryEvents
		// applies no channel restriction.
		eventList.addAll(queryEvents(false, broadcastType, genre, keyword, days, findChannelIds(availableTransportStreamIds)));
		long queryTime = System.currentTimeMillis();
		long sortTime = System.currentTimeMillis();
		// Results are ordered with ProgramStartTimeComparator before they reach the handler.
		Collections.sort(eventList, new ProgramStartTimeComparator(this));
		sortTime = System.currentTimeMillis();
		Message msg = Message.obtain();
		msg.obj = eventList;
		resultHandler.sendMessage(msg);
	}
}
