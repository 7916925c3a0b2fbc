/*
 * Plain holder filled from the reply, with public fields and no logic; every String field stays
 * null when its key is missing, and getGame only returns the public game field.
 */
package cn.solnoto.banma.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;

/**
 * The current user's insurance for a game (bminsurance/getUserGameInsurance): the status shown in
 * the tip row, the links to buy or view the policy, the insured person's saved details and
 * whether the user chose to skip the offer for this game or this month.
 */
public class InsuranceStatusModel {

    public String statusCode;
    public String statusTitle;
    public String statusContent;
    public String insuranceUrl;
    public String orderUrl;

    /** "1" when the offer was skipped for this game, else "0". */
    public String gameSkip;
    /** "1" when the offer was skipped for this month, else "0". */
    public String monthSkip;

    public String name;
    public String mobile;
    public String email;
    /** "1" ID card, "2" other document. */
    public String cardType;
    public String cardCode;
    /** 1 male, 0 female. */
    public int sex = -1;

    public BMGameInfoModel game;

    public BMGameInfoModel getGame() {
        return game;
    }
}
