// Backend stand-in: the endpoints of part P11 (live games of the signed-in user)
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.m;

/**
 * "My lives": the games of the teams the signed-in user plays in, newest first, in the shape of
 * BMLiveModel (games, count, pageNum, pageSize).
 */
public class PartRoutes11 {

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "GetMyLiveGames.json":
                return myLiveGames(p, store);
            default:
                return null;
        }
    }

    private static Map<String, Object> myLiveGames(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(me)) {
            for (Map<String, Object> game : store.games.values()) {
                boolean ofTeam = team.get("id").equals(game.get("homeTeamId")) || team.get("id").equals(game.get("awayTeamId"));
                if (ofTeam && !games.contains(game)) {
                    games.add(0, game);
                }
            }
        }
        return m("games", Backend.page(games, p), "count", games.size(),
                "pageNum", p.getOrDefault("pageNum", "1"), "pageSize", p.getOrDefault("pageSize", "20"));
    }
}
