/*
 * Implements Parcelable so it can be put in an Intent or Bundle. Its three strings are written and
 * read in a fixed order: type, loginId, loginName.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way the user can log in: its type ("mobile", "wx", "qq"), the account id at that provider
 * (WeChat union ids start with "uniono") and the shown account name.
 */
public class Login implements Parcelable {

    private String type;
    private String loginId;
    private String loginName;

    public Login() {
    }

    /**
     * Must read in the same order writeToParcel writes; swapping either order would put values
     * into the wrong fields. A null string round-trips as null.
     */
    protected Login(Parcel in) {
        this.type = in.readString();
        this.loginId = in.readString();
        this.loginName = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginName() {
        return loginName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.loginId);
        dest.writeString(this.loginName);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Login objects and arrays from a
     * parcel; it delegates to the protected constructor.
     */
    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
