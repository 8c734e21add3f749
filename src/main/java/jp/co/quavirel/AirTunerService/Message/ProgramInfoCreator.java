/*
 * Recreates ProgramInfo instances from a Parcel via the ProgramInfo(Parcel) constructor, and
 * newArray allocates null-filled ProgramInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramInfoCreator implements Parcelable.Creator<ProgramInfo> {

  @Override
  public ProgramInfo createFromParcel(Parcel in) {
    return new ProgramInfo(in);
  }

  @Override
  public ProgramInfo[] newArray(int size) {
    return new ProgramInfo[size];
  }
}
