/*
 * Drives the app end to end under Robolectric with native graphics. Each test launches the splash
 * and name screens through Host, types a name, follows into FullScreenCalligraphyActivity and then
 * uses its controls by clicks, touches and dialog buttons. Results are read from views, dialogs,
 * toasts, broadcasts, shared preferences and the files in the album folder. Idling the main looper
 * lets posted and delayed work run at chosen points.
 */
package com.lannedor.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.lannedor.calligraphyname.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalligraphyTest {
    /**
     * The folder the app saves into. allowStorage puts public Pictures inside external storage, so
     * saved files land under this path.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CalligraphyName");

    @Test
    public void nameScreenChecksTheNameAndOpensItTrimmed() throws Exception {
        Activity main = mainScreen();
        EditText name = main.findViewById(R.id.EdtName);
        // A name of only spaces counts as empty: the field shows an error and no activity starts.
        name.setText("   ");
        main.findViewById(R.id.CreateNew).performClick();
        assertEquals("Please enter calligraphy name", name.getError().toString());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        name.setText("  Ada  ");
        main.findViewById(R.id.CreateNew).performClick();
        // The name is passed on trimmed, and a valid click clears the earlier error.
        Activity full = Host.follow(main);
        assertTrue(full instanceof FullScreenCalligraphyActivity);
        assertEquals("Ada", full.getIntent().getStringExtra("CalligraphyName"));
        assertNull(name.getError());
    }

    @Test
    public void fullScreenShowsTheNameAndTheFontListAppliesAFont() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        TextView name = full.findViewById(R.id.TxtCname);
        // The full screen pads the name with a space on each side and sets it bold.
        assertEquals(" Ada ", name.getText().toString());
        assertTrue(name.getTypeface().isBold());

        HorizontalListView fonts = full.findViewById(R.id.hlv);
        Adapter adapter = fonts.getAdapter();
        String[] assets = full.getAssets().list("");
        // There is one item for each .ttf or .otf file at the asset root, counted here
        // independently from the same assets.
        assertEquals(Arrays.stream(assets).filter(f -> f.endsWith(".ttf") || f.endsWith(".otf")).count(), adapter.getCount());
        int last = adapter.getCount() - 1;
        assertEquals("Ada", ((TextView) adapter.getView(last, null, fonts)).getText().toString());
        // Resetting the typeface and fontName first means any change must come from the click
        // itself.
        name.setTypeface(Typeface.MONOSPACE);
        full.fontName = null;
        // performItemClick gets the row view, its position and an id equal to the position.
        fonts.performItemClick(adapter.getView(last, null, fonts), last, last);
        assertNotSame(Typeface.MONOSPACE, name.getTypeface());
        // The chosen font keeps the bold style, and fontName records the chosen item's asset path.
        assertTrue(name.getTypeface().isBold());
        assertEquals(adapter.getItem(last), full.fontName);
    }

    @Test
    public void pinchScalesTheText() throws Exception {
        // With ViewCalligraphy set, as a finished tutorial leaves it, no tutorial overlay is on
        // screen to take these touches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("ViewCalligraphy", true).commit();
        FullScreenCalligraphyActivity full = fullScreen();
        TextView name = full.findViewById(R.id.TxtCname);
        float size = name.getTextSize();
        long down = SystemClock.uptimeMillis();
        full.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 300, 0));
        // The second finger goes down at a span of 400. The following moves widen the span to 600
        // and then 900.
        full.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400));
        full.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 600));
        full.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 900));
        // Only the last move is expected to scale, by 900 / 600 = 1.5; the first move, from 400 to
        // 600, leaves the size alone. Half a pixel of rounding is allowed.
        assertEquals(size * 1.5f, name.getTextSize(), 0.5f);
    }

    @Test
    public void colourChooserSetsTheTextColour() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        full.findViewById(R.id.ColorPicker).performClick();
        // The chooser is a dialog fragment, which appears only after the main looper runs the
        // pending transaction. It is then found by its tag.
        ShadowLooper.idleMainLooper();
        ColorChooserDialog chooser = (ColorChooserDialog) full.getSupportFragmentManager().findFragmentByTag("[MD_COLOR_CHOOSER]");
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming straight away, without a pick, is expected to leave the text in exactly this
        // colour.
        assertEquals(0xFF3F51B5, ((TextView) full.findViewById(R.id.TxtCname)).getCurrentTextColor());
    }

    @Test
    public void gradientDialogStylesThePreviewAndApplyCopiesIt() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        Paint name = ((TextView) full.findViewById(R.id.TxtCname)).getPaint();
        full.findViewById(R.id.Gradient).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title is the preview, and each radio button changes its mask filter at once,
        // before any confirmation.
        Paint preview = ((TextView) dialog.findViewById(R.id.dialogTitle)).getPaint();
        dialog.findViewById(R.id.rb_deboss).performClick();
        // Deboss and emboss both use an EmbossMaskFilter, while normal removes the filter.
        assertTrue(preview.getMaskFilter() instanceof EmbossMaskFilter);
        dialog.findViewById(R.id.rb_normal).performClick();
        assertNull(preview.getMaskFilter());
        dialog.findViewById(R.id.rb_emboss).performClick();
        assertTrue(preview.getMaskFilter() instanceof EmbossMaskFilter);
        dialog.findViewById(R.id.BtnStyle).performClick();
        assertNotNull(preview.getShader());
        Host.click(AlertDialog.BUTTON_POSITIVE);
        // The positive button hands the name the very same filter and shader objects, not copies.
        assertSame(preview.getMaskFilter(), name.getMaskFilter());
        assertSame(preview.getShader(), name.getShader());

        full.findViewById(R.id.Gradient).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_normal).performClick();
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling keeps the filter from the first apply, even though normal was chosen in the
        // dialog.
        assertNotNull(name.getMaskFilter());
    }

    @Test
    public void saveWritesAJpegAndThenBackLeaves() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        full.findViewById(R.id.SaveImage).performClick();
        File saved = onlyJpeg();
        assertEquals("Name saved into the Gallery", ShadowToast.getTextOfLatestToast());
        // The first broadcast must be a media scan whose data is the saved file.
        Intent scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        full.onBackPressed();
        // After a save, back leaves at once, with no discard prompt.
        assertTrue(full.isFinishing());
    }

    @Test
    public void shareSavesFirstThenOffersTheJpegAndAfterAnEditANewOne() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        full.findViewById(R.id.ShareImage).performClick();
        File first = onlyJpeg();
        // Sharing an unsaved image saves it first. The shared stream's name and size must match
        // that file.
        assertEquals(first.getName() + " " + first.length(), Host.shared(full));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        full.findViewById(R.id.Gradient).performClick();
        // Applying the gradient dialog counts as an edit, so the next share writes a second file
        // instead of reusing the first.
        Host.click(AlertDialog.BUTTON_POSITIVE);
        full.findViewById(R.id.ShareImage).performClick();
        File[] files = album.listFiles();
        assertEquals(2, files.length);
        // listFiles has no set order, so the new file is whichever one is not the first.
        File second = files[files[0].equals(first) ? 1 : 0];
        assertEquals(second.getName() + " " + second.length(), Host.shared(full));
    }

    @Test
    public void backOrUpWithoutSaveAsksToDiscard() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        // Back with nothing saved shows the discard dialog instead of leaving.
        full.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard image?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button leaves without saving, so the album is empty or absent.
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(full.isFinishing());
        assertFalse(album.exists() && album.list().length > 0);

        full = fullScreen();
        // Up from the action bar asks the same question. Its positive button saves once and then
        // leaves, so exactly one JPEG exists.
        Shadows.shadowOf(full).clickMenuItem(android.R.id.home);
        Host.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(full.isFinishing());
        onlyJpeg();

        full = fullScreen();
        full.findViewById(R.id.SaveImage).performClick();
        full.findViewById(R.id.Gradient).performClick();
        Host.click(AlertDialog.BUTTON_POSITIVE);
        // An edit after a save counts as unsaved again: back shows the dialog and the activity
        // stays.
        full.onBackPressed();
        assertFalse(full.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tutorialRunsOnceOnTheNameAndTheFontList() throws Exception {
        FullScreenCalligraphyActivity full = fullScreen();
        ViewGroup decor = (ViewGroup) full.getWindow().getDecorView();
        for (int id : new int[]{R.id.TxtCname, R.id.hlv}) {
            // Each tutorial step is expected within a second of idle time, as the topmost child of
            // the decor view.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View target = full.findViewById(id);
            View tutorial = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(tutorial instanceof TapTargetView);
            int[] at = new int[2];
            target.getLocationInWindow(at);
            // Tapping the centre of the highlighted view, in window coordinates, moves the
            // tutorial on.
            tap(tutorial, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Finishing both steps records ViewCalligraphy, so a fresh screen shows no tutorial.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(full).getBoolean("ViewCalligraphy", false));

        full = fullScreen();
        decor = (ViewGroup) full.getWindow().getDecorView();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
    }

    private static Activity mainScreen() throws Exception {
        // Storage is set up before launch so that every screen started afterwards sees it.
        Host.allowStorage();
        return Host.launchMain();
    }

    private static FullScreenCalligraphyActivity fullScreen() throws Exception {
        Activity main = mainScreen();
        ((EditText) main.findViewById(R.id.EdtName)).setText("Ada");
        main.findViewById(R.id.CreateNew).performClick();
        return (FullScreenCalligraphyActivity) Host.follow(main);
    }

    private File onlyJpeg() throws Exception {
        // Fails unless the album holds exactly one file whose first two bytes are 0xFFD8, the
        // start-of-image marker that every JPEG begins with.
        File[] files = album.listFiles();
        assertEquals(1, files.length);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(2, in.read(head));
        }
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        return files[0];
    }

    private static MotionEvent pinch(long down, int action, float span) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // Both fingers lie on y 300, one at x 0 and one at x span, so the distance between
            // them equals span.
            coords[i].x = i * span;
            coords[i].y = 300;
        }
        // Two pointers, with no meta state, buttons or flags and a precision of 1 on both axes.
        // The down time stays fixed across the gesture while the event time moves on.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at one spot, followed by idling, so whatever the tap posts has run
        // before this returns.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
