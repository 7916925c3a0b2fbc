/*
 * Supplies the membership fields checkVip reads. The date getters return strings that
 * DateUtils.parseDate parses.
 */
package app.util;

import java.util.List;

public interface VipUserInfo {
    String getTeamId();
    String getVipId();
    String getVipEndDate();
    String getCreateDate();
    String getContent();
    String getDeeplink();
    List<String> getItems();
}
