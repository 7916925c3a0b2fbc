/*
 * Plain holder for one paged result with getters only, so nothing here sets the fields and
 * subjects stays null unless filled from outside.
 */
package cn.solnoto.banma.activity.pk.model;

import java.util.List;

/**
 * One page of PK subjects, with the server's total count and the page number it returned.
 */
public class BMPKSubjectData {
    private int count;
    private int pageNum;
    private List<BMPKSubject> subjects;

    public int getCount() {
        return count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<BMPKSubject> getSubjects() {
        return subjects;
    }
}
