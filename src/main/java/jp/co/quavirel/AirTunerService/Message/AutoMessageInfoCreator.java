/*
 * Rebuilds AutoMessageInfo objects from a Parcel through the AutoMessageInfo(Parcel) constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoMessageInfoCreator implements Parcelable.Creator<AutoMessageInfo> {

  @Override
  public AutoMessageInfo createFromParcel(Parcel in) {
    return new AutoMessageInfo(in);
  }

  @Override
  public AutoMessageInfo[] newArray(int size) {
    return new AutoMessageInfo[size];
  }
}
