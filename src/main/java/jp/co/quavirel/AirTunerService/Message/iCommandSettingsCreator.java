/*
 * Serves as iCommandSettings.CREATOR, rebuilding instances through the iCommandSettings(Parcel)
 * constructor and allocating null-filled arrays of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class iCommandSettingsCreator implements Parcelable.Creator<iCommandSettings> {

  @Override
  public iCommandSettings createFromParcel(Parcel in) {
    return new iCommandSettings(in);
  }

  @Override
  public iCommandSettings[] newArray(int size) {
    return new iCommandSettings[size];
  }
}
