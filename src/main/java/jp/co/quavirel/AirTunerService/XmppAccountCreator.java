/*
 * Builds XmppAccount objects from a Parcel through the XmppAccount(Parcel) constructor and
 * allocates XmppAccount arrays of the requested size, with elements null, for Parcelable
 * unmarshalling.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppAccountCreator
    implements Parcelable.Creator
{
    public XmppAccount parseParcel(Parcel parcel)
    {
        return new XmppAccount(parcel);
    }

    public XmppAccount[] createArray(int size)
    {
        return new XmppAccount[size];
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
