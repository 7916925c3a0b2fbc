/*
 * Holds three String constants naming kinds of game event.
 */
package cn.solnoto.bmbase.model;

public interface BMGameType {
    String GAME = "game";
    String TRAINING = "training";
    String ACTIVITY = "activity";
}
