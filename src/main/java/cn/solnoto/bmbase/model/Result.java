/*
 * Groups the outcome of a competition into one mutable holder: the top three placings as Champion
 * values, one Shooter, and per-group lists of champions and shooters. Each field starts null and
 * changes only through its setter, so callers must check for null before reading any placing or
 * list.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class Result {

    private Champion champion;
    private List<ChampionsByGroups> championsByGroups;
    /**
     * Second and third place reuse the Champion type, so any code that renders a champion can
     * render these too.
     */
    private Champion secondPlace;
    private Shooter shooter;
    private List<ShootersByGroups> shootersByGroups;
    private Champion thirdPlace;



    public Champion getChampion() {
        return champion;
    }

    public List<ChampionsByGroups> getChampionsByGroups() {
        return championsByGroups;
    }

    public Champion getSecondPlace() {
        return secondPlace;
    }

    public Shooter getShooter() {
        return shooter;
    }

    public List<ShootersByGroups> getShootersByGroups() {
        return shootersByGroups;
    }

    public Champion getThirdPlace() {
        return thirdPlace;
    }

    public void setChampion(Champion champion) {
        this.champion = champion;
    }

    public void setChampionsByGroups(List<ChampionsByGroups> championsByGroups) {
        this.championsByGroups = championsByGroups;
    }

    public void setSecondPlace(Champion secondPlace) {
        this.secondPlace = secondPlace;
    }

    public void setShooter(Shooter shooter) {
        this.shooter = shooter;
    }

    public void setShootersByGroups(List<ShootersByGroups> shootersByGroups) {
        this.shootersByGroups = shootersByGroups;
    }

    public void setThirdPlace(Champion thirdPlace) {
        this.thirdPlace = thirdPlace;
    }
}
