/*
 * Carries one account id and three int amounts, and copies them through Android Parcels in the
 * fixed order accountId, accumulatedIncome, withdrawableAmount, thisWeekAmount. All fields are
 * public, so callers read and change them without accessors.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMSponsorPlanSummary implements Parcelable{
    public String accountId;
    public int accumulatedIncome;
    public int withdrawableAmount;
    public int thisWeekAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeInt(accumulatedIncome);
        dest.writeInt(withdrawableAmount);
        dest.writeInt(thisWeekAmount);
    }

    /**
     * Refills an existing instance in write order instead of creating a new one through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        accountId = source.readString();
        accumulatedIncome = source.readInt();
        withdrawableAmount = source.readInt();
        thisWeekAmount = source.readInt();
    }

    public static final Creator<BMSponsorPlanSummary> CREATOR = new Creator<BMSponsorPlanSummary>() {
        public BMSponsorPlanSummary createFromParcel(Parcel in) {
            return new BMSponsorPlanSummary(in);
        }

        public BMSponsorPlanSummary[] newArray(int size) {
            return new BMSponsorPlanSummary[size];
        }
    };

    public BMSponsorPlanSummary(Parcel source) {
        accountId = source.readString();
        accumulatedIncome = source.readInt();
        withdrawableAmount = source.readInt();
        thisWeekAmount = source.readInt();
    }

    public BMSponsorPlanSummary() {

    }
}
