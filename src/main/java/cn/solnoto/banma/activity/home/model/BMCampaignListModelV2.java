package cn.solnoto.banma.activity.home.model;

import java.util.List;

/**
 * One page of the campaign (activity) list.
 */
public class BMCampaignListModelV2 {

    private List<BMCampaignModelV2> activities;

    public List<BMCampaignModelV2> getActivities() {
        return activities;
    }
}
