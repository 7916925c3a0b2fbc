// Backend stand-in: the start-up endpoints (the profile reload after the session check; live/video
// service orders and their payment)
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Store.mapOf;

/**
 * getProfile.do answers the user of a live passport (BMUser shape), which the splash's session check
 * reloads once checkSSO.do has confirmed the session; an unknown passport is refused.
 * GetLiveBroadcastOrderInfo.json answers an order of the signed-in user (CoinItemDetail shape); the one
 * seeded order, "live1" of u1, is an unpaid live service. No payment service stands in: WeChat Pay and
 * Alipay order requests are refused, so an order stays unpaid.
 */
public class StartupRoutes {

    private static Store owner;
    // order id -> order (CoinOrderInfo shape; orderStatus 0 = unpaid, 1 = paid)
    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        if (owner != store) {
            owner = store;
            orders.clear();
            orders.put("live1", mapOf("orderId", "live1", "userId", "u1", "name", "直播服务", "userPayment", "30",
                    "orderStatus", 0, "createDate", Store.date(0)));
        }
        switch (name) {
            case "getProfile.do":
                return Backend.user(p);
            case "GetLiveBroadcastOrderInfo.json":
                return mapOf("orderInfo", order(p));
            case "GetWPUnifiedOrder.json":
            case "GetAliPayOrderInfo.json":
                // the order is one of these, or one of the shop's (ContentRoutes), e.g. an SMS package
                Map<String, Object> shopOrder = ContentRoutes.orders().get(p.get("orderId"));
                if (shopOrder == null || !shopOrder.get("userId").equals(Backend.user(p).get("id"))) {
                    order(p);
                }
                throw new Backend.ApiError(400, "支付服务暂不可用");
            default:
                return null;
        }
    }

    /** The order of "orderId" if it belongs to the signed-in user. */
    public static Map<String, Object> order(Map<String, String> p) {
        Map<String, Object> order = orders.get(p.get("orderId"));
        if (order == null || !order.get("userId").equals(Backend.user(p).get("id"))) {
            throw new Backend.ApiError(404, "订单不存在");
        }
        return order;
    }
}
