package cn.solnoto.banma.activity.home.model;

/**
 * A venue entry of the venue list page data. No field of it is read by the app yet; it is kept so
 * the list data parses whole.
 */
public class BMVenuesModel {
}
