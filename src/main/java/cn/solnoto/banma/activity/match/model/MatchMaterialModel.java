/*
 * Mutable holder with a getter and setter per field and no checks. id defaults to 0, and name and
 * url to null, until set. Which kind of material an instance is, clip, music, opening or closing,
 * is not stored in it.
 */
package cn.solnoto.banma.activity.match.model;

/**
 * One material for highlight videos: a best-moment clip, a background music track, an opening or
 * the closing clip.
 */
public class MatchMaterialModel {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
