/*
 * Exercises the team album and what it leads to. The album lists three photos and a video, opens
 * the gallery with the tapped photo's index, and opens a video's detail. The gallery deletes a
 * photo, and the picker uploads a chosen picture. photoItems walks the window's views to collect
 * photo items in layout order, and the tests poll with it until the count they expect appears. The
 * upload test runs the picker as its own activity and feeds its result back to the album. It then
 * checks that the stored image, fetched by its key, matches the picked pixels.
 */
package teamhome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import run.AppRun;
import cn.solnoto.banma.activity.team.BMPhotoGalleryActivity;
import cn.solnoto.banma.activity.team.BMTeamMediaActivity;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.activity.home.BMVideoDetailActivity;
import cn.solnoto.banma.bmmultiimageselector.MultiImageSelectorActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team album lists the team's photos and videos and uploads a picked picture; a photo opens in the gallery, where the leader deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TeamMediaTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first walk that collects BMTeamPhotoItem views in tree order without going into them,
     * so index 0 is the first photo laid out.
     */
    private static void photoItems(View view, List<View> out) {
        if (view instanceof BMTeamPhotoItem) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                photoItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsPhotosAndVideosAndOpensAPhoto() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("relationTeam", 91).putExtra("isMaster", true);
        BMTeamMediaActivity activity = Robolectric.buildActivity(BMTeamMediaActivity.class, intent).setup().get();
        List<View> items = new ArrayList<>();
        TeamTestSupport.waitFor(() -> {
            // The list is cleared on each poll so that counts do not pile up across retries.
            items.clear();
            photoItems(activity.getWindow().getDecorView(), items);
            return items.size() == 3 && TeamTestSupport.texts(activity).contains("晨星队训练集锦");
        });
        assertEquals(3, items.size());
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("晨星队训练集锦"));

        items.get(1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://gallery", gallery.getDataString());
        // Tapping the second item must open the gallery at index 1 with all three photos passed
        // along.
        assertEquals(1, gallery.getIntExtra("current", -1));
        assertEquals(3, gallery.getStringArrayListExtra("photos").size());
    }

    @Test
    public void theTeamVideoOpensItsDetail() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("relationTeam", 91).putExtra("isMaster", true);
        BMTeamMediaActivity media = Robolectric.buildActivity(BMTeamMediaActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(media).contains("晨星队训练集锦"));
        View row = media.getWindow().getDecorView().findViewById(R.id.rl_poster);
        // Climbs from the poster view up to the ListView's direct child, so that performItemClick
        // gets the row and its real position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detailIntent = shadowOf(media).getNextStartedActivity();
        assertEquals("banmabang://videodetail", detailIntent.getDataString());

        BMVideoDetailActivity detail = Robolectric.buildActivity(BMVideoDetailActivity.class, detailIntent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(detail).contains("晨星队训练集锦"));
        assertTrue(TeamTestSupport.texts(detail).toString(), TeamTestSupport.texts(detail).contains("晨星队训练集锦"));
    }

    @Test
    public void theLeaderDeletesAPhotoInTheGallery() throws Exception {
        BMTeamInfoModel team = new BMTeamInfoModel();
        team.setId("1");
        // The account's current team is set to team 1 before the album opens.
        AccountManager.getInstance().setTeamInfo(team);
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("relationTeam", 91).putExtra("isMaster", true);
        BMTeamMediaActivity media = Robolectric.buildActivity(BMTeamMediaActivity.class, intent).setup().get();
        List<View> items = new ArrayList<>();
        TeamTestSupport.waitFor(() -> {
            items.clear();
            photoItems(media.getWindow().getDecorView(), items);
            return items.size() == 3;
        });
        items.get(0).performClick();
        Intent galleryIntent = shadowOf(media).getNextStartedActivity();

        BMPhotoGalleryActivity gallery = Robolectric.buildActivity(BMPhotoGalleryActivity.class, galleryIntent).setup().get();
        // The counter reads position over total, so "1/3" is the first of three photos.
        assertTrue(TeamTestSupport.texts(gallery).contains("1/3"));
        gallery.showActionDialog();
        // Delete first shows a confirmation, and its positive button carries out the removal.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the same position shows 1 of the two photos left.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(gallery).contains("1/2"));
        assertTrue(TeamTestSupport.texts(gallery).toString(), TeamTestSupport.texts(gallery).contains("1/2"));
    }

    @Test
    public void theAlbumUploadPicksAPictureThroughThePicker() throws Exception {
        // The placed picture is what the picker will list, and the permission lets it read
        // storage.
        AppRun.placePicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("relationTeam", 91).putExtra("isMaster", true);
        BMTeamMediaActivity media = Robolectric.buildActivity(BMTeamMediaActivity.class, intent).setup().get();
        // The title button tagged "1001" opens a popup, and btn_exercise in that popup starts the
        // picker for a result.
        media.getTitleBar().findViewWithTag("1001").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_exercise).performClick();
        TeamTestSupport.waitFor(() -> shadowOf(media).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(media).peekNextStartedActivityForResult().intent;
        // Resolves the intent through the package manager to confirm that it lands on the picker.
        assertEquals(MultiImageSelectorActivity.class.getName(),
                media.getPackageManager().resolveActivity(pick, 0).activityInfo.name);

        // A copy of pick is passed, so the intent recorded for receiveResult below stays as it
        // was.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, new Intent(pick)).setup().get();
        GridView grid = TeamTestSupport.first(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The title button tagged "1000" confirms the selection, so the picker finishes with its
        // result.
        picker.getTitleBar().findViewWithTag("1000").performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        String picked = result.getStringArrayListExtra("select_result").get(0);
        assertTrue(picked.endsWith("placeholder.png"));

        // the picture goes up through the storage stand-in, the album adds its key and lists it first
        shadowOf(media).receiveResult(pick, shadowOf(picker).getResultCode(), result);
        List<View> items = new ArrayList<>();
        TeamTestSupport.waitFor(() -> {
            items.clear();
            photoItems(media.getWindow().getDecorView(), items);
            // Four items means the three seeded photos plus the upload.
            return items.size() == 4;
        });
        assertEquals(4, items.size());
        items.get(0).performClick();
        // The upload is listed first, so photos[0] is its key.
        String key = shadowOf(media).getNextStartedActivity().getStringArrayListExtra("photos").get(0);
        // its link answers the picked picture (re-encoded as JPEG in RGB 565: each channel within a few steps)
        int sent = BitmapFactory.decodeFile(picked).getPixel(32, 32);
        try (InputStream in = new URL(ServerConfig.getPlainImageUrl(key)).openStream()) {
            int shown = BitmapFactory.decodeStream(in).getPixel(32, 32);
            // Shifts 0, 8 and 16 compare blue, green and red. The alpha byte is never compared,
            // and each pair is checked as doubles within 8.
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(sent >> shift & 0xff, shown >> shift & 0xff, 8);
            }
        }
    }
}
