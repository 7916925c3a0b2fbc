/*
 * Holds one schedule list entry: grouping index, formatted date, time and weekday strings, a
 * timestamp and the game it belongs to.
 */
package cn.solnoto.qiniu.widget;

import cn.solnoto.bmbase.model.BMGameInfoModel;

import lib.base.common.ListItem;

/**
 * 赛程的日期、时间数据
 */
public final class BMMatchGame implements ListItem {
    public int group;
    public String dateTime;
    public String week;
    public String week2;
    public long millSec;//时间戳
    public BMGameInfoModel game;
}
