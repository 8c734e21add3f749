/*
 * Base list adapter that renders recorded contents into rows of an inflated layout, reusing
 * recycled rows through a RecordingViewHolder kept as the row tag. getView fetches the item from
 * getRecording and wires the info and error buttons. It then requests a thumbnail when the
 * holder's object id changes and calls the bind methods for status, title, date, time, duration,
 * play icon, protection, pay state and copy count. Last, it paints the checked highlight. Settings
 * such as shortDates, locked, statusVisibility and copyCountVisibility are read at bind time, so a
 * change only affects rows bound after it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.TimeUtils;

public abstract class RecordingListAdapter extends ArrayAdapter {
  private List items;
  private int resourceId;
  private Context context;
  /**
   * Chooses the date format in bindDate. In bindPlayIcon it also decides whether the play icon may
   * appear and whether a hidden icon keeps its space (INVISIBLE) or collapses (GONE).
   */
  private boolean shortDates = true;
  /**
   * Stays null until setListView is called; while it is null, getView paints no checked highlight.
   */
  private ListView listView = null;
  /**
   * When true, getView disables every info button, whatever the item's enabled state.
   */
  private boolean locked = false;
  /**
   * Applied to the new/recording icon only when it is VISIBLE, GONE or INVISIBLE; any other value
   * leaves the view's visibility as it was.
   */
  private int statusVisibility = View.VISIBLE;
  /**
   * Copy counts show only when this equals View.VISIBLE; any other value hides them with GONE.
   */
  private int copyCountVisibility = View.GONE;
  /**
   * Compared in getView, where only CHOICE_MODE_MULTIPLE switches the highlight to the item's own
   * selected flag.
   */
  private int checkMode = ListView.CHOICE_MODE_MULTIPLE_MODAL;

  /**
   * Selects how thumbnails are requested: through ServiceMessenger and messenger when true,
   * otherwise through CommandSender. The four-argument constructor leaves it false.
   */
  private boolean useService = false;
  private Messenger messenger = null;
  
  /**
   * コンストラクタ
   * @param context
   * @param textViewResourceId
   * @param recordings
   */
  public RecordingListAdapter(Context context, int textViewResourceId, List recordings, Messenger messenger) {
    // Both constructors give the list to ArrayAdapter and keep the same list reference in items.
    super(context, textViewResourceId, recordings);
    this.context = context;
    this.resourceId = textViewResourceId;
    this.items = recordings;
    this.messenger = messenger;
  }

  /**
   * コンストラクタ
   * @param context
   * @param textViewResourceId
   * @param recordings
   */
  public RecordingListAdapter(Context context, int textViewResourceId, List recordings, Messenger messenger, boolean useService) {
    super(context, textViewResourceId, recordings);
    this.context = context;
    this.resourceId = textViewResourceId;
    this.items = recordings;
    this.useService = useService;
    this.messenger = messenger;
  }

  protected int getResourceId(){
    return this.resourceId;
  }
  
  /**
   * テキストカラーを取得して返す。
   * 現時点では常に -1（色を変更しない）を返す。
   * @return テキストカラー、変更しない場合は -1
   */
  protected int getTextColor(ContentItem reservation) {
    // -1 is the "leave colour unchanged" value that every bind method checks. Since opaque white
    // is also -1 (0xFFFFFFFF), white cannot be returned as a real colour.
    int color = -1;
    return color;
  }
  
  /**
   * ViewHolderパターン用にViewHolderを生成して返す
   * @return ViewHolderインスタンス
   */
  protected RecordingViewHolder createViewHolder(View row) {
    // Any id missing from the layout leaves its holder field null, and every bind step skips null
    // views, so a layout may omit parts of the row.
    RecordingViewHolder holder = new RecordingViewHolder();

    holder.thumbView = (ImageView)row.findViewById(R.id.thumb_image);
    holder.viewingStateView = (ImageView)row.findViewById(R.id.viewing_state_image); 
    holder.titleView = (TextView)row.findViewById(R.id.text_view_title);
    holder.dateView = (TextView)row.findViewById(R.id.text_view_date);
    holder.timeView = (TextView)row.findViewById(R.id.text_view_time);
    holder.durationView = (TextView)row.findViewById(R.id.text_view_duration);
    holder.recordedStateView = (ImageView)row.findViewById(R.id.recorded_state_image);
    holder.protectionView = (ImageView)row.findViewById(R.id.protection_image);
    holder.payStateView = (ImageView)row.findViewById(R.id.pay_state_image);
    holder.infoButton = (ImageButton)row.findViewById(R.id.info_button);
    holder.checkIconView = (ImageView)row.findViewById(R.id.check_icon);
    holder.errorInfoButton = (ImageButton)row.findViewById(R.id.error_info_button);
    holder.infoDivider = row.findViewById(R.id.info_divider);
    holder.copyCountView = (TextView)row.findViewById(R.id.text_view_copy_remain_count);

    return holder;
  }
  
  /**
   * 指定された位置の録画を取得して返す
   * @param position 位置
   * @return 録画
   */
  protected ContentItem getRecording(int position) {
    // The base version returns null for every position. getView then binds no content, and
    // isEnabled falls back to the ArrayAdapter answer, unless a subclass returns items.
    return null;
  }

  public void setListView(ListView listView) {
    this.listView = listView;
  }

  protected void bindStatus(ContentItem recording, RecordingViewHolder holder) {
    if (holder.viewingStateView != null) {
      // The recording icon takes precedence over the new icon. A row that is neither has its
      // drawable cleared, so a recycled row does not keep the previous item's icon.
      if (recording.isRecording()) {
        // 録画中
        holder.viewingStateView.setImageResource(R.drawable.status_rec);
      } else if (isNew(recording)) {
        // 新着
        holder.viewingStateView.setImageResource(R.drawable.status_new);
      } else {
        holder.viewingStateView.setImageDrawable(null);
      }

      switch(statusVisibility){
      case View.VISIBLE:
        holder.viewingStateView.setVisibility(View.VISIBLE);
        break;
      case View.GONE:
        holder.viewingStateView.setVisibility(View.GONE);
        break;
      case View.INVISIBLE:
        holder.viewingStateView.setVisibility(View.INVISIBLE);
        break;
      }
    }
  }

  /**
   * 短い日付表示の設定
   * @param shortDates 短い日付表示の場合真
   */
  public void setShortDates(boolean shortDates) {
    this.shortDates = shortDates;
  }

  public void setThumbnail(byte[] objData, RecordingViewHolder holder, boolean thumb) {
    if (holder.thumbView != null) {
      Bitmap bmp = null;
      if (objData != null) {
        // Thumbnail mode skips decoding once the holder has a thumbnail loaded; full-image mode
        // decodes every time. Null data leaves the current image untouched.
        if(!thumb || !holder.thumbLoaded) {
          if(thumb){
            holder.thumbView.setScaleType(ScaleType.CENTER);
            bmp = BitmapFactory.decodeByteArray(objData, 0, objData.length);
            // Draws the decoded image scaled into a 68x40 box on a transparent 160x90 bitmap. 46 +
            // 68 + 46 = 160 centres it horizontally, and it spans y 20 to 60.
            Bitmap newBmp = Bitmap.createBitmap(160, 90, Config.ARGB_8888);
            Canvas canvas = new Canvas(newBmp);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bmp, null, new Rect(46, 20, 114, 60), new Paint());
            holder.thumbView.setImageBitmap(newBmp);
          } else {
            holder.thumbView.setScaleType(ScaleType.FIT_CENTER);
            bmp = BitmapFactory.decodeByteArray(objData, 0, objData.length);
            holder.thumbView.setImageBitmap(bmp);
          }
          // Marks the holder so getView sends no new request while the row keeps showing the same
          // object id.
          holder.thumbLoaded = true;
        }
      }
    } 
  }

  /**
   * 状態アイコンの表示状態の設定
   * @param status View.VISIBLE / View.GONE / View.INVISIBLE
   */
  public void setStatusVisibility(int status) {
    statusVisibility = status;
  }

  protected void bindPlayIcon(ContentItem recording, RecordingViewHolder holder) {
    if (holder.recordedStateView != null) {
      // 再生中 / 警告
      boolean isIconShow = true;
      // The play icon appears only in short-date mode, while playback is active and this item's
      // object id matches the playback description. Otherwise a recording that is OK shows
      // nothing, and any other shows the warning icon.
      if (shortDates && ReservationManager.isPlayback() && isPlaying(recording)) {
        holder.recordedStateView.setImageResource(R.drawable.status_play);
      } else if (recording.isRecordingOk()) {
        holder.recordedStateView.setImageDrawable(null);
        isIconShow = false;
      } else {
        holder.recordedStateView.setImageResource(R.drawable.status_arart);
      }
      // The long-date layout collapses a missing icon with GONE; the short-date layout keeps its
      // space with INVISIBLE.
      if(!shortDates){
        if(isIconShow){
          holder.recordedStateView.setVisibility(View.VISIBLE);
        } else {
          holder.recordedStateView.setVisibility(View.GONE);
        }
      } else {
        if(isIconShow){
          holder.recordedStateView.setVisibility(View.VISIBLE);
        } else {
          holder.recordedStateView.setVisibility(View.INVISIBLE);
        }
      }
    } 
  }

  /**
   * ロック状態の設定
   * @param locked ロック状態の場合真
   */
  public void setLocked(boolean locked) {
    this.locked = locked;
  }
  
  /**
   * コンテントが再生中かどうかを判定する
   * @param recording コンテント
   * @return コンテントが再生中の場合真
   */
  protected boolean isPlaying(ContentItem recording) {
    boolean result = false;
    // A null description means nothing is playing, so the result stays false.
    if (PlaybackInfoHolder.getDescription() != null) {
      if (PlaybackInfoHolder.getDescription().compareTo(recording.getObjectId()) == 0) {
        result = true;
      }
    }
    return result;
  }

  /**
   * コピー残り回数の表示状態の設定
   * @param visibility View.VISIBLE の場合のみ表示
   */
  public void setCopyCountVisibility(int visibility) {
    this.copyCountVisibility = visibility;
  }

  protected void bindDate(ContentItem recording, RecordingViewHolder holder) {
    if (holder.dateView != null) {
      String dateStr = "";
      long gmtTime = recording.getCreationTime();

      if(shortDates){
        // Creation time is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow.
        dateStr = TimeUtils.formatDate("MM/dd (E)", gmtTime * 1000L);
      } else {
        dateStr = TimeUtils.formatDate("yyyy/MM/dd (E)", gmtTime * 1000L);
      }

      holder.dateView.setText(dateStr);
      int ret = getTextColor(recording);
      if(ret != -1){
        holder.dateView.setTextColor(ret);
      }
    }
  }

  protected boolean isNew(ContentItem recording) {
    boolean result = false;
    if (recording.isUnplayed()) {
      String contentId = recording.getObjectId();

      // An unplayed item counts as new only if RecContentManager does not already hold its object
      // id.
      result = !RecContentManager.getInstance().containsContentId(contentId);
    }
    return result;
  }

  protected void bindTime(ContentItem recording, RecordingViewHolder holder) {
    if (holder.timeView != null) {
      long start = recording.getCreationTime();
      // End is start plus duration, both in seconds; for example, start 1000 and duration 1800
      // give end 2800.
      long end = start + recording.getDuration();

      String timeStr = TimeUtils.formatTimeRange(start * 1000L, end * 1000L);
      // With zero duration, start equals end, and the range is formatted with an end of 0 instead.
      if(start == end){
    	  timeStr = TimeUtils.formatTimeRange(start * 1000L, 0);
      }
          
      holder.timeView.setText(timeStr);
      int ret = getTextColor(recording);
      if(ret != -1){
        holder.timeView.setTextColor(ret);
      }

    }
  }

  protected void bindDuration(ContentItem recording, RecordingViewHolder holder) {
    if (holder.durationView != null) {
      int durationSec = recording.getDuration();
      String durationStr = "";
      // A zero duration shows an empty string rather than a formatted length.
      if(durationSec != 0){
        durationStr = GenreUtils.formatDuration(context, durationSec);
      }
      holder.durationView.setText(durationStr);
      int ret = getTextColor(recording);
      if(ret != -1){
        holder.durationView.setTextColor(ret);
      }
    }
  }

  protected void bindTitle(ContentItem recording, RecordingViewHolder holder) {
    if (holder.titleView != null) {
      holder.titleView.setText(recording.getTitle());
      int ret = getTextColor(recording);
      if(ret != -1){
        holder.titleView.setTextColor(ret);
      }
    }
  }

  protected void bindProtection(ContentItem recording, RecordingViewHolder holder) {
    if (holder.protectionView != null) {
      // GONE rather than INVISIBLE, so unprotected rows reserve no space for the icon.
      holder.protectionView.setVisibility(recording.isProtected() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 指定された位置のViewを構築して返す
   */
  @Override
  public View getView(int position, View convertView, 
      ViewGroup parent) {
    View row;
    RecordingViewHolder holder;
    // A new row is inflated without attaching it to parent and gets a fresh holder stored as its
    // tag. A recycled row reuses the holder from its tag, so each bind step must overwrite or
    // clear what the previous item set.
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater)context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      row = vi.inflate(getResourceId(), parent, false);

      holder = createViewHolder(row);
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (RecordingViewHolder)row.getTag();
    }

    ContentItem recording = getRecording(position);

    // ********* エラー情報表示ボタン *********
    if (holder.errorInfoButton != null) {
      // Listeners are recreated on every bind because a recycled row may now stand for a different
      // position.
      holder.errorInfoButton.setOnClickListener(new ErrorInfoClickListener(this, parent, position));
    }

    // ********* 詳細表示ボタン *********
    if (holder.infoButton != null && recording != null) {
      holder.infoButton.setOnClickListener(new InfoClickListener(this, parent, position));
      // The info button is enabled only when the adapter is unlocked and the item is enabled.
      if (!locked && (recording == null || recording.isEnabled())) {
        holder.infoButton.setEnabled(true);
      } else {
        holder.infoButton.setEnabled(false);
      }

      // The icon kind decides which of info button, check icon, divider and error button show.
      // Invisible hides all of them, with the info button keeping its space. InfoIcon shows info
      // and divider, CheckIcon shows only the check, and ErrorIcon shows check, divider and error
      // button.
      switch (recording.getIconKind()) {

      case Invisible:
        if (holder.infoButton != null) {
          holder.infoButton.setVisibility(View.INVISIBLE);
        }
        if (holder.checkIconView != null) {
          holder.checkIconView.setVisibility(View.GONE);

        }

        if(holder.infoDivider != null){
          holder.infoDivider.setVisibility(View.GONE);
        }
        if (holder.errorInfoButton != null) {
          holder.errorInfoButton.setVisibility(View.GONE);
        }
        break;
      case InfoIcon:
        if (holder.infoButton != null) {
          holder.infoButton.setVisibility(View.VISIBLE);
        }
        if (holder.checkIconView != null) {
          holder.checkIconView.setVisibility(View.GONE);
        }
        if(holder.infoDivider != null){
          holder.infoDivider.setVisibility(View.VISIBLE);
        }
        if (holder.errorInfoButton != null) {
          holder.errorInfoButton.setVisibility(View.GONE);
        }
        break;
      case CheckIcon:
        if (holder.infoButton != null) {
          holder.infoButton.setVisibility(View.GONE);
        }
        if (holder.checkIconView != null) {
          holder.checkIconView.setVisibility(View.VISIBLE);
        }
        if(holder.infoDivider != null){
          holder.infoDivider.setVisibility(View.GONE);
        }
        if (holder.errorInfoButton != null) {
          holder.errorInfoButton.setVisibility(View.GONE);
        }
        break;
      case ErrorIcon:
        // エラー対処表示セット
        if (holder.infoButton != null) {
          holder.infoButton.setVisibility(View.GONE);
        }
        if (holder.checkIconView != null) {
          holder.checkIconView.setVisibility(View.VISIBLE);
        }

        if(holder.infoDivider != null){
          holder.infoDivider.setVisibility(View.VISIBLE);
        }
        if (holder.errorInfoButton != null) {
          holder.errorInfoButton.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;
      }
    }

    if (recording != null && holder != null) {

      String newId = recording.getObjectId();

      // ########### サムネイル ###########
      // 同じコンテントIDのコンテントが設定された場合は、サムネイルが変更されない限り新規に設定しない。
      if ((newId == null) || (!newId.equals(holder.thumbId))) {
        holder.thumbLoaded = false;
      }
      holder.thumbId = newId;

      if (!holder.thumbLoaded) {

        if (holder.thumbView != null) {
          // Clears the old bitmap first, so a recycled row does not show the previous item's
          // thumbnail while the request is pending.
          holder.thumbView.setImageBitmap(null);


          // The same object id is sent either as service message 13018 with an "ObjectId" string
          // extra, or directly through CommandSender.
          if(useService) ServiceMessenger.getInstance().sendWithIntExtras(messenger, 13018, 0, 0, null, null, 0, "ObjectId", recording.getObjectId());
          else CommandSender.sendObjectIdRequest(null, recording.getObjectId());
        }
      }

      // Update method 3 takes broadcast type and service id from the recording; otherwise they
      // come from the channel table entry. If no channel matches, the holder keeps the values from
      // its previous use.
      if(DeviceConfig.getUpdateMethod() == 3){
        holder.displayCount = recording.getBroadcastType();
        holder.displayFlag = recording.getServiceId();
      } else {

        String chId = recording.getChannelTableId();
        ChannelItem ch = ChannelManager.getInstance().findChannelById(chId);
        if(ch != null){
          holder.displayCount = ch.getBroadcastType();
          holder.displayFlag = ch.getServiceId();
        }
      }

      bindStatus(recording, holder);

      bindTitle(recording, holder);
      bindDate(recording, holder);
      bindTime(recording, holder);
      bindDuration(recording, holder);

      bindPlayIcon(recording, holder);
      bindProtection(recording, holder);
      bindPayState(recording, holder);
      bindCopyCount(recording, holder);
    }

    if (listView != null) {
      // The checked state comes from the ListView, except in CHOICE_MODE_MULTIPLE, where the
      // item's own selected flag is used.
      boolean isChecked = listView.isItemChecked(position);
      if(checkMode == ListView.CHOICE_MODE_MULTIPLE){
        isChecked = recording.isSelected();
      }
      if (isChecked) {
        row.setBackgroundResource(R.color.highlightblueoverlay);
      } else {
        row.setBackgroundResource(R.color.transparent);
      }
      
      // The selected state is set from the same checked value as the background, so both agree.
      row.setSelected(isChecked);
    }

    return row;
  }

  protected void bindPayState(ContentItem recording,
      RecordingViewHolder holder) {
    if (holder.payStateView != null) {
      // Any non-zero CA program value shows the pay icon.
      holder.payStateView.setVisibility((recording.getCaProgramInfo() != 0) ? View.VISIBLE : View.GONE);
    }
  }

  protected void bindCopyCount(ContentItem recording,
      RecordingViewHolder holder) {
    if (holder.copyCountView != null) {
      // The label resource serves as a format string, with the copy count as its argument.
      String copyString = String.format(context.getString(R.string.lable_copy_ramin_count), recording.getCopyCount());
      holder.copyCountView.setText(copyString);
      // Counts of 1 or less are shown in red: bright (0xffcc0000) for enabled items and darker
      // (0xff800000) for disabled ones. Higher counts use getTextColor.
      if(recording.getCopyCount() <= 1){
        if (recording.isEnabled()) {
          holder.copyCountView.setTextColor(0xffcc0000);
        } else {
          holder.copyCountView.setTextColor(0xff800000);
        }
      } else {
        int ret = getTextColor(recording);
        if(ret != -1){
          holder.copyCountView.setTextColor(ret);
        }
      }
      if(copyCountVisibility == View.VISIBLE){
        holder.copyCountView.setVisibility(View.VISIBLE);
      } else {
        holder.copyCountView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean isEnabled(int position) {
    ContentItem item = getRecording(position);
    // Null items fall back to ArrayAdapter's own answer.
    return (item != null) ? item.isEnabled() : super.isEnabled(position);
  }
}
