/*
 * Wraps a list of BMSectionModel behind a getter and setter; the list stays null until setSections
 * is called.
 */
package cn.solnoto.banma.activity.game.model;

import java.util.List;

public class BMSectionListModel{

    private List<BMSectionModel> sections;

    public List<BMSectionModel> getSections() {
        return sections;
    }

    public void setSections(List<BMSectionModel> sections) {
        this.sections = sections;
    }


}
