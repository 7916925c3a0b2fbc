/*
 * A plain list item holding one game along with its display date, week strings, group and a
 * millisecond timestamp.
 */
package cn.solnoto.banma.activity.match.view;

import cn.solnoto.bmbase.model.BMGameInfoModel;

import model.ListItemModel;

final class BMMatchGame implements ListItemModel {
    public BMGameInfoModel game;
    public String dateTime;
    public int group;
    public long millSec;
    public String week;
    public String week2;

    public BMMatchGame() {
    }
}
