/*
 * Holds one page of live videos for a game together with that game's info and the paging values
 * count, pageNum and pageSize. It has no logic of its own.
 */
package cn.solnoto.banma.activity.game.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class BMGameLivesData {
    /**
     * count is stored as given and is never compared with the size of lives, so the two can
     * differ.
     */
    private int count;
    private int pageNum;
    private int pageSize;
    private BMGameInfoModel game;
    private List<BMVideoModel> lives;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public List<BMVideoModel> getLives() {
        return lives;
    }

    public void setLives(List<BMVideoModel> lives) {
        this.lives = lives;
    }
}
