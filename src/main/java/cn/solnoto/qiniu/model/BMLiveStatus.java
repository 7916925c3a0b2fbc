package cn.solnoto.qiniu.model;

/**
 * 比赛状态
 *
 */
public interface BMLiveStatus {

    /** 直播中 0 **/
    public static final int STATE_LIVING = 0;

    /** 暂停 1 **/
    public static final int STATE_PAUSE = STATE_LIVING + 1;

    /** 准备就绪可开始 2 **/
    public static final int STATE_READY_TO_RUN = STATE_LIVING + 2;

    /** 停止 3**/
    public static final int STATE_STOP = STATE_LIVING + 3;

    /**
     * 挂起
     */
    public static final int STATE_HALT = STATE_LIVING + 4;

    /** 比赛开始 5**/
    public static final int STATE_BEGIN = STATE_LIVING + 5;

    /** 比赛结束 6**/
    public static final int STATE_END = STATE_LIVING + 6;
}
