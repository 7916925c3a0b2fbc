/*
 * Drives the two player-card scanner screens under Robolectric by feeding bitmaps straight into
 * the ScannerView found in each screen's view tree, with no camera involved. Each test builds the
 * screen, walks the decor view to find the scanner, and decodes a generated QR image or a blank
 * bitmap. It then idles the main looper so posted work runs, and asserts on the started intent,
 * the latest toast, the activity result or finishing. setUp grants camera access twice, as a
 * runtime permission and in the package info, and one test takes both away to reach the explaining
 * dialog.
 */
package matchmanage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.solnoto.banma.activity.match.BMPlayerCardScannerActivity;
import cn.solnoto.banma.activity.match.BMPlayerCardScannerActivity2;
import cn.solnoto.banma.scanner.ScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a player's check-in code: a roll-call link opens roll call for the current game, any
 * other code is refused, and the second scanner hands the raw code back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCardScanTest {

    /**
     * Runs before every test so each scanner starts with the camera available;
     * withoutCameraThePageOnlyExplains takes both grants back itself before it opens the screen.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the runtime grant on the application shadow; the package info below is set
        // separately because the first scanner reads its grant from there.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        setCameraGranted(true);
    }

    // the first scanner asks the package manager whether the app holds the camera permission
    private static void setCameraGranted(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package manager's own record for this app, so later lookups in the same test
        // see the change.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Requested permissions and their flags are parallel arrays: flag 0 marks name 0 as
        // granted. Denying leaves both arrays empty rather than listing the permission as not
        // granted.
        info.requestedPermissions = granted ? new String[]{Manifest.permission.CAMERA} : new String[0];
        info.requestedPermissionsFlags = granted ? new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED} : new int[0];
    }

    /**
     * Renders text as a 200 by 200 QR image: the BitMatrix holds one boolean per pixel, and each
     * true pixel becomes black on white, which the scanner's decoder can read back.
     */
    private static Bitmap qr(String text) throws Exception {
        // Asking for 200 by 200 makes the matrix the same size as the bitmap, so matrix.get(x, y)
        // stays in range for every pixel the loops below visit.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Depth-first search for the first ScannerView, returning null when there is none. Unlike
     * MatchTestSupport.find it ignores visibility, so a GONE scanner is still found, which
     * withoutCameraThePageOnlyExplains needs in order to read that visibility.
     */
    private static ScannerView scanner(View view) {
        if (view instanceof ScannerView) {
            return (ScannerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScannerView found = scanner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds the first scanner directly with the gameId extra the router would supply; setup()
     * runs create, start and resume, so the scanner is already previewing when this returns.
     */
    private static BMPlayerCardScannerActivity open(String gameId) {
        // as BMBaseRouter.BMPlayerCardScannerActivity opens banmabang://playercardscan
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMPlayerCardScannerActivity.class);
        intent.putExtra("gameId", gameId);
        return Robolectric.buildActivity(BMPlayerCardScannerActivity.class, intent).setup().get();
    }

    @Test
    public void rollCallCodeOpensRollCallOfTheGame() throws Exception {
        BMPlayerCardScannerActivity activity = open("g1");
        ScannerView scanner = scanner(activity.getWindow().getDecorView());
        assertTrue(scanner.isPreviewing());

        // The link carries only playerId; the expected URI shows the screen appending the gameId
        // extra as a second query parameter, so p7 plus g1 gives ?playerId=p7&gameId=g1.
        scanner.decode(qr("banmabang://rollcall?playerId=p7"));
        // The screen handles the decode result through the main looper, so idling it lets the
        // screen act before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://rollcall?playerId=p7&gameId=g1", next.getData().toString());
        // After handing off to roll call the scanner closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foreignCodeIsRefused() throws Exception {
        BMPlayerCardScannerActivity activity = open("g1");
        // Any code that is not a roll-call link is refused; a well-formed https URL serves as the
        // example.
        scanner(activity.getWindow().getDecorView()).decode(qr("https://example.com/other"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("非星辰参赛二维码, 请确认来源", ShadowToast.getTextOfLatestToast());
        // A refusal starts no screen but still finishes the scanner, as the next check shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureWithoutCodeSaysSo() throws Exception {
        // The gameId plays no part here, since the blank bitmap holds no code to route.
        BMPlayerCardScannerActivity activity = open(null);
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // createBitmap leaves the pixels transparent; filling them with white gives the decoder a
        // plain page with no finder patterns.
        blank.eraseColor(Color.WHITE);
        scanner(activity.getWindow().getDecorView()).decode(blank);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCameraThePageOnlyExplains() throws Exception {
        // Both sources of the grant are removed: the package info that the first scanner checks
        // and the runtime permission on the application.
        setCameraGranted(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        BMPlayerCardScannerActivity activity = open("g1");
        shadowOf(Looper.getMainLooper()).idle();

        // Without the camera the scanner stays in the tree but is hidden.
        assertEquals(View.GONE, scanner(activity.getWindow().getDecorView()).getVisibility());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the dialog is what closes the page; idling afterwards lets any
        // work queued by the click run before the check.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondScannerReturnsTheCode() throws Exception {
        // The second scanner is built without extras, because it hands the code back instead of
        // routing it.
        BMPlayerCardScannerActivity2 activity = Robolectric.buildActivity(BMPlayerCardScannerActivity2.class).setup().get();
        // Idling matters here: as the assertion message below records, the scanner view is added
        // only once the camera permission is granted.
        shadowOf(Looper.getMainLooper()).idle();
        ScannerView scanner = scanner(activity.getWindow().getDecorView());
        assertTrue("scanner added once the camera permission is granted", scanner != null);

        // The result and finishing are asserted right after decode with no looper idle, so this
        // scanner must set them during the call.
        scanner.decode(qr("P-20481"));

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The raw text comes back unchanged under the extra "code"; this scanner asks for no link
        // format.
        assertEquals("P-20481", shadow.getResultIntent().getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondScannerRunsAgainAfterComingBack() {
        ActivityController<BMPlayerCardScannerActivity2> controller =
                Robolectric.buildActivity(BMPlayerCardScannerActivity2.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ScannerView scanner = scanner(controller.get().getWindow().getDecorView());
        assertTrue(scanner.isPreviewing());

        // Pausing and resuming stands for the user leaving and coming back. The check reads the
        // instance found before the pause, so it passes only if that same view is previewing
        // again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("scanning again after the user comes back", scanner.isPreviewing());
    }
}
