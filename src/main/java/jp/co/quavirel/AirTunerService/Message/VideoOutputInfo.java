/*
 * Bundles an output Surface, three Rects and a rotation value and passes them through a Parcel.
 * Each object goes through writeValue and readValue, which tag the type, and rotation follows as a
 * plain int. Reads use the same order as writes.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

public class VideoOutputInfo implements Parcelable {

	public VideoOutputInfo(	Surface outputSurface,
							Rect rect,
							Rect inputCrop,
							Rect outputCrop,
							int rotation)
	{
		super();

		mOutputSurface = outputSurface;
		mRect = rect;
		mInputCrop = inputCrop;
		mOutputCrop = outputCrop;
		mRotation = rotation;
	}

	public VideoOutputInfo(Parcel in) {
		// readValue returns Object, so each result is cast to the type written at the same
		// position; the class loader lets the framework find those Parcelable classes.
		mOutputSurface = (Surface)in.readValue(Surface.class.getClassLoader());
		mRect = (Rect)in.readValue(Rect.class.getClassLoader());
		mInputCrop = (Rect)in.readValue(Rect.class.getClassLoader());
		mOutputCrop = (Rect)in.readValue(Rect.class.getClassLoader());
		mRotation = in.readInt();
	}

	public Rect GetInputCrop() {
		return mInputCrop;
	}

	public Rect GetOutputCrop() {
		return mOutputCrop;
	}

	public Surface GetOutputSurface() {
		return mOutputSurface;
	}

	public Rect GetRect() {
		return mRect;
	}

	public int GetRotation() {
		return mRotation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// writeValue also accepts null, which readValue returns as null.
		dest.writeValue(mOutputSurface);
		dest.writeValue(mRect);
		dest.writeValue(mInputCrop);
		dest.writeValue(mOutputCrop);
		dest.writeInt(mRotation);
	}

	private Surface mOutputSurface;
	private Rect mRect;
	private Rect mInputCrop;
	private Rect mOutputCrop;
	private int mRotation;

	public static final Parcelable.Creator CREATOR = new VideoOutputInfoCreator();
}
