// Backend stand-in: starts it on a free loopback port and calls the version check and the home page
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackendTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static JsonObject get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Checks the status before reading, so an error reply fails here instead of as a JSON
        // parse error. The whole body is read as UTF-8 and must be a JSON object.
        assertEquals(200, connection.getResponseCode());
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void versionCheckPointsEveryBaseUrlAtTheStandIn() throws IOException {
        int port = Backend.start(0);
        String base = "http://127.0.0.1:" + port + "/";
        assertEquals(base, System.getProperty("banma.server"));

        JsonObject data = get(base + "api/content/phone/VersionCheck.do?channel=yingyongbao");
        assertEquals(base + "api/content/phone/", data.get("contentUrl").getAsString());
        assertEquals(base + "api_passport/", data.get("passportProxy").getAsString());
        assertEquals(0, data.get("ShenHe").getAsInt());
    }

    @Test
    public void homePageShowsTheSignedInUsersTeam() throws IOException {
        String base = "http://127.0.0.1:" + Backend.start(0) + "/";

        JsonObject home = get(base + "api/content/phone/GetMyHome4.json?areaId=110100&passport=s1&channel=yingyongbao");
        assertEquals("晨星足球队", home.getAsJsonObject("team").get("name").getAsString());
        assertEquals(3, home.getAsJsonArray("hotTeams").size());
        assertTrue(home.getAsJsonArray("videos").size() > 0);
    }
}
