/*
 * Carries one offer card between screens through a Parcel: the top plan goes in as a nested
 * Parcelable, the two insurer columns go in as JSON strings, and the selection string comes last.
 * Reading must follow the same order as writing. A null column is written as a null string and
 * comes back as null.
 */
package cn.solnoto.banma.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One card of bminsurance/getProducts (single game or annual): its recommended plan (top), the two
 * insurer tabs (left, right) with their plan lists, and the selection "tab-plan" (e.g. "1-2") that
 * the plan dialog writes back.
 */
public class LeftRightInsurance implements Parcelable {

    // The insurer columns are plain data objects; they travel through the parcel as their JSON.
    private static final Gson GSON = new Gson();

    private InsuranceItem top;
    private LeftRightItem left;
    private LeftRightItem right;
    private String selectIndex;

    public LeftRightInsurance() {
    }

    protected LeftRightInsurance(Parcel in) {
        // Needs InsuranceItem's class loader so that the nested plan can be rebuilt; a null top
        // written by writeParcelable reads back as null.
        top = in.readParcelable(InsuranceItem.class.getClassLoader());
        // Gson returns null for a null string, so a missing column stays null; the plan list
        // inside the JSON comes back as InsuranceItem objects.
        left = GSON.fromJson(in.readString(), LeftRightItem.class);
        right = GSON.fromJson(in.readString(), LeftRightItem.class);
        selectIndex = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(top, flags);
        dest.writeString(left == null ? null : GSON.toJson(left));
        dest.writeString(right == null ? null : GSON.toJson(right));
        dest.writeString(selectIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeftRightInsurance> CREATOR = new Creator<LeftRightInsurance>() {
        @Override
        public LeftRightInsurance createFromParcel(Parcel in) {
            return new LeftRightInsurance(in);
        }

        @Override
        public LeftRightInsurance[] newArray(int size) {
            return new LeftRightInsurance[size];
        }
    };

    public InsuranceItem getTop() {
        return top;
    }

    public LeftRightItem getLeft() {
        return left;
    }

    public LeftRightItem getRight() {
        return right;
    }

    public String getSelectIndex() {
        return selectIndex;
    }

    /**
     * The plan dialog stores its choice here as "tab-plan" before the card is handed back.
     */
    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }
}
