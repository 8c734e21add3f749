/*
 * Unmarshals CaptionNotifyInfo by handing the source Parcel to the CaptionNotifyInfo(Parcel)
 * constructor, while newArray returns a null-filled array sized as requested.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class CaptionNotifyInfoCreator implements Parcelable.Creator<CaptionNotifyInfo> {

  @Override
  public CaptionNotifyInfo createFromParcel(Parcel source) {
    return new CaptionNotifyInfo(source);
  }

  @Override
  public CaptionNotifyInfo[] newArray(int size) {
    return new CaptionNotifyInfo[size];
  }

}
