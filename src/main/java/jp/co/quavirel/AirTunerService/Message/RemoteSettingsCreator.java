/*
 * Rebuilds RemoteSettings objects from a Parcel through the RemoteSettings(Parcel) constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteSettingsCreator implements Parcelable.Creator<RemoteSettings> {

  @Override
  public RemoteSettings createFromParcel(Parcel in) {
    return new RemoteSettings(in);
  }

  @Override
  public RemoteSettings[] newArray(int size) {
    return new RemoteSettings[size];
  }
}
