/*
 * Adds no fields; both constructors defer to BasketballEvent, and the parcel constructor reads
 * exactly what the parent writes. When a Parcelable is read back, Android finds the static CREATOR
 * of the class named in the parcel. Declaring one here makes an event written as this subclass
 * come back as BasketballEventModel, including inside arrays built by newArray.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;

import cn.solnoto.banma.tech.model.BasketballEvent;

/**
 * A basketball game event (BMGameBktPlaybackInfoModel.event/lastEvent): the same data and parcel
 * format as {@link BasketballEvent}, with its own CREATOR so it parcels back as this type.
 */
public class BasketballEventModel extends BasketballEvent {

    public BasketballEventModel() {
    }

    public BasketballEventModel(Parcel parcel) {
        super(parcel);
    }

    public static final Creator<BasketballEventModel> CREATOR = new Creator<BasketballEventModel>() {
        @Override
        public BasketballEventModel createFromParcel(Parcel parcel) {
            return new BasketballEventModel(parcel);
        }

        @Override
        public BasketballEventModel[] newArray(int size) {
            return new BasketballEventModel[size];
        }
    };
}
