/*
 * Recreates TunerInfo instances from a Parcel via the TunerInfo(Parcel) constructor, and newArray
 * allocates null-filled TunerInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class TunerInfoCreator implements Parcelable.Creator<TunerInfo> {

  @Override
  public TunerInfo createFromParcel(Parcel in) {
    return new TunerInfo(in);
  }

  @Override
  public TunerInfo[] newArray(int size) {
    return new TunerInfo[size];
  }
}
