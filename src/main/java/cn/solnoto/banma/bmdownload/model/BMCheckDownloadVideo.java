/*
 * Extends BMDownloadVideo with the database record and progress that BMDownloadHelper sends back
 * to the download service when restarting, pausing or deleting a row.
 */
package cn.solnoto.banma.bmdownload.model;

/**
 * A row of the download list: the video plus its database record id, byte progress, the saved
 * JSON details, the row state and the edit-mode check mark.
 * downStatus: -1 not yet reported, 0 stopped (or finished), 1 pausing, 2 downloading, 3 starting.
 */
public class BMCheckDownloadVideo extends BMDownloadVideo {
    /**
     * Record id; addDownload, pauseDownload and deleteVideo all send it along with the url.
     */
    public int id;
    public long length;
    public long finished;
    public String json;
    public String error;
    public int downStatus;
    /**
     * True while a start or pause request is on its way, so taps are ignored until the service
     * reports back.
     */
    public boolean idle;
    public boolean check;
}
