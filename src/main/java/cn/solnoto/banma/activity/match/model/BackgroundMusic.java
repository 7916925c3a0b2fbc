/*
 * id, name and url have getters only, while path and download also have setters so the app can
 * record where the track was saved and whether the file is there. Until those setters run, path is
 * null and download is false.
 */
package cn.solnoto.banma.activity.match.model;

/**
 * A background music track for made videos: its id, name and remote url, the local path it is
 * downloaded to and whether that file is there.
 */
public class BackgroundMusic {
    private int id;
    private String name;
    private String url;
    private String path;
    private boolean download;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
