/*
 * Keeps the state of one download as a Parcelable. writeToParcel and the Parcel constructor handle
 * the same nine fields in one fixed order, and CREATOR rebuilds instances through that
 * constructor.
 */
package p.norvaria.skydownload.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SkyFileInfo implements Parcelable {
    /**
     * Defaults to -1 only for instances made with the no-argument constructor; the Parcel
     * constructor overwrites it.
     */
    public int id = -1;
    public String url; //下载文件的链接
    public long finished;
    public String outputPath; //已完成的文件的绝对路径
    public int mime;
    public long length;
    public boolean firstTime;//是否第一次下载
    public int threadCount = 1;//下载线程数量
    public String json;

    public SkyFileInfo() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.finished);
        dest.writeString(this.outputPath);
        dest.writeInt(this.mime);
        dest.writeLong(this.length);
        // The flag is stored as a single byte, 1 or 0, which matches the readByte() != 0 test in
        // the Parcel constructor.
        dest.writeByte(this.firstTime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.threadCount);
        dest.writeString(this.json);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a Parcel stores no field
     * names, so a mismatch shifts every later value.
     */
    public SkyFileInfo(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.finished = in.readLong();
        this.outputPath = in.readString();
        this.mime = in.readInt();
        this.length = in.readLong();
        this.firstTime = in.readByte() != 0;
        this.threadCount = in.readInt();
        this.json = in.readString();
    }

    public static final Creator<SkyFileInfo> CREATOR = new Creator<SkyFileInfo>() {
        @Override
        public SkyFileInfo createFromParcel(Parcel source) {
            return new SkyFileInfo(source);
        }

        @Override
        public SkyFileInfo[] newArray(int size) {
            return new SkyFileInfo[size];
        }
    };
}
