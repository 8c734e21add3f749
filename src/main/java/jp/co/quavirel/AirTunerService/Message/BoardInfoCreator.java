/*
 * Recreates BoardInfo instances from a Parcel via the BoardInfo(Parcel) constructor, and newArray
 * allocates null-filled BoardInfo arrays of the requested length.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class BoardInfoCreator implements Parcelable.Creator<BoardInfo> {

  @Override
  public BoardInfo createFromParcel(Parcel in) {
    return new BoardInfo(in);
  }

  @Override
  public BoardInfo[] newArray(int size) {
    return new BoardInfo[size];
  }
}
