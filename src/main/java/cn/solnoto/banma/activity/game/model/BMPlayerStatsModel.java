/*
 * Holds one player's totals for steals, rebounds, score, assists, blocks and fouls, along with a
 * team id, a home-team flag and a list of BMStatsModel entries, and passes them between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together.
 */
package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BMPlayerStatsModel implements Parcelable{
    private int steal;
    private int rebound;
    private int score;
    private int assist;
    private int block;
    private boolean isHomeTeam;
    private String teamId;
    private int foul;
    private List<BMStatsModel> stats;

    public BMPlayerStatsModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAssist() {
        return assist;
    }

    public int getBlock() {
        return block;
    }

    public int getFoul() {
        return foul;
    }

    public int getRebound() {
        return rebound;
    }

    public int getScore() {
        return score;
    }

    public List<BMStatsModel> getStats() {
        return stats;
    }

    public int getSteal() {
        return steal;
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean isIsHomeTeam() {
        return isHomeTeam;
    }

    public void setAssist(int assist) {
        this.assist = assist;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public void setIsHomeTeam(boolean isHomeTeam) {
        this.isHomeTeam = isHomeTeam;
    }

    public void setRebound(int rebound) {
        this.rebound = rebound;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStats(List<BMStatsModel> stats) {
        this.stats = stats;
    }

    public void setSteal(int steal) {
        this.steal = steal;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Writes nine values and ignores the flags argument; each write here has a matching read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(steal);
        parcel.writeInt(rebound);
        parcel.writeInt(score);
        parcel.writeInt(assist);
        parcel.writeInt(block);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        parcel.writeByte((byte) (isHomeTeam ? 1 : 0));
        parcel.writeString(teamId);
        parcel.writeInt(foul);
        // Each list element is written together with its class, so reading it back needs
        // BMStatsModel's class loader to find its CREATOR.
        parcel.writeList(stats);
    }
    public BMPlayerStatsModel(Parcel parcel){
        this.steal = parcel.readInt();
        this.rebound = parcel.readInt();
        this.score = parcel.readInt();
        this.assist = parcel.readInt();
        this.block = parcel.readInt();
        this.isHomeTeam = parcel.readByte() != 0;
        this.teamId = parcel.readString();
        this.foul = parcel.readInt();
        // A fresh ArrayList is created here before readList fills it, so stats is never null after
        // unparcelling.
        this.stats = new ArrayList<>();
        parcel.readList(this.stats,BMStatsModel.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray when it needs a typed array.
     */
    public static final Parcelable.Creator<BMPlayerStatsModel> CREATOR = new Parcelable.Creator<BMPlayerStatsModel>() {
        public BMPlayerStatsModel createFromParcel(Parcel parcel) {
            return new BMPlayerStatsModel(parcel);
        }

        public BMPlayerStatsModel[] newArray(int size) {
            return new BMPlayerStatsModel[size];
        }
    };
}
