/*
 * Carries iCommand account, polling interval, remote-control and error values as a Parcelable.
 * writeToParcel flattens the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR and iCommandSettingsCreator, reads them back in that order. The setters and
 * getters store and return values without checks, and the no-argument constructor leaves strings
 * null and numbers zero.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * iCommand関連設定
 */
public class iCommandSettings implements Parcelable {

  /**
   * Parcelable実装用 CREATOR
   */
  public static final Parcelable.Creator<iCommandSettings> CREATOR = new iCommandSettingsCreator();

  /** 接続アカウントユーザー名 */
  private String userName_;

  /** iCommandアカウントパスワード */
  private String password_;

  /** iCommand通信実行間隔 */
  private int interval_;

  /** リモートコントロール利用状態 */
  private boolean remoteControlUsing_;

  /** リモートコントロールアカウント長 */
  private int remoteControlAccountLength_;

  /** 最終接続日時 */
  private long lastSyncTime_;

  /** iCommandの接続エラー情報 */
  private int iCommandError_;

  /** ネットワーク接続エラー情報 */
  private int networkError_;

  /** AirTunerのエラー情報 */
  private int airTunerError_;

  /**
   * コンストラクタ
   */
  public iCommandSettings() {
  }

  /**
   * コンストラクタ
   */
  public iCommandSettings(Parcel in) {
    // Reads must follow writeToParcel exactly: string, string, int, byte, int, long, then three
    // ints; changing one side alone shifts every later value.
    userName_ = in.readString();
    password_ = in.readString();
    interval_ = in.readInt();
    // Only a byte of 1 becomes true, so any other byte, not just 0, reads as false.
    remoteControlUsing_ = ((in.readByte() == 1) ? true : false);
    remoteControlAccountLength_ = in.readInt();
    lastSyncTime_ = in.readLong();
    iCommandError_ = in.readInt();
    networkError_ = in.readInt();
    airTunerError_ = in.readInt();
  }

  /**
   * Returns 0 since no field is a file descriptor needing a content flag.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public int getAirTunerError() {
    return airTunerError_;
  }

  public int getICommandError() {
    return iCommandError_;
  }

  public long getLastSyncTime() {
    return lastSyncTime_;
  }

  public int getNetworkError() {
    return networkError_;
  }

  public int getRemoteControlAccountLength() {
    return remoteControlAccountLength_;
  }

  public boolean getRemoteControlUsing() {
    return remoteControlUsing_;
  }

  public int getiCommandInterval() {
    return interval_;
  }

  public String getiCommandPassword() {
    return password_;
  }

  public String getiCommandUserName() {
    return userName_;
  }

  public void setAirTunerError(int airTunerError) {
    airTunerError_ = airTunerError;
  }

  public void setICommandError(int iCommandError) {
    iCommandError_ = iCommandError;
  }

  public void setLastSyncTime(long lastSyncTime) {
    lastSyncTime_ = lastSyncTime;
  }

  public void setNetworkError(int networkError) {
    networkError_ = networkError;
  }

  public void setRemoteControlAccountLength(int remoteControlAccountLength) {
    remoteControlAccountLength_ = remoteControlAccountLength;
  }

  public void setRemoteControlUsing(boolean remoteControlUsing) {
    remoteControlUsing_ = remoteControlUsing;
  }

  public void setiCommandInterval(int interval) {
    interval_ = interval;
  }

  public void setiCommandPassword(String password) {
    password_ = password;
  }

  public void setiCommandUserName(String userName) {
    userName_ = userName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order here is the contract the Parcel constructor reads back; flags is unused, and
    // writeString carries null strings through.
    dest.writeString(userName_);
    dest.writeString(password_);
    dest.writeInt(interval_);
    // Written as 1 or 0 to match the constructor's test for 1.
    dest.writeByte((byte) (remoteControlUsing_ ? 1 : 0));
    dest.writeInt(remoteControlAccountLength_);
    dest.writeLong(lastSyncTime_);
    dest.writeInt(iCommandError_);
    dest.writeInt(networkError_);
    dest.writeInt(airTunerError_);
  }
}
