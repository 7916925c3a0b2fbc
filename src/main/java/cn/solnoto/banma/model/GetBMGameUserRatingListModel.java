/*
 * Wraps a list of ratings from other users; null until assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMGameUserRatingListModel {

    public List<BMGameOtherUserRate> list;

}
