/*
 * A value holder that writes itself to a Parcel and is rebuilt from one through CREATOR. The
 * nullable resource is written as a presence byte, followed by the int only when present, and the
 * title comes last. The reading constructor must consume the fields in exactly that order.
 */
package cn.solnoto.banma.ui.askleavedialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the options list a leave dialog Builder puts into the fragment arguments: either a
 * menu resource to inflate (resource) or a single option text (title). Parcelable so the list
 * survives fragment re-creation.
 */
public class OptionHolder implements Parcelable {

    private final Integer resource;
    private final String title;

    public OptionHolder(Integer resource, String title) {
        this.resource = resource;
        this.title = title;
    }

    protected OptionHolder(Parcel in) {
        // Byte 0 means the resource is null. Any other byte means an int follows.
        resource = in.readByte() == 0 ? null : in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (resource == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resource);
        }
        // writeString accepts null, so a null title comes back as null.
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OptionHolder> CREATOR = new Creator<OptionHolder>() {
        @Override
        public OptionHolder createFromParcel(Parcel in) {
            return new OptionHolder(in);
        }

        @Override
        public OptionHolder[] newArray(int size) {
            return new OptionHolder[size];
        }
    };

    public Integer getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }
}
