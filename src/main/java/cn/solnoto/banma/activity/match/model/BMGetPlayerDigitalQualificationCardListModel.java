/*
 * Wraps one public list of BMUserCard entries, which stays null until assigned.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMGetPlayerDigitalQualificationCardListModel {
    public List<BMUserCard> list;
}
