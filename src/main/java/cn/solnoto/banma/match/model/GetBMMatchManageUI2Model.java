package cn.solnoto.banma.match.model;

import java.util.List;

/**
 * The match management page layout: the user's relation level to the match, the service entries
 * and the VIP entries.
 */
public class GetBMMatchManageUI2Model {
    public int matchRelation;
    public List<BMMatchService> services;
    public List<BMMatchService> vips;
}
