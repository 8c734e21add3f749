/*
 * Recreates WiFiSettings instances from a Parcel via the WiFiSettings(Parcel) constructor, and
 * newArray allocates null-filled WiFiSettings arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class WiFiSettingsCreator implements Parcelable.Creator<WiFiSettings> {

  @Override
  public WiFiSettings createFromParcel(Parcel in) {
    return new WiFiSettings(in);
  }

  @Override
  public WiFiSettings[] newArray(int size) {
    return new WiFiSettings[size];
  }
}
