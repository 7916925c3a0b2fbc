package cn.solnoto.banma.activity.home.model;

import java.util.List;

/**
 * A column (topic collection) page: the column itself and its subjects.
 */
public class BMColumnDetailListModel {

    private BMColumnsModel column;
    private List<BMColumnDetailModel> subjectList;

    public BMColumnsModel getColumn() {
        return column;
    }

    public List<BMColumnDetailModel> getSubjectList() {
        return subjectList;
    }
}
