/*
 * Adds a beginDate string, a pending count and two more BMGameUser lists to all the fields of
 * GetBMGameUserList2Model; being final, it has no subclasses.
 */
package cn.solnoto.banma.activity.game.model;

import java.util.List;

public final class GetBMGameUserList4Model extends GetBMGameUserList2Model {
    public String beginDate;
    public int pending;     // 待审核人数
    public List<BMGameUser> participates;   // 已参赛人员列表
    public List<BMGameUser> gezis;
}
