package cn.solnoto.banma.match.model;

import java.util.List;

/**
 * One page of the matches (single and union) the user manages.
 */
public class BMManageUnionMatchModel {
    private List<BMUnionMatch> list;

    public List<BMUnionMatch> getList() {
        return list;
    }
}
