/*
 * Rebuilds EpgUpdateInfo objects from a Parcel through the EpgUpdateInfo(Parcel) constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class EpgUpdateInfoCreator implements Parcelable.Creator<EpgUpdateInfo> {

  @Override
  public EpgUpdateInfo createFromParcel(Parcel in) {
    return new EpgUpdateInfo(in);
  }

  @Override
  public EpgUpdateInfo[] newArray(int size) {
    return new EpgUpdateInfo[size];
  }
}
