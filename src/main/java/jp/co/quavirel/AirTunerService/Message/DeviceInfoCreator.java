/*
 * Recreates DeviceInfo instances from a Parcel via the DeviceInfo(Parcel) constructor, and
 * newArray allocates null-filled DeviceInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceInfoCreator implements Parcelable.Creator<DeviceInfo> {

  @Override
  public DeviceInfo createFromParcel(Parcel in) {
    return new DeviceInfo(in);
  }

  @Override
  public DeviceInfo[] newArray(int size) {
    return new DeviceInfo[size];
  }
}
