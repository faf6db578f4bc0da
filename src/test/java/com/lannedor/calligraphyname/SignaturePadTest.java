/*
 * Exercises the signature pad screen reached from the main drawer: drawing and clearing a stroke,
 * saving the drawing as a JPEG plus an SVG in a CalligraphyName folder under public Pictures,
 * sharing the JPEG, and the discard prompt shown when leaving with unsaved work. Each test gets
 * there through signaturePad, feeds synthetic touch events with stroke, and inspects pixels with
 * inked, the files in album, and the toasts and dialogs Robolectric records.
 */
package com.lannedor.calligraphyname;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lannedor.calligraphyname.view.SignaturePad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics make the pad's bitmap hold the pixels actually drawn, which inked counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaturePadTest {
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CalligraphyName");

    @Test
    public void strokeDrawsAndEnablesTheMenuClearEmptiesAndDisablesIt() throws Exception {
        Activity pad = signaturePad();
        SignaturePad signature = pad.findViewById(R.id.signature_pad);
        // right_labels starts disabled, turns on after a stroke and turns off again after
        // ClearImage.
        assertFalse(pad.findViewById(R.id.right_labels).isEnabled());
        stroke(signature);
        assertTrue(pad.findViewById(R.id.right_labels).isEnabled());
        // A stroke spanning about 180 px across should ink well over 100 pixels; clearing must
        // leave 0 inked and no path in the SVG.
        assertTrue(inked(signature.getSignatureBitmap()) > 100);

        pad.findViewById(R.id.ClearImage).performClick();
        assertFalse(pad.findViewById(R.id.right_labels).isEnabled());
        assertEquals(0, inked(signature.getSignatureBitmap()));
        assertFalse(signature.getSignatureSvg().contains("<path"));
    }

    @Test
    public void saveWritesJpegAndSvgThenShareOffersTheJpeg() throws Exception {
        Activity pad = signaturePad();
        stroke(pad.findViewById(R.id.signature_pad));
        // Share saves before sharing, so two toasts appear and the latest is the SVG one.
        pad.findViewById(R.id.ShareImage).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("SVG Signature saved into the Gallery", ShadowToast.getTextOfLatestToast());
        File[] files = album.listFiles();
        // listFiles gives no set order; sorting by path puts the .jpg at index 0 and the .svg at
        // 1, which the checks below rely on.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        String svg = new String(Files.readAllBytes(files[1].toPath()), "UTF-8");
        assertTrue(svg.startsWith("<?xml") && svg.contains("<path stroke-width=") && svg.endsWith("</svg>"));

        // Compared against the saved JPEG's name and byte length.
        assertEquals(files[0].getName() + " " + files[0].length(), Host.shared(pad));
        // Once saved, back finishes at once with no discard prompt.
        pad.onBackPressed();
        assertTrue(pad.isFinishing());
    }

    @Test
    public void backOrUpWithoutSaveAsksToDiscard() throws Exception {
        Activity pad = signaturePad();
        pad.onBackPressed();
        // Back with nothing saved shows the discard prompt; its negative button leaves without
        // writing a file, and the exists check covers the folder never being made.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard signature?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(pad.isFinishing());
        assertFalse(album.exists() && album.list().length > 0);

        pad = signaturePad();
        // Up shows the same prompt; this time positive saves the blank pad, writing two files,
        // before leaving.
        Shadows.shadowOf(pad).clickMenuItem(android.R.id.home);
        Host.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pad.isFinishing());
        assertEquals(2, album.list().length);

        pad = signaturePad();
        stroke(pad.findViewById(R.id.signature_pad));
        // A stroke after saving counts as unsaved again, so back stops at the prompt instead of
        // finishing.
        pad.findViewById(R.id.SaveImage).performClick();
        stroke(pad.findViewById(R.id.signature_pad));
        pad.onBackPressed();
        assertFalse(pad.isFinishing());
    }

    private static Activity signaturePad() throws Exception {
        Host.allowStorage();
        Activity main = Host.launchMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_signaturepad, 0);
        return Host.follow(main);
    }

    /**
     * Draws from (20,20) through ten moves stepping by (15,8) to (170,100), then lifts at
     * (200,110); SystemClock.sleep advances Robolectric's clock, so each event is stamped 10 ms
     * after the last.
     */
    private static void stroke(SignaturePad pad) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(10);
            pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 20 + 15 * i, 20 + 8 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 110, 0));
    }

    /**
     * Counts pixels whose ARGB value is not 0, that is anything but fully transparent black; a
     * cleared pad gives 0.
     */
    private static int inked(Bitmap bitmap) {
        int inked = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    inked++;
                }
            }
        }
        return inked;
    }
}
