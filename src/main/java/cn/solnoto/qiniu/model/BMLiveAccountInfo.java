/*
 * Holds one count behind a getter; it reads 0 until the field is filled.
 */
package cn.solnoto.qiniu.model;

/**
 * The live-session account of a match: how many live sessions are left to use.
 */
public class BMLiveAccountInfo {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
