/*
 * Bill item that can travel in a Parcel. writeToParcel writes id, name and amount, and the
 * protected Parcel constructor reads them back in the same order. CREATOR is the entry point
 * Android uses to rebuild single items and arrays of them.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a team account bill with several items: the item name and its amount. Parcelable
 * so the item list can be handed to the bill editor.
 */
public class BMAccountBillDetailItemModel implements Parcelable {
    private String id;
    private String name;
    private double amount;

    public BMAccountBillDetailItemModel() {
    }

    /**
     * Reads must follow writeToParcel's order exactly (id, name, amount), so a field added to one
     * method must be added at the same place in the other, or every later value is read from the
     * wrong bytes.
     */
    protected BMAccountBillDetailItemModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        amount = in.readDouble();
    }

    public static final Creator<BMAccountBillDetailItemModel> CREATOR = new Creator<BMAccountBillDetailItemModel>() {
        @Override
        public BMAccountBillDetailItemModel createFromParcel(Parcel in) {
            return new BMAccountBillDetailItemModel(in);
        }

        @Override
        public BMAccountBillDetailItemModel[] newArray(int size) {
            return new BMAccountBillDetailItemModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and a double, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(amount);
    }
}
