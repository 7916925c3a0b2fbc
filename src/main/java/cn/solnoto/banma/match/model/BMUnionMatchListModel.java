package cn.solnoto.banma.match.model;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import java.util.List;

/**
 * One page of the league list: the leagues and the banner slides shown above them.
 */
public class BMUnionMatchListModel {

    private List<BMUnionMatch> list;
    private List<BMDeepLinkModel> sliders;

    public List<BMUnionMatch> getList() {
        return list;
    }

    public List<BMDeepLinkModel> getSliders() {
        return sliders;
    }
}
