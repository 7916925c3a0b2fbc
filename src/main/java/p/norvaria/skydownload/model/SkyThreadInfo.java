/*
 * Carries a range from start to end with a finished count, plus id, url and fileId, as a
 * Parcelable. writeToParcel and the Parcel constructor use the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package p.norvaria.skydownload.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SkyThreadInfo implements Parcelable {

    /**
     * Left at 0 by the no-argument constructor, unlike SkyFileInfo.id, which starts at -1.
     */
    public int id;
    public String url;//下载文件的链接，同SkyFileInfo的url
    public long start;//开始下载的位置
    public long end;//下载结束的位置
    public long finished;
    public int fileId;

    public SkyThreadInfo() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeLong(this.finished);
        dest.writeInt(this.fileId);
    }

    /**
     * Reads in write order: id, url, start, end, finished, fileId. A new field must go in at the
     * same place in both methods.
     */
    public SkyThreadInfo(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.start = in.readLong();
        this.end = in.readLong();
        this.finished = in.readLong();
        this.fileId = in.readInt();
    }

    public static final Creator<SkyThreadInfo> CREATOR = new Creator<SkyThreadInfo>() {
        @Override
        public SkyThreadInfo createFromParcel(Parcel source) {
            return new SkyThreadInfo(source);
        }

        @Override
        public SkyThreadInfo[] newArray(int size) {
            return new SkyThreadInfo[size];
        }
    };
}
