/*
 * Single-method callback contract that hands one int to its implementer.
 */
package cn.solnoto.banma.activity.match.view;

interface OnSameScoreDetailClickListener {
    void OnSameScoreDetailClick(int paramInt);
}
