package cn.solnoto.banma.activity.team.model;

import java.util.List;

/**
 * Pairs a VoteModel with a separate list of VoteOptionModel entries; nothing here checks that
 * those entries belong to the vote's own voteOptions list.
 */
public class BMVoteDetailModel {

    private List<VoteOptionModel> myOptions;
    private VoteModel vote;

    public List<VoteOptionModel> getMyOptions() {
        return myOptions;
    }

    public VoteModel getVote() {
        return vote;
    }

    public void setMyOptions(List<VoteOptionModel> myOptions) {
        this.myOptions = myOptions;
    }

    public void setVote(VoteModel vote) {
        this.vote = vote;
    }
}
