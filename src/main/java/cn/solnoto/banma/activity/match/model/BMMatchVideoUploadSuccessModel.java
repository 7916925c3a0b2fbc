/*
 * Pairs a success string with one BMVideoModel. The video field has package access, and its
 * accessors are named getVideoModel and setVideoModel rather than after the field.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.bmbase.model.BMVideoModel;

public class BMMatchVideoUploadSuccessModel {
    private String success;
    BMVideoModel video;

    public String getSuccess() {
        return success;
    }

    public BMVideoModel getVideoModel() {
        return video;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setVideoModel(BMVideoModel video) {
        this.video = video;
    }
}
