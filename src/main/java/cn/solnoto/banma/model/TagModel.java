/*
 * A tag with id, count, name and rating, used as the element of BMTeamUserState.ratingTagList. The
 * fields are private and have no setters, so values stay fixed after construction.
 */
package cn.solnoto.banma.model;

public class TagModel {

    private int tagId;
    private int count;
    private String name;
    private int rating;

    /**
     * Stores the arguments as given with no checks, so name may be null and the numbers may be any
     * int.
     */
    public TagModel(int tagId, int count, String name, int rating) {
        this.tagId = tagId;
        this.count = count;
        this.name = name;
        this.rating = rating;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public int getTagId() {
        return tagId;
    }
}
