/*
 * Splits a game's players into participated and absent lists of BMGameUserState; either list is
 * null until assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMGameUserList3 {

    public List<BMGameUserState> participatedUsers;
    public List<BMGameUserState> absentUsers;

}
