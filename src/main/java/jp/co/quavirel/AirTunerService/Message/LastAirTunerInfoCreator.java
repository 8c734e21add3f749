/*
 * Rebuilds LastAirTunerInfo objects from a Parcel through the LastAirTunerInfo(Parcel)
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class LastAirTunerInfoCreator implements Parcelable.Creator<LastAirTunerInfo> {

  @Override
  public LastAirTunerInfo createFromParcel(Parcel in) {
    return new LastAirTunerInfo(in);
  }

  @Override
  public LastAirTunerInfo[] newArray(int size) {
    return new LastAirTunerInfo[size];
  }
}
