/*
 * A deferred click for a BMPlayerItemView that fires the owner's click listener only while
 * mLastClickTime is still positive.
 */
package cn.solnoto.banma.tech.widget;

class BMPlayerItemPendingClick implements Runnable {

    final BMPlayerItemView owner;

    public BMPlayerItemPendingClick(BMPlayerItemView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mLastClickTime > 0) {
            // Setting the value to -1 before calling the listener means a second run does nothing.
            owner.mLastClickTime = -1;
            owner.mClickListener.onMyClick();
        }
    }
}
