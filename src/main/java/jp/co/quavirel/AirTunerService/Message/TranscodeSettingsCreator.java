/*
 * Leaves all field decoding to the TranscodeSettings(Parcel) constructor, so that constructor
 * alone decides the read order; newArray simply allocates a null-filled array of the requested
 * size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * トランスコード設定情報の Parcelable.Creator
 */
final class TranscodeSettingsCreator implements Parcelable.Creator<TranscodeSettings> {

  @Override
  public TranscodeSettings createFromParcel(Parcel in) {
    return new TranscodeSettings(in);
  }

  @Override
  public TranscodeSettings[] newArray(int size) {
    return new TranscodeSettings[size];
  }
}
