/*
 * Unmarshals BCasInfo by passing the Parcel to the BCasInfo(Parcel) constructor; newArray
 * allocates a null-filled BCasInfo array of the given size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class BCasInfoCreator implements Parcelable.Creator<BCasInfo> {

  @Override
  public BCasInfo createFromParcel(Parcel in) {
    return new BCasInfo(in);
  }

  @Override
  public BCasInfo[] newArray(int size) {
    return new BCasInfo[size];
  }
}
