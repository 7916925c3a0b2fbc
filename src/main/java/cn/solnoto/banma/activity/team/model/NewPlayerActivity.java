/*
 * Carries four strings for one activity entry and implements Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR uses that constructor to rebuild instances; the no-argument constructor plus setters
 * serve direct building.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPlayerActivity implements Parcelable{

	private String icon;//活动icon
	private String headlineNotification;//活动名字
	private String headlineNotificationURL;//活动h5
	private String deeplink;//原来的deeplink

	public NewPlayerActivity() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public String getHeadlineNotification() {
		return headlineNotification;
	}

	public String getHeadlineNotificationURL() {
		return headlineNotificationURL;
	}

	public String getIcon() {
		return icon;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	public void setHeadlineNotification(String headlineNotification) {
		this.headlineNotification = headlineNotification;
	}

	public void setHeadlineNotificationURL(String headlineNotificationURL) {
		this.headlineNotificationURL = headlineNotificationURL;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.icon);
		parcel.writeString(this.headlineNotificationURL);
		parcel.writeString(this.headlineNotification);
		parcel.writeString(this.deeplink);
	}

	public NewPlayerActivity(Parcel parcel) {
		this.icon = parcel.readString();
		this.headlineNotificationURL = parcel.readString();
		this.headlineNotification = parcel.readString();
		this.deeplink = parcel.readString();
	}

	/**
	 * createFromParcel runs the Parcel constructor, and newArray returns a null-filled array of
	 * the requested size.
	 */
	public static final Creator<NewPlayerActivity> CREATOR = new Creator<NewPlayerActivity>() {
		@Override
		public NewPlayerActivity createFromParcel(Parcel parcel) {
			return new NewPlayerActivity(parcel);
		}

		@Override
		public NewPlayerActivity[] newArray(int i) {
			return new NewPlayerActivity[i];
		}
	};
}
