/*
 * Read-only page of album photos: count is the album-wide total and photos holds only this page,
 * so comparing the loaded photos with count shows whether another page exists.
 */
package cn.solnoto.banma.activity.team.model;

import java.util.List;

/**
 * One page of album photos, with the server's total count and the page number it returned.
 */
public class BMTeamPhotoListModel {
    private int count;
    private int pageNum;
    private List<BMTeamPhotoModel> photos;

    public int getCount() {
        return count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<BMTeamPhotoModel> getPhotos() {
        return photos;
    }
}
