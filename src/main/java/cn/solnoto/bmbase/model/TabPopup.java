/*
 * Describes a popup tied to a tab, with an id, status, poster and deeplink, and makes it
 * Parcelable so it can be passed through a Parcel. writeToParcel and the Parcel constructor must
 * handle the same five values in the same order: id, status, tabId, poster, deeplink.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabPopup implements Parcelable {

    private int id;
    private int status;
    private String tabId;
    private String poster;
    private String deeplink;

    /**
     * Empty constructor for building the object field by field through setters.
     */
    public TabPopup() {

    }

    public TabPopup(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        this.tabId = in.readString();
        this.poster = in.readString();
        this.deeplink = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getId() {
        return id;
    }

    public String getPoster() {
        return poster;
    }

    public int getStatus() {
        return status;
    }

    public String getTabId() {
        return tabId;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(tabId);
        dest.writeString(poster);
        dest.writeString(deeplink);
    }

    /**
     * Static CREATOR that the Parcelable mechanism looks up to rebuild instances, delegating to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<TabPopup> CREATOR = new Parcelable.Creator<TabPopup>() {
        @Override
        public TabPopup createFromParcel(Parcel source) {
            return new TabPopup(source);
        }

        @Override
        public TabPopup[] newArray(int size) {
            return new TabPopup[size];
        }
    };
}
