/*
 * Read-only vote option. votedCount is held apart from users, so the count is present even when no
 * voter list comes with the option. A caller should therefore take the number from votedCount and
 * not from the size of users.
 */
package cn.solnoto.banma.activity.team.model;

import java.util.List;

import cn.solnoto.bmbase.model.BMUser;

/**
 * One option of a vote: its text, optional image, how many voted for it and, when the vote
 * records voters, who they are.
 */
public class VoteOptionModel {

    private String id;
    private String name;
    private String image;
    private int votedCount;
    private List<BMUser> users;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getVotedCount() {
        return votedCount;
    }

    public List<BMUser> getUsers() {
        return users;
    }
}
