/*
 * Wraps a single BMAdInfoModel banner in a Parcelable so it can be passed between Android
 * components; the Parcel constructor and readFromParcel each read back exactly the one value that
 * writeToParcel writes.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播广告信息
 */
public class BMLiveAdsModel implements Parcelable {

    private BMAdInfoModel banner;

    public BMAdInfoModel getBanner() {
        return banner;
    }

    public void setBanner(BMAdInfoModel banner) {
        this.banner = banner;
    }

    public BMLiveAdsModel(Parcel in) {
        // The class loader of BMAdInfoModel lets the Parcel find that type's creator; a null
        // banner written by writeParcelable comes back as null.
        banner = in.readParcelable(BMAdInfoModel.class.getClassLoader());
    }

    public BMLiveAdsModel(){

    }

    @Override
    public int describeContents(){
        return 0;
    }

    public void readFromParcel(Parcel in) {
        banner = in.readParcelable(BMAdInfoModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(banner, flags);
    }

    public static final Creator<BMLiveAdsModel> CREATOR = new Creator<BMLiveAdsModel>() {
        @Override
        public BMLiveAdsModel createFromParcel(Parcel in) {
            return new BMLiveAdsModel(in);
        }

        @Override
        public BMLiveAdsModel[] newArray(int size) {
            return new BMLiveAdsModel[size];
        }
    };

}
