/*
 * Shows the details of one recorded programme and lets the user protect, relabel, delete or play
 * it through the tuner service. onCreate reads the programme from the launching Intent, resolves
 * its channel, inflates the layout and fills every field. Edits, deletes and logo requests go out
 * through CommandSender. Their results come back later as numbered messages to handleMessage,
 * which rebinds the views, shows toasts or closes the screen. The fields recordContent,
 * isProtected, isRecording and broadcastType are shared between the binding code and those message
 * replies, so an edit or delete only shows on screen once its reply arrives.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.StringUtils;
import jp.quavirel.stationtv.common.TimeUtils;

/**
 * 番組表 録画済み番組の詳細表示Activity
 */
public class ATRecContentEditActivity extends Activity implements
		View.OnClickListener, MessageHandler, ContentChangeListener {

	/** 録画済み番組 */
	private RecordContent recordContent = null;

	/** 放送種別(-1:未設定) */
	private int broadcastType = -1;

	/**
	 * Service id used to request the logo. It is set by loadRecordContent and is only read when
	 * message 0 arrives.
	 */
	private int broadcastIndex = 0;

	/**
	 * The channel number padded to three digits: channel 5 becomes "005", which bindStationText
	 * places before the channel name.
	 */
	private String channelNumberText;

	/**
	 * Mirrors the programme's protection flag. It blocks the delete menu item and is only changed
	 * by a successful 9007 reply or a reload.
	 */
	boolean isProtected = false;

	public Menu optionsMenu = null;

	/**
	 * Holds at most one dialog at a time, and is null when none is showing.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Set in onCreate and on each reload. While it is true, every 9008 message reloads the content
	 * from the query layer.
	 */
	private boolean isRecording = false;

	/**
	 * The Wi-Fi lock is acquired in onResume and released in onPause.
	 */
	private WifiLockManager adHelper = new WifiLockManager();
	/**
	 * Gets beginPending in onResume, cancelPending whenever this activity starts another one, and
	 * markReady in onUserLeaveHint. onPause checks isReady to decide whether to run the app exit
	 * callback.
	 */
	private PendingUpdateState sessionTracker = new PendingUpdateState();

	/**
	 * Activityを終了させる。
	 */
	private void closeActivity() {

		finish();

	}

	/**
	 * エラーメッセージをToastで表示する。
	 * 
	 * @param resId
	 *            エラーメッセージを示すリソース番号
	 */
	private void showErrorToast(int resId) {
		AppUtils.showLongToast(this, resId);
	}

	/**
	 * 放送局ロゴを表示する。ロゴ画像データがない場合は取得を要求する。
	 * 
	 * @param type
	 *            0:地デジ, 1:BS, 2:CS
	 * @param index
	 *            サービスID
	 * @param data
	 *            ロゴ画像データ
	 */
	private void showLogo(final int type, final int index, final byte[] data) {
		// With no image bytes, the code requests the logo instead. The reply arrives as message
		// 2012, which calls this method again with the bytes.
		if (null == data) {
			CommandSender.sendCode2012(null, type, index);
		} else {
			ImageView broadcastImage = (ImageView) this
					.findViewById(R.id.broadcast_img);
			if (null != broadcastImage) {
				// decodeByteArray returns null for bytes it cannot decode, and in that case the
				// current image is left unchanged.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				if (bitmap != null) {
					broadcastImage.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * レーベル名を変更する。
	 * 
	 * @param label
	 *            レーベル名
	 */
	void applyLabelName(final String label) {
		if (null == recordContent) {
			AppUtils.showShortToast(this, R.string.label_toast_error_edit_program);
		} else {
			// Reads the stored summary again instead of editing the cached copy, so the record
			// sent to the service carries the latest stored fields with only the label changed.
			// The local fields are updated only when the 9007 reply arrives.
			RecordContent content = RecordingQuery.findSummaryByObjectId(
					this, recordContent.getObjectId());
			if (null == content) {
				AppUtils.showShortToast(this,
						R.string.label_toast_error_edit_program);
			} else {
				content.setLabel(label);
				RecordContentInfo info = content.toRecordContentInfo();
				ArrayList<RecordContentInfo> list = new ArrayList<RecordContentInfo>();
				list.add(info);
				CommandSender.sendRecordContentList(null, list);
			}
		}
	}

	/**
	 * 保護を適用する。
	 * 
	 * @param isProtect
	 *            {@code true}のとき保護
	 */
	void applyProtection(final boolean isProtect) {
		if (null == recordContent) {
			AppUtils.showShortToast(this, R.string.label_toast_error_edit_program);
		} else {
			RecordContent content = RecordingQuery.findSummaryByObjectId(
					this, recordContent.getObjectId());
			if (null == content) {
				AppUtils.showShortToast(this,
						R.string.label_toast_error_edit_program);
			} else {
				// Only the stored copy changes here. The local isProtected and the switch stay as
				// they are until the 9007 reply.
				content.setProtected(isProtect);
				RecordContentInfo info = content.toRecordContentInfo();
				ArrayList<RecordContentInfo> list = new ArrayList<RecordContentInfo>();
				list.add(info);
				CommandSender.sendRecordContentList(null, list);
			}
		}
	}

	/**
	 * 録画済み番組の情報を読み込む。
	 */
	private void loadRecordContent() {
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, recordContent stays null and no channel data is resolved.
			this.recordContent = (RecordContent) intent
					.getSerializableExtra("REC_CONTENT_KEY");
			if (this.recordContent != null) {
				String channelId = this.recordContent.getChannelTableId();
				this.channelNumberText = String.format("%03d", this.recordContent.getChannelNr());

				// A null channel id leaves broadcastType at -1, so no logo is requested and the
				// station text has no type prefix.
				if (channelId != null) {
					ChannelItem channel = new ChannelItem();
					// Uses the stored channel row when it can be loaded. Otherwise the type is
					// parsed from the id itself and the service id is taken from the recording.
					if (channel.load(this, channelId)) {
						this.broadcastType = channel.getBroadcastType();
						this.broadcastIndex = channel.getServiceId();
					} else {
						this.broadcastType = ChannelItem.parseBroadcastType(channelId);
						this.broadcastIndex = this.recordContent.getServiceId();
					}
				}
				this.isProtected = this.recordContent.isProtected();
			}
		}
	}

	/**
	 * ActionBarにホームボタンを設定する。
	 */
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * 録画済み番組の内容をViewに表示する。
	 */
	private void setupViews() {

		bindViews();

		// 以下画面部品のイベントを設定する。
		Switch protectSwitch = (Switch) findViewById(R.id.protect_switch);
		protectSwitch.setOnCheckedChangeListener(new RecContentCheckListener(this));

		TableRow labelRow = (TableRow) findViewById(R.id.labelname_row);
		// App modes 1 and 4 hide the label row. bindLabelName skips the same modes, so the two
		// checks must stay in step.
		if (DeviceConfig.getAppMode() == 1
				|| DeviceConfig.getAppMode() == 4) {
			labelRow.setVisibility(View.GONE);
		} else {
			labelRow.setOnClickListener(this);
		}
	}

	/**
	 * 録画済み番組の詳細情報を表示する。
	 */
	private void bindViews() {

		// This single null check protects every bind method below, since several of them read
		// recordContent without checking it.
		if (recordContent != null) {
			// 番組名
			bindTitle();

			// 局名・CH
			bindStationText();
			// ジャンル
			bindGenre();
			// 録画日時
			bindSchedule();
			// 番組詳細
			bindDetail();
			// 番組詳細(長文)
			bindLongDetail();
			// ラベル名
			bindLabelName();
			// 保護
			bindProtection();
			// エラー情報
			bindError();
			// 状態アイコン
			bindStatusIcon();
			// コピー可能回数
			bindCopyCount();
		}

	}

	/**
	 * 番組名を表示する。
	 */
	private void bindTitle() {
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(recordContent.getTitle());
	}

	/**
	 * 放送局名を表示する。
	 */
	private void bindStationText() {
		TextView textView = (TextView) findViewById(R.id.broadcast_station_text);

		String annotation = recordContent.getChannelName();

		String broadcastTypeString = "";
		// Types 0, 1 and 2 pick a localized prefix followed by a space. For -1 or any other value
		// the prefix is empty. For example, type 1, channel "101" and name "X" give the BS label,
		// then " 101 X".
		switch (broadcastType) {
		case 0:
			broadcastTypeString = getString(R.string.label_general_broadcast_type_td)
					+ " ";
			break;
		case 1:
			broadcastTypeString = getString(R.string.label_general_broadcast_type_bs)
					+ " ";
			break;
		case 2:
			broadcastTypeString = getString(R.string.label_general_broadcast_type_cs)
					+ " ";
			break;
		default:
			break;
		}

		// CH + 放送局名
		textView.setText(broadcastTypeString + channelNumberText + " "
				+ annotation);
	}

	/**
	 * GenreIdからジャンルを表示する。
	 */
	private void bindGenre() {
		int genreId = this.recordContent.getGenre();

		TextView textView = (TextView) findViewById(R.id.genre_text);
		String genre = GenreUtils.getGenreName(this, genreId);
		textView.setText(genre);

		ImageView imageView = (ImageView) findViewById(R.id.genre_img);
		imageView.setImageResource(GenreUtils.getGenreIcon(genreId));
	}

	/**
	 * 録画日時情報を表示する。
	 */
	private void bindSchedule() {
		TextView textView = (TextView) findViewById(R.id.broadcast_schedule_text);

		int startTime = this.recordContent.getCreationTime();
		// Creation time and duration are in seconds. They are multiplied by 1000L as longs,
		// because a value like 1,700,000,000 s times 1000 would overflow an int.
		int endTime = startTime + this.recordContent.getDuration();

		String dateStr = TimeUtils.formatDate("yyyy/MM/dd (E)", startTime * 1000L);
		String timeStr = TimeUtils.formatTimeRange(startTime * 1000L, endTime * 1000L);
		// For a zero-length recording, 0 is passed as the end instead of an end equal to the
		// start.
		if (startTime == endTime) {
			timeStr = TimeUtils.formatTimeRange(startTime * 1000L, 0L);
		}

		String durationStr = "";
		// The duration text is added only for positive lengths; otherwise the line ends with a
		// space.
		if ((endTime - startTime) > 0) {
			durationStr = GenreUtils.formatDuration(this, endTime - startTime);
		}

		textView.setText(dateStr + " " + timeStr + " " + durationStr);
	}

	/**
	 * 番組詳細情報を表示する。
	 */
	private void bindDetail() {
		TextView textView = (TextView) findViewById(R.id.program_detail_text);

		String detail = new String();

		// 有料番組の場合は説明文を先頭に付ける
		if (recordContent.getCaProgramInfo() != 0) {
			detail += getText(R.string.ca_program_description);
		}

		// A null description is skipped, because string concatenation would otherwise append the
		// text "null".
		if (null != recordContent.getDescription()) {
			detail += recordContent.getDescription();
		}
		textView.setText(detail);
	}

	/**
	 * 番組詳細情報(長文)を表示する。
	 */
	private void bindLongDetail() {
		TextView textView = (TextView) findViewById(R.id.program_long_detail_text);

		textView.setText(recordContent.getLongDescription());
	}

	/**
	 * ラベル名を表示する
	 */
	private void bindLabelName() {
		if (null != recordContent) {
			if (DeviceConfig.getAppMode() != 1
					&& DeviceConfig.getAppMode() != 4) {
				TextView labelName = (TextView) findViewById(R.id.labelname_text);
				String label = recordContent.getLabel();
				// An empty or missing label shows the hint string instead.
				labelName.setText(StringUtils.isEmpty(label) ? getString(R.string.label_labelname_hint)
						: label);
			}
		}
	}

	/**
	 * 保護状態を表示する。
	 */
	private void bindProtection() {
		if (null != recordContent) {
			Switch protectSwitch = (Switch) findViewById(R.id.protect_switch);
			protectSwitch.setChecked(recordContent.isProtected());

			View protectImage = findViewById(R.id.protect_img);
			if (null != protectImage) {
				// INVISIBLE keeps the icon's layout space, so the row does not shift when
				// protection is toggled.
				protectImage
						.setVisibility(recordContent.isProtected() ? View.VISIBLE
								: View.INVISIBLE);
			}
		}
	}

	/**
	 * エラー情報を表示する。
	 */
	private void bindError() {
		// This code only reveals the error row. RecordingErrors maps the recorded state to the
		// message resource.
		if (!recordContent.isRecordingOk()) {
			View errorRow = findViewById(R.id.error_row);
			if (null != errorRow) {
				errorRow.setVisibility(View.VISIBLE);
			}
			View separatorView = findViewById(R.id.error_separator2_view);
			if (null != separatorView) {
				separatorView.setVisibility(View.VISIBLE);
			}
			TextView errorText = (TextView) findViewById(R.id.error_text);
			if (null != errorText) {
				errorText.setText(RecordingErrors.getRecordingErrorResId(recordContent.getRecordedState()));
			}
		}
	}

	/**
	 * 状態アイコンを表示する。
	 */
	private void bindStatusIcon() {
		ImageView statusImage = (ImageView) findViewById(R.id.status_icon);
		if (recordContent.isRecording()) {
			statusImage.setImageResource(R.drawable.status_rec);
			statusImage.setVisibility(View.VISIBLE);
		} else if (recordContent.isUnplayed() && !RecContentManager.getInstance().containsContentId(recordContent.getObjectId())) {
			statusImage.setImageResource(R.drawable.status_new);
			statusImage.setVisibility(View.VISIBLE);
		} else {
			statusImage.setVisibility(View.INVISIBLE);
		}

		ImageView payState = (ImageView) findViewById(R.id.pay_state_image);
		if (null != payState) {
			// GONE removes the pay icon and its space for free programmes.
			payState.setVisibility((recordContent.getCaProgramInfo() == 0) ? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * コピー可能回数を表示する。
	 */
	private void bindCopyCount() {
		TextView copyCountText = (TextView) findViewById(R.id.copycount_text);
		if (null != copyCountText) {
			int count = recordContent.getCopyCount();
			// A count of exactly 1 turns the text opaque red; other counts leave the color
			// unchanged. For example, 3 is shown as "3回".
			if (1 == count) {
				copyCountText.setTextColor(0xFFFF4444);
			}
			copyCountText.setText(String.valueOf(count) + "回");
		}
	}

	/**
	 * 録画済み番組を削除する。
	 */
	private boolean deleteContent() {
		// Returns true only when the delete command was actually sent. startDelete relies on this
		// to keep the progress dialog up until message 9006.
		boolean result = false;

		if (null == this.recordContent) {
			AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
		} else if (null == this.recordContent.getObjectId()) {
			AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
		} else {
			RecordContent content = RecordingQuery.findSummaryByObjectId(
					this, this.recordContent.getObjectId());
			if (null == content) {
				AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
			} else if (content.isRecording()) {
				AppUtils.showShortToast(this, R.string.messege_content_delete_recording_err);
			} else {
				result = true;
				CommandSender.sendObjectIdRequestAlt(null, this.recordContent.getObjectId());
			}
		}

		return result;
	}

	/**
	 * レーベル名変更ダイアログを表示する。
	 */
	private void showLabelNameDialog() {

		DialogBuilder dialogBuilder = new DialogBuilder(this);
		EditText editText = new EditText(this);

		// 入力可能なのは40文字まで。
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		editText.setInputType(InputType.TYPE_CLASS_TEXT);

		editText.setText(this.recordContent.getLabel());

		dialogBuilder.setDimBackground(true);
		dialogBuilder.setTitle(R.string.label_labelname);
		dialogBuilder.setPositiveButton(R.string.label_general_ok,
				new RenameDialogClickListener(this, editText));
		dialogBuilder.setNegativeButton(R.string.label_general_cancel, null);
		dialogBuilder.setView(editText);
		dialogBuilder.setShown(false);

		AlertDialogFragment.show(this, dialogBuilder);
	}

	/**
	 * 結果を復帰先Activityに戻す。
	 */
	private void returnResult() {
		if (this.recordContent != null) {
			String objectId = this.recordContent.getObjectId();
			Intent data = new Intent();
			data.putExtra("objectId", objectId);
			// Returns result code -5 with the object id under "objectId". It is reached only from
			// a successful 9012 reply.
			setResult(-5, data);
			finish();
		}
	}

	/**
	 * 削除確認ダイアログを表示する
	 */
	private void showDeleteConfirm() {
		DialogBuilder builder = new DialogBuilder(this);

		builder.setMessage(R.string.label_confirm_delete_record_item);
		builder.setPositiveButton(R.string.label_favoritepage_delete_yes,
				new ConfirmDialogClickListener(this));
		builder.setNegativeButton(R.string.label_general_cancel, null);
		builder.setShown(true);

		AlertDialogFragment.show(this, builder);
	}

	/**
	 * The progress dialog is shown first. It stays up only if deleteContent sent the command;
	 * otherwise it is dismissed at once.
	 */
	final void startDelete() {
		showProgress();
		if (!deleteContent()) {
			dismissProgress();
		}
	}

	private void dismissProgress() {
		if (null != this.progressDialog) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	private void showProgress() {
		// Dismissing first means a repeated call replaces the dialog instead of leaving an earlier
		// one on screen.
		dismissProgress();

		this.progressDialog = new ProgressDialog(ATRecContentEditActivity.this);
		this.progressDialog
				.setMessage(getString(R.string.label_removed_record_progress));
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be cancelled, so the user waits for the 9006 reply, which dismisses
		// it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
	}

	/**
	 * 録画中コンテンツを再読み込みする。
	 */
	public void onContentsSaved() {
		// Called through ContentChangeListener. This activity registers itself with
		// RecContentManager only when a 9006 reply arrives.
		reloadContent();
	}

	/**
	 * Replaces the cached summary with the full record from the query layer, then refreshes the
	 * recording flag and all views.
	 */
	private void reloadContent() {
		// The lookup can return null, which ends the 9008 reloads; bindViews() then skips all
		// binding, so the screen keeps its previous contents.
		this.recordContent = RecordingQuery.findFullByObjectId(this, this.recordContent.getObjectId());
		this.isRecording = null != this.recordContent && this.recordContent.isRecording();
		this.bindViews();
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// Message codes not listed here are ignored.
		switch (msg.what) {
		case 0:
			// For message 0, broadcastType is reset after the logo request so the request is made
			// only once. Any later rebind then shows the station text without a type prefix.
			ServiceMessenger.getInstance().unbindExceptLast();
			DeviceInfoProvider.getInstance().sendDeviceInfo(null);

			if (broadcastType != -1) {
				showLogo(broadcastType, broadcastIndex, null);
				broadcastType = -1;
			}

			break;
		case 2012:
			// 放送局ロゴ取得結果
			if (0 == msg.arg1) {
				// arg1 is the status and arg2 the broadcast type. The service id and image come
				// from the bundle, and a non-zero status is ignored.
				showLogo(msg.arg2, msg.getData().getInt("ServiceId"),
						msg.getData().getByteArray("LogoData"));
			}
			break;
		case 2013:
			// Requests the logo again for the type in arg1 and the index in arg2.
			CommandSender.sendCode2012(null, msg.arg1, msg.arg2);
			break;
		case 9006:
			// 削除結果
			RecContentManager.getInstance().setListener(this);

			dismissProgress();
			// Status 501 has its own toast. Status 0 confirms removal and closes the screen, and
			// any other status shows a generic error.
			if (msg.arg1 == 501) {
				AppUtils.showShortToast(this,
						R.string.messege_content_delete_otherusering_err);
			} else if (0 == msg.arg1) {
				AppUtils.showShortToast(this, R.string.inf_removed_record);
				closeActivity();
			} else {
				AppUtils.showShortToast(this, R.string.label_toast_error_delete);
			}
			break;
		case 9007:
			// 録画済み番組編集結果
			if (0 == msg.arg1) {
				// 保護とラベル名を再設定する
				Bundle bundle = msg.getData();
				// The class loader must be set so the bundle can unparcel RecordContentInfo.
				bundle.setClassLoader(getClassLoader());

				RecordContentInfo info = bundle
						.getParcelable("RecordContentInfo");
				// A reload may have found the content gone (null) since the edit was sent.
				if (info != null && recordContent != null) {
					String label = info.GetLabel();
					recordContent.setLabel(label);

					// Only a protection value of 1 counts as protected; every other value means
					// unprotected.
					boolean isProtected = (info.GetProtection() == 1) ? true
							: false;
					recordContent.setProtected(isProtected);
					this.isProtected = isProtected;
				}
			} else {
				AppUtils.showShortToast(this,
						R.string.label_toast_error_edit_program);
			}
			// Rebinding in both branches also resets the switch to the cached state after a failed
			// edit.
			bindLabelName();
			bindProtection();
			break;
		case 9008:
			// Messages 9008 cause a reload only while the cached content is recording.
			if (isRecording) {
				reloadContent();
			}
			break;
		case 9012:
			// 録画サイズ取得結果
			if ((0 != msg.arg1) || (0 == msg.getData().getLong("RecordedSize"))) {
				showErrorToast(R.string.label_recorded_size_err);
			} else {
				returnResult();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.labelname_row:
			showLabelNameDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset on every creation, so the logo request for message 0 depends only on this load.
		this.broadcastType = -1;
		this.broadcastIndex = 0;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run before setupViews and before isRecording is read, both of which use
		// recordContent.
		this.loadRecordContent();
		this.setupActionBar();
		setContentView(R.layout.view_rec_content_info);

		this.isRecording = this.recordContent.isRecording();
		
		this.setupViews();

		// Registration with AppState is paired with removal in onDestroy.
		AppState.addActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_rec_edit, menu);
		this.optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		AppState.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// ActionBarのホームと同等の処理
			closeActivity();
			break;

		case R.id.menu_item_delete:
			// Uses the local isProtected flag, so a protection change counts only after its 9007
			// reply.
			if (this.isProtected) {
				AppUtils.showShortToast(this,
						R.string.messege_content_delete_protect_err2);
			} else {
				showDeleteConfirm();
			}
			break;
		case R.id.menu_item_play:
			playContent();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
        super.onPause();

        // onPause undoes what onResume set up: it releases the Wi-Fi lock and clears
        // keep-screen-on.
        DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);

        if (adHelper != null) {
        	adHelper.releaseWifiLock();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (sessionTracker != null && sessionTracker.isReady()) {
			AppState.invokeExitCallback();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Update method 2 hides the play item before the menu is shown.
		if (DeviceConfig.getUpdateMethod() == 2) {
			MenuItem item = menu.findItem(R.id.menu_item_play);
			if (null != item) {
				item.setVisible(false);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
        super.onResume();

        if (adHelper != null) {
        	// The app name is used as the lock tag.
        	adHelper.acquireWifiLock(this, getString(R.string.app_name));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The messenger gets the application context before binding to the configured service
        // action.
        ServiceMessenger.getInstance().setContext(this.getApplicationContext());
        ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());

		if (sessionTracker != null) {
			sessionTracker.beginPending();
		}
	}

	/**
	 * Home キーが押されるなど、アプリが停止状態になる直前(onStop()より前)に動作する。
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		if (sessionTracker != null) {
			sessionTracker.markReady();
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		if (sessionTracker != null) {
			sessionTracker.cancelPending();
		}
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (sessionTracker != null) {
			sessionTracker.cancelPending();
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * 録画済み番組を再生する。
	 */
	private void playContent() {
		if (null == recordContent) {
			showErrorToast(R.string.label_recorded_size_err);
		} else {
			// Requests playback by object id; the outcome is not handled in this class. A missing
			// recording shows the recorded-size error toast instead.
			CommandSender.sendObjectIdRequestThird(null, recordContent.getObjectId());
		}
	}
}
