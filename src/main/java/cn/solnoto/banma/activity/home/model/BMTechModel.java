package cn.solnoto.banma.activity.home.model;

/**
 * A skills (technique) video category: its id and the name shown on its tab.
 */
public class BMTechModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
