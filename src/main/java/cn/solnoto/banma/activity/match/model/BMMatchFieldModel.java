/*
 * Describes a venue: coordinates held as strings, an int zbType, an id, an address, a name and a
 * list of BMField entries. It is Parcelable, and writeToParcel and the Parcel constructor handle
 * six values in one fixed order. The fields list is not among them, so an instance rebuilt from a
 * parcel has null fields.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMMatchFieldModel implements Parcelable {
    /**
     * Latitude and longitude are strings, so any numeric use must parse them and handle null or
     * non-numeric text.
     */
    private String latitude;
    private String longitude;
    private int zbType;
    private String id;
    private String venueAddress;
    private List<BMField> fields;
    private String venueName;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getZbType() {
        return zbType;
    }

    public void setZbType(int zbType) {
        this.zbType = zbType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public List<BMField> getFields() {
        return fields;
    }

    public void setFields(List<BMField> fields) {
        this.fields = fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.zbType);
        dest.writeString(this.id);
        dest.writeString(this.venueAddress);
        dest.writeString(this.venueName);
    }

    public BMMatchFieldModel() {
    }

    /**
     * Reads the same six values back in write order. fields stays null here.
     */
    public BMMatchFieldModel(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.zbType = in.readInt();
        this.id = in.readString();
        this.venueAddress = in.readString();
        this.venueName = in.readString();
    }

    /**
     * Android rebuilds instances through createFromParcel. newArray leaves every slot null.
     */
    public static final Creator<BMMatchFieldModel> CREATOR = new Creator<BMMatchFieldModel>() {
        @Override
        public BMMatchFieldModel createFromParcel(Parcel source) {
            return new BMMatchFieldModel(source);
        }

        @Override
        public BMMatchFieldModel[] newArray(int size) {
            return new BMMatchFieldModel[size];
        }
    };
}
