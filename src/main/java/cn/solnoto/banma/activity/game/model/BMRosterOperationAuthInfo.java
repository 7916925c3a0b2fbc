/*
 * Carries an int rollCallSF and a list of BMTeam as public fields, with no behavior.
 */
package cn.solnoto.banma.activity.game.model;

import cn.solnoto.bmbase.model.BMTeam;

import java.util.List;

public class BMRosterOperationAuthInfo {
    public int rollCallSF;
    public List<BMTeam> teams;
}
