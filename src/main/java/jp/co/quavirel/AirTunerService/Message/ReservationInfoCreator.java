/*
 * Rebuilds ReservationInfo objects from a Parcel through the ReservationInfo(Parcel) constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class ReservationInfoCreator implements Parcelable.Creator<ReservationInfo> {

  @Override
  public ReservationInfo createFromParcel(Parcel in) {
    return new ReservationInfo(in);
  }

  @Override
  public ReservationInfo[] newArray(int size) {
    return new ReservationInfo[size];
  }
}
