/*
 * Rebuilds a CaptionLayout by reading one int from the Parcel and mapping it through
 * CaptionLayout.fromValue, so the writer must place exactly that int.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class CaptionLayoutCreator implements Parcelable.Creator<CaptionLayout> {
  @Override
  public CaptionLayout createFromParcel(Parcel in) {
    return CaptionLayout.fromValue(in.readInt());
  }
  
  @Override
  public CaptionLayout[] newArray(int size) {
    return new CaptionLayout[size];
  }
}
