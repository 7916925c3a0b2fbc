/*
 * Holds one plan's values as strings and moves them between components through a Parcel.
 * writeToParcel writes the twenty fields in a fixed order, and the Parcel constructor, called by
 * CREATOR, reads them back in that same order. There are no setters, so plans are filled
 * elsewhere, for example by Gson when LeftRightInsurance rebuilds its insurer columns from JSON.
 * The getters only return the stored values.
 */
package cn.solnoto.banma.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One insurance plan of bminsurance/getProducts: its code, insurer, label and price with unit (u),
 * the coverage titles t1..t4 and the coverage values v1..v5 with their units u1..u5.
 * Parcelable since it travels inside {@link LeftRightInsurance} in the plan dialog arguments.
 */
public class InsuranceItem implements Parcelable {
    private String caseCode;
    private String companyName;
    private String label;
    private String planName;
    private String price;
    private String t1;
    private String t2;
    private String t3;
    private String t4;
    private String u;
    private String u1;
    private String u2;
    private String u3;
    private String u4;
    private String u5;
    private String v1;
    private String v2;
    private String v3;
    private String v4;
    private String v5;

    /**
     * No-argument constructor; Gson can use it to create a plan before filling its fields from
     * JSON.
     */
    public InsuranceItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value into the wrong
     * field.
     */
    protected InsuranceItem(Parcel in) {
        caseCode = in.readString();
        companyName = in.readString();
        label = in.readString();
        planName = in.readString();
        price = in.readString();
        t1 = in.readString();
        t2 = in.readString();
        t3 = in.readString();
        t4 = in.readString();
        u = in.readString();
        u1 = in.readString();
        u2 = in.readString();
        u3 = in.readString();
        u4 = in.readString();
        u5 = in.readString();
        v1 = in.readString();
        v2 = in.readString();
        v3 = in.readString();
        v4 = in.readString();
        v5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and read back as null, so a partly filled plan
        // survives the round trip unchanged.
        dest.writeString(caseCode);
        dest.writeString(companyName);
        dest.writeString(label);
        dest.writeString(planName);
        dest.writeString(price);
        dest.writeString(t1);
        dest.writeString(t2);
        dest.writeString(t3);
        dest.writeString(t4);
        dest.writeString(u);
        dest.writeString(u1);
        dest.writeString(u2);
        dest.writeString(u3);
        dest.writeString(u4);
        dest.writeString(u5);
        dest.writeString(v1);
        dest.writeString(v2);
        dest.writeString(v3);
        dest.writeString(v4);
        dest.writeString(v5);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Used by Parcel.readParcelable, for example when LeftRightInsurance rebuilds its top plan,
     * and when arrays of plans are unparcelled.
     */
    public static final Creator<InsuranceItem> CREATOR = new Creator<InsuranceItem>() {
        @Override
        public InsuranceItem createFromParcel(Parcel in) {
            return new InsuranceItem(in);
        }

        @Override
        public InsuranceItem[] newArray(int size) {
            return new InsuranceItem[size];
        }
    };

    public String getCaseCode() {
        return caseCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLabel() {
        return label;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPrice() {
        return price;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getT3() {
        return t3;
    }

    public String getT4() {
        return t4;
    }

    public String getU() {
        return u;
    }

    public String getU1() {
        return u1;
    }

    public String getU2() {
        return u2;
    }

    public String getU3() {
        return u3;
    }

    public String getU4() {
        return u4;
    }

    public String getU5() {
        return u5;
    }

    public String getV1() {
        return v1;
    }

    public String getV2() {
        return v2;
    }

    public String getV3() {
        return v3;
    }

    public String getV4() {
        return v4;
    }

    public String getV5() {
        return v5;
    }
}
