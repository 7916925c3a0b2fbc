/*
 * Pairs a round game with a list of highlight videos and makes the pair Parcelable so it can pass
 * through Android parcels. writeToParcel and the Parcel constructor must keep the same order: the
 * game first, then the typed highlight list.
 */
package cn.solnoto.banma.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMGameVideosModel implements Parcelable {
    private BMBKRoundGame game;
    private List<BMHomeMatchVideo> highlights;

    public BMBKRoundGame getGame() {
        return game;
    }

    public List<BMHomeMatchVideo> getHighlights() {
        return highlights;
    }

    public void setGame(BMBKRoundGame game) {
        this.game = game;
    }

    public void setHighlights(List<BMHomeMatchVideo> highlights) {
        this.highlights = highlights;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.game, flags);
        // writeTypedList records the list length, or a null marker, before the items.
        // createTypedArrayList reads that back and rebuilds each element with
        // BMHomeMatchVideo.CREATOR.
        dest.writeTypedList(highlights);
    }

    public BMGameVideosModel() {
    }

    public BMGameVideosModel(Parcel in) {
        // The class loader of BMBKRoundGame is passed so readParcelable can resolve the class
        // named in the parcel.
        this.game = in.readParcelable(BMBKRoundGame.class.getClassLoader());
        this.highlights = in.createTypedArrayList(BMHomeMatchVideo.CREATOR);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances of this class from a
     * parcel.
     */
    public static final Parcelable.Creator<BMGameVideosModel> CREATOR = new Parcelable.Creator<BMGameVideosModel>() {
        @Override
        public BMGameVideosModel createFromParcel(Parcel source) {
            return new BMGameVideosModel(source);
        }

        @Override
        public BMGameVideosModel[] newArray(int size) {
            return new BMGameVideosModel[size];
        }
    };
}
