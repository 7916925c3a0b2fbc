/*
 * Wraps a single public BMV5Ad field, which is null until assigned.
 */
package cn.solnoto.bmbase.model;

public class UpdateBMGameUserStatusModel {
    public BMV5Ad ad;
}
