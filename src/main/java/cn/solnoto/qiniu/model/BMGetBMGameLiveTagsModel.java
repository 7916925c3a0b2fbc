/*
 * Wraps a public BMLiveTag list, which stays null until assigned.
 */
package cn.solnoto.qiniu.model;

import java.util.List;

public class BMGetBMGameLiveTagsModel {
    public List<BMLiveTag> tags;
}
