/*
 * Creator behind VenenoParams.CREATOR that delegates unmarshalling to the VenenoParams(Parcel)
 * constructor and returns null-filled VenenoParams arrays, typed through parseParcel and
 * createArray.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class VenenoParamsCreator
    implements Parcelable.Creator
{
    public VenenoParams parseParcel(Parcel parcel)
    {
        return new VenenoParams(parcel);
    }

    public VenenoParams[] createArray(int size)
    {
        return new VenenoParams[size];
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
