package cn.solnoto.bmbase.model;

/**
 * "mergeResult" part of a login response, sent when the login merged two accounts. No field of it
 * is read by the app; it is kept so the login data parses whole.
 */
public class BMAccountMergeResult {
}
