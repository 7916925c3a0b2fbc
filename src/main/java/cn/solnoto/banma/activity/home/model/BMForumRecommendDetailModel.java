package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMVideoModel;

/**
 * One recommended forum entry: either a forum subject (post) or a video; the other one is null.
 */
public class BMForumRecommendDetailModel {

    private BMMarketItemModel subject;
    private BMVideoModel video;

    public BMMarketItemModel getSubject() {
        return subject;
    }

    public BMVideoModel getVideo() {
        return video;
    }
}
