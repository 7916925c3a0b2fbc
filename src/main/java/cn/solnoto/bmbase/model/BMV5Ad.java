/*
 * Groups thirteen ad slots, each a BMV5AdItem or null, and moves them across Android Parcels. The
 * Parcel constructor reads the slots in exactly the order writeToParcel writes them, so both lists
 * must change together: reordering, adding or dropping a slot on one side shifts every later read.
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMV5Ad implements Parcelable {

    /**
     * Public fields with no accessors; a null slot survives the round trip, since writeParcelable
     * records a null marker that readParcelable turns back into null.
     */
    public BMV5AdItem v5_signup_waist_banner_1;
    public BMV5AdItem v5_signup_top_banner_2;
    public BMV5AdItem v5_signup_product_1;
    public BMV5AdItem v5_signup_product_2;
    public BMV5AdItem v5_signup_top_banner_1;
    public BMV5AdItem v5_signup_product_5;
    public BMV5AdItem v5_signup_product_6;
    public BMV5AdItem v5_signup_product_3;
    public BMV5AdItem v5_signup_product_4;
    public BMV5AdItem v5_signup_product_7;
    public BMV5AdItem v5_signup_product_8;

    public BMV5AdItem v5_signup_top_banner_full_width_1;
    public BMV5AdItem v5_signup_top_banner_full_width_2;

    /**
     * Leaves every slot null, for callers that fill the fields directly rather than from a Parcel.
     */
    public BMV5Ad() {
    }

    public BMV5Ad(Parcel in) {
        // The order is not numeric (waist banner, top banner 2, products 1 and 2, top banner 1,
        // products 5, 6, 3, 4, 7, 8, then the two full-width banners) and must match writeToParcel
        // step by step.
        v5_signup_waist_banner_1 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_top_banner_2 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_1 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_2 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_top_banner_1 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_5 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_6 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_3 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_4 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_7 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_product_8 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_top_banner_full_width_1 = in.readParcelable(BMV5AdItem.class.getClassLoader());
        v5_signup_top_banner_full_width_2 = in.readParcelable(BMV5AdItem.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel the type; newArray only allocates,
     * leaving every entry null.
     */
    public static final Creator<BMV5Ad> CREATOR = new Creator<BMV5Ad>() {
        @Override
        public BMV5Ad createFromParcel(Parcel in) {
            return new BMV5Ad(in);
        }

        @Override
        public BMV5Ad[] newArray(int size) {
            return new BMV5Ad[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested item writes itself with the same flags; this order must mirror the Parcel
        // constructor.
        dest.writeParcelable(v5_signup_waist_banner_1, flags);
        dest.writeParcelable(v5_signup_top_banner_2, flags);
        dest.writeParcelable(v5_signup_product_1, flags);
        dest.writeParcelable(v5_signup_product_2, flags);
        dest.writeParcelable(v5_signup_top_banner_1, flags);
        dest.writeParcelable(v5_signup_product_5, flags);
        dest.writeParcelable(v5_signup_product_6, flags);
        dest.writeParcelable(v5_signup_product_3, flags);
        dest.writeParcelable(v5_signup_product_4, flags);
        dest.writeParcelable(v5_signup_product_7, flags);
        dest.writeParcelable(v5_signup_product_8, flags);
        dest.writeParcelable(v5_signup_top_banner_full_width_1, flags);
        dest.writeParcelable(v5_signup_top_banner_full_width_2, flags);
    }
}
