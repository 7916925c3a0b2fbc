/*
 * Pairs one game's info with the list of its stages. It is a plain holder whose list stays null
 * until set.
 */
package cn.solnoto.banma.activity.game.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMStagesModel;

import java.util.List;

public class BMGameStageListModel {
    private BMGameInfoModel game;
    private List<BMStagesModel> gameStages;

    public BMGameInfoModel getGame() {
        return game;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public List<BMStagesModel> getGameStages() {
        return gameStages;
    }

    public void setGameStages(List<BMStagesModel> gameStages) {
        this.gameStages = gameStages;
    }

}
