/*
 * Unmarshals RecordContentInfo by handing the Parcel to the RecordContentInfo(Parcel) constructor,
 * while newArray returns a null-filled array sized as requested.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class RecordContentInfoCreator implements Parcelable.Creator<RecordContentInfo> {

  @Override
  public RecordContentInfo createFromParcel(Parcel in) {
    return new RecordContentInfo(in);
  }

  @Override
  public RecordContentInfo[] newArray(int size) {
    return new RecordContentInfo[size];
  }
}
