// Backend stand-in: the endpoints of part P01 (start-up: the profile reload after the session check)
package backend;

import java.util.Map;

/**
 * getProfile.do answers the user of a live passport (BMUser shape), which the splash's session check
 * reloads once checkSSO.do has confirmed the session; an unknown passport is refused.
 */
public class PartRoutes01 {

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "getProfile.do":
                return Backend.user(p);
            default:
                return null;
        }
    }
}
