/*
 * Holds one weather record for an area, with its wind, temperature, condition text, day and night
 * picture URLs and audit fields, and makes it Parcelable so it can move between Android
 * components. writeToParcel and the Parcel constructor handle the same fourteen fields in the same
 * order. status is the only int; the other thirteen are strings.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every value except status, temperature and the date fields included, is kept as a raw string
 * with no parsing, so formatting and units are left to whoever displays it.
 */
public class BMWeather implements Parcelable {

    private String wind;
    private String dayPictureUrl;
    private int status;
    private String nightPictureUrl;
    private String date;
    private String updateDate;
    private String areaId;
    private String temperature;
    private String id;
    private String createUser;
    private String weather;
    private String day;
    private String createDate;
    private String updateUser;

    /**
     * Leaves all strings null and status 0 until the setters fill them.
     */
    public BMWeather() {
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getDayPictureUrl() {
        return dayPictureUrl;
    }

    public void setDayPictureUrl(String dayPictureUrl) {
        this.dayPictureUrl = dayPictureUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNightPictureUrl() {
        return nightPictureUrl;
    }

    public void setNightPictureUrl(String nightPictureUrl) {
        this.nightPictureUrl = nightPictureUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. status is the third value and the only readInt/writeInt
        // pair, so moving it on one side only shifts every string after it into the wrong field.
        dest.writeString(this.wind);
        dest.writeString(this.dayPictureUrl);
        dest.writeInt(this.status);
        dest.writeString(this.nightPictureUrl);
        dest.writeString(this.date);
        dest.writeString(this.updateDate);
        dest.writeString(this.areaId);
        dest.writeString(this.temperature);
        dest.writeString(this.id);
        dest.writeString(this.createUser);
        dest.writeString(this.weather);
        dest.writeString(this.day);
        dest.writeString(this.createDate);
        dest.writeString(this.updateUser);
    }

    public BMWeather(Parcel in) {
        // Mirrors writeToParcel step for step: thirteen readString calls and one readInt in third
        // place.
        this.wind = in.readString();
        this.dayPictureUrl = in.readString();
        this.status = in.readInt();
        this.nightPictureUrl = in.readString();
        this.date = in.readString();
        this.updateDate = in.readString();
        this.areaId = in.readString();
        this.temperature = in.readString();
        this.id = in.readString();
        this.createUser = in.readString();
        this.weather = in.readString();
        this.day = in.readString();
        this.createDate = in.readString();
        this.updateUser = in.readString();
    }

    /**
     * Resolved by the framework through the exact name CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<BMWeather> CREATOR = new Parcelable.Creator<BMWeather>() {
        @Override
        public BMWeather createFromParcel(Parcel source) {
            return new BMWeather(source);
        }

        @Override
        public BMWeather[] newArray(int size) {
            return new BMWeather[size];
        }
    };
}
