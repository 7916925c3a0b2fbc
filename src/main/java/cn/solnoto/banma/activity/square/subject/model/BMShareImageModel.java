/*
 * Carries a preview bitmap together with the width, height and scale type it was shown with, so
 * the preview can travel through a Parcel to another screen. writeToParcel and the Parcel
 * constructor must agree on field order: width, height, scale type ordinal, then the bitmap.
 * Android uses CREATOR to rebuild instances and arrays from a Parcel.
 */
package cn.solnoto.banma.activity.square.subject.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class BMShareImageModel implements Parcelable {

    private int width;
    private int height;
    private Bitmap srcBitmap;
    private ImageView.ScaleType scaleType;  //which scale the photo or image uses.

    @Override
    public int describeContents() {
        return 0;
    }


    public int getHeight() {
        return height;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The scale type is written as its enum ordinal, with -1 standing for null. Any ordinal n
        // is read back as ScaleType.values()[n].
        dest.writeInt(this.scaleType == null ? -1 : this.scaleType.ordinal());
        dest.writeParcelable(this.srcBitmap, flags);
    }

    public BMShareImageModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public BMShareImageModel(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        int tmpScaleType = in.readInt();
        // A -1 restores null. Any other value indexes the enum, so both sides rely on the same
        // ScaleType order.
        this.scaleType = tmpScaleType == -1 ? null : ImageView.ScaleType.values()[tmpScaleType];
        this.srcBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<BMShareImageModel> CREATOR = new Parcelable.Creator<BMShareImageModel>() {
        @Override
        public BMShareImageModel createFromParcel(Parcel source) {
            return new BMShareImageModel(source);
        }

        @Override
        public BMShareImageModel[] newArray(int size) {
            return new BMShareImageModel[size];
        }
    };
}
