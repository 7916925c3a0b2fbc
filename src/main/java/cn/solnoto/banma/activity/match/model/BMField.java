/*
 * Pairs an id string with a field name string.
 */
package cn.solnoto.banma.activity.match.model;

public class BMField {
    public String id;
    public String fieldName;
}
