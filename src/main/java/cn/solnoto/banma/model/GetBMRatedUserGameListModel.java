/*
 * Wraps a list of a user's rated games; null until assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMRatedUserGameListModel {

    public List<BMUserGameRate> list;

}
