/*
 * Wraps a list of rating tags; null until assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMGameUserRatingTagListModel {

    public List<BMGuTag> list;

}
