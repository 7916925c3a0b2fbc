package cn.solnoto.banma.activity.game.model;

import cn.solnoto.banma.activity.team.model.BMFeedModel;

/**
 * Result of creating a game: the new game's id and the feed entry returned with it. Either may be
 * null if absent from the source.
 */
public class BMCreateGameResultModel{

    private String gameId;
    private BMFeedModel feed;

    /**
     * @return the feed
     */
    public BMFeedModel getFeed() {
        return feed;
    }

    /**
     * @return the gameId
     */
    public String getGameId() {
        return gameId;
    }

    /**
     * @param feed the feed to set
     */
    public void setFeed(BMFeedModel feed) {
        this.feed = feed;
    }

    /**
     * @param gameId the gameId to set
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
