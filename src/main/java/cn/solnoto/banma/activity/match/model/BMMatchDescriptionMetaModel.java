package cn.solnoto.banma.activity.match.model;

/**
 * One description line of a match sign-up product (BMMatchSKUModel.descriptionMeta). No field of
 * it is read by the app; it is kept so the product data parses whole.
 */
public class BMMatchDescriptionMetaModel {
}
