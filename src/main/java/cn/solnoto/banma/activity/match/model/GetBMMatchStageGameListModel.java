/*
 * Response holder with a public list of round models for one match stage.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class GetBMMatchStageGameListModel {
    public List<BMMatchRoundGameModel> rounds;
}
