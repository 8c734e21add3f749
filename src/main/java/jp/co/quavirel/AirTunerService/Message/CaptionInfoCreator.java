/*
 * Recreates CaptionInfo instances from a Parcel via the CaptionInfo(Parcel) constructor, and
 * newArray allocates null-filled CaptionInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class CaptionInfoCreator implements Parcelable.Creator<CaptionInfo> {

  @Override
  public CaptionInfo createFromParcel(Parcel in) {
    return new CaptionInfo(in);
  }

  @Override
  public CaptionInfo[] newArray(int size) {
    return new CaptionInfo[size];
  }
}
