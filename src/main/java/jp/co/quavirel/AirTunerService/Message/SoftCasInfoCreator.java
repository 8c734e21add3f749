/*
 * Recreates SoftCasInfo instances from a Parcel via the SoftCasInfo(Parcel) constructor, and
 * newArray allocates null-filled SoftCasInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class SoftCasInfoCreator implements Parcelable.Creator<SoftCasInfo> {

  @Override
  public SoftCasInfo createFromParcel(Parcel in) {
    return new SoftCasInfo(in);
  }

  @Override
  public SoftCasInfo[] newArray(int size) {
    return new SoftCasInfo[size];
  }
}
