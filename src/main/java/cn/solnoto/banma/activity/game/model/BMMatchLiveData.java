package cn.solnoto.banma.activity.game.model;

import java.util.List;

/**
 * Wraps a list of match videos under the name lives. The list stays null until setLives is called.
 */
public class BMMatchLiveData {
    private List<BMMatchVideoModel> lives;

    public List<BMMatchVideoModel> getLives() {
        return lives;
    }

    public void setLives(List<BMMatchVideoModel> lives) {
        this.lives = lives;
    }
}
