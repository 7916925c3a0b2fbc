/*
 * Bundles a game's teams, game info, stages, top players and event list into one Android
 * Parcelable so the whole set can be passed between components. Setters fill it, writeToParcel
 * flattens the five fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must be edited together.
 */
package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.match.model.BMMatchPlayerScoreInfoModel;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMStagesModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMGameBktModel implements Parcelable{
    private List<BMTeamInfoModel> teams;
    private BMGameInfoModel game;
    private List<BMStagesModel> stages;
    private List<BMMatchPlayerScoreInfoModel> topPlayers;
    private List<BMGameEventModel> players;

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public BMGameBktModel(){
        //Empty
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the game
     */
    public BMGameInfoModel getGame() {
        return game;
    }

    /**
     * @return the players
     */
    public List<BMGameEventModel> getPlayers() {
        return players;
    }

    /**
     * @return the stages
     */
    public List<BMStagesModel> getStages() {
        return stages;
    }

    /**
     * @return the teams
     */
    public List<BMTeamInfoModel> getTeams() {
        return teams;
    }

    /**
     * @return the topPlayers
     */
    public List<BMMatchPlayerScoreInfoModel> getTopPlayers() {
        return topPlayers;
    }

    /**
     * @param game the game to set
     */
    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    /**
     * @param players the players to set
     */
    public void setPlayers(List<BMGameEventModel> players) {
        this.players = players;
    }

    /**
     * @param stages the stages to set
     */
    public void setStages(List<BMStagesModel> stages) {
        this.stages = stages;
    }

    /**
     * @param teams the teams to set
     */
    public void setTeams(List<BMTeamInfoModel> teams) {
        this.teams = teams;
    }

    /**
     * @param topPlayers the topPlayers to set
     */
    public void setTopPlayers(List<BMMatchPlayerScoreInfoModel> topPlayers) {
        this.topPlayers = topPlayers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written as a count followed by its items; a null list is stored as -1 and
        // comes back as null, not as an empty list.
        dest.writeTypedList(teams);
        // game is written with its class name so readParcelable can later locate that class's
        // Creator.
        dest.writeParcelable(game, flags);
        dest.writeTypedList(stages);
        dest.writeTypedList(topPlayers);
        dest.writeTypedList(players);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<BMGameBktModel> CREATOR = new Creator<BMGameBktModel>() {
        @Override
        public BMGameBktModel createFromParcel(Parcel in) {
            return new BMGameBktModel(in);
        }

        @Override
        public BMGameBktModel[] newArray(int size) {
            return new BMGameBktModel[size];
        }
    };

    /**
     * Fields are read as teams, game, stages, topPlayers, players, matching writeToParcel; reading
     * one out of place would shift every later value.
     */
    public BMGameBktModel(Parcel in) {
        teams = in.createTypedArrayList(BMTeamInfoModel.CREATOR);
        // BMGameInfoModel's class loader resolves the class name that writeParcelable stored.
        game = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        stages = in.createTypedArrayList(BMStagesModel.CREATOR);
        topPlayers = in.createTypedArrayList(BMMatchPlayerScoreInfoModel.CREATOR);
        players = in.createTypedArrayList(BMGameEventModel.CREATOR);
    }
}
