package com.alipay.mobile.monitor.track;

import java.util.Map;

/**
 * Tag ids used as view tag keys for SPM and SCM data.
 */
public interface SpmTrackConfig {

    /**
     * tag id for SPM
     */
    int TAG_ID_SPM = 0x5000003;

    /**
     * tag id for SCM
     */
    int TAG_ID_SCM = 0x5000004;

    /**
     * get spm id
     */
    String getSpmId();

    /**
     * get scm
     */
    Map<String, String> getScm();

}
