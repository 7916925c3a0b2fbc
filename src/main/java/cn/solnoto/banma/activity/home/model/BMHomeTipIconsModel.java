/*
 * Wraps a single string, createNewTeamButton, read and written through one plain getter and setter
 * pair.
 */
package cn.solnoto.banma.activity.home.model;

public class BMHomeTipIconsModel {

    private String createNewTeamButton;

    public String getCreateNewTeamButton() {
        return createNewTeamButton;
    }

    public void setCreateNewTeamButton(String createNewTeamButton) {
        this.createNewTeamButton = createNewTeamButton;
    }
}
