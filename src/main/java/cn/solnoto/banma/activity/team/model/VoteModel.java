/*
 * Describes one vote: its settings, timing, audit fields, counters, a status code and its list of
 * options. All members are direct getters and setters, so the object holds exactly what was stored
 * and computes nothing itself, such as totals from its options.
 */
package cn.solnoto.banma.activity.team.model;

import java.util.List;

public class VoteModel {

    /**
     * allowAddOption, allowMultiVote and isRecordVoter are ints rather than booleans; this class
     * defines no meaning for their values and does not check them.
     */
    private int allowAddOption;
    private int allowMultiVote;
    private int commentCount;
    /**
     * All times and dates are raw strings; nothing here parses them or checks that startTime comes
     * before endTime.
     */
    private String createDate;
    private String createUser;
    private String description;
    private String endTime;
    private String id;
    private int isRecordVoter;
    private int likeCount;
    private String name;
    private String startTime;
    /**
     * A raw int; this class defines no values for it.
     */
    private int status;
    private String updateDate;
    private String updateUser;
    /**
     * Null until set; the same VoteOptionModel type also fills BMVoteDetailModel.myOptions, and
     * nothing here links the two lists.
     */
    private List<VoteOptionModel> voteOptions;
    /**
     * votedCount and votedPerson are separate fields; neither is computed from voteOptions or
     * checked against the other, so each stays whatever was last stored.
     */
    private int votedCount;
    private int votedPerson;

    public int getAllowAddOption() {
        return allowAddOption;
    }

    public int getAllowMultiVote() {
        return allowMultiVote;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getIsRecordVoter() {
        return isRecordVoter;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model.
     */
    public List<VoteOptionModel> getVoteOptions() {
        return voteOptions;
    }

    public int getVotedCount() {
        return votedCount;
    }

    public int getVotedPerson() {
        return votedPerson;
    }

    public void setAllowAddOption(int allowAddOption) {
        this.allowAddOption = allowAddOption;
    }

    public void setAllowMultiVote(int allowMultiVote) {
        this.allowMultiVote = allowMultiVote;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRecordVoter(int isRecordVoter) {
        this.isRecordVoter = isRecordVoter;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVoteOptions(List<VoteOptionModel> voteOptions) {
        this.voteOptions = voteOptions;
    }

    public void setVotedCount(int votedCount) {
        this.votedCount = votedCount;
    }

    public void setVotedPerson(int votedPerson) {
        this.votedPerson = votedPerson;
    }
}
