/*
 * Plain holder that caches one list row's child views, looked up once by createViewHolder and
 * stored as the row tag. thumbId and thumbLoaded let getView skip thumbnail requests while a
 * recycled row shows the same object id. displayCount and displayFlag hold the broadcast type and
 * service id.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * タイトルリストのViewHolderクラス
 * ListView内でのスクロールにおいてフリーズを防ぐ目的で個々のViewをキャッシュするのが目的
 *
 */
public final class RecordingViewHolder {
  TextView titleView = null;
  TextView dateView = null;
  TextView timeView = null;
  TextView durationView = null;
  ImageView thumbView = null;
  ImageView viewingStateView = null;  //　新着 / 録画中
  ImageView recordedStateView = null; // 再生中 / 警告
  ImageButton infoButton = null;  //　予約情報表示
  ImageView checkIconView = null; //　チェックアイコン
  ImageButton errorInfoButton = null; // 警告アイコン
  View infoDivider = null; // 予約情報表示の区切り
  ImageView protectionView = null;
  ImageView payStateView = null;
  String thumbId = null;
  boolean thumbLoaded = false;
  int displayCount = 0;
  int displayFlag = 0;
  TextView copyCountView = null;
}
