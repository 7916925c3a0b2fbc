/*
 * Carries a list of search key strings across Android Parcel boundaries. writeToParcel writes the
 * list and the Parcel constructor reads it back, and the platform reaches that constructor through
 * CREATOR; the no-argument constructor leaves the list null until setSearchKey is called.
 */
package cn.solnoto.banma.activity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMSearchHistoryModel implements Parcelable{

    private List<String> searchKey;


    /**
     * Android looks this up by the exact name CREATOR, so it must stay public static final.
     */
    public static final Creator<BMSearchHistoryModel> CREATOR = new Creator<BMSearchHistoryModel>() {
        @Override
        public BMSearchHistoryModel createFromParcel(Parcel in) {
            return new BMSearchHistoryModel(in);
        }

        @Override
        public BMSearchHistoryModel[] newArray(int size) {
            return new BMSearchHistoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public List<String> getSearchKey(){
        return this.searchKey;
    }
    public void setSearchKey(List<String> searchKey){
        this.searchKey = searchKey;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; a null list is written as a null marker
        // and read back as null.
        dest.writeStringList(searchKey);
    }

    public BMSearchHistoryModel(Parcel in){
        // Yields a fresh ArrayList, or null, never the list instance that was written.
        searchKey = in.createStringArrayList();
    }

    public BMSearchHistoryModel(){}
}
