/*
 * Parcelable wrapper around one image URL. Unlike the read-only models, it has a setter, so the
 * URL can be filled in before the object is parcelled.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SMS notice rules of a team, shown as an image.
 */
public class SMSRuleModel implements Parcelable {
    private String url;

    public SMSRuleModel() {
    }

    /**
     * Reads the single string that writeToParcel wrote; a null url comes back as null.
     */
    protected SMSRuleModel(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds the object through the protected constructor when Android unparcels it.
     */
    public static final Creator<SMSRuleModel> CREATOR = new Creator<SMSRuleModel>() {
        @Override
        public SMSRuleModel createFromParcel(Parcel in) {
            return new SMSRuleModel(in);
        }

        @Override
        public SMSRuleModel[] newArray(int size) {
            return new SMSRuleModel[size];
        }
    };
}
