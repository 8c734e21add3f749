/*
 * Rebuilds CopyCountInfo objects from a Parcel through the CopyCountInfo(Parcel) constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class CopyCountInfoCreator implements Parcelable.Creator<CopyCountInfo> {

  @Override
  public CopyCountInfo createFromParcel(Parcel in) {
    return new CopyCountInfo(in);
  }

  @Override
  public CopyCountInfo[] newArray(int size) {
    return new CopyCountInfo[size];
  }
}
