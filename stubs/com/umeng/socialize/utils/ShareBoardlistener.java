// Stand-in for the Umeng share board click callback (com.umeng.socialize.utils.ShareBoardlistener); Umeng share is not served by Maven.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    /** media is null for an entry added with addButton. */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
