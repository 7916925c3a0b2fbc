/*
 * Holds one public int type, set by the constructor and changeable later.
 */
package cn.solnoto.banma.activity;

public class SECTION_TYPE {
    public SECTION_TYPE(int type){
        this.type = type;
    }
    public int type;
}
