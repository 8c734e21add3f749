/*
 * Parcelable creator that unmarshals MoveParams: each createFromParcel call builds a fresh
 * instance from the Parcel, and newArray allocates an empty MoveParams array of the given size.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class MoveParamsCreator
    implements Parcelable.Creator
{
    public MoveParams parseParcel(Parcel parcel)
    {
        return new MoveParams(parcel);
    }

    public MoveParams[] createArray(int size)
    {
        return new MoveParams[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}
