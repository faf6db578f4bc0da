/*
 * Shows the name from the launching intent as large text that the user styles and then saves or
 * shares. A horizontal list of font assets, a color chooser, a gradient and emboss dialog, and a
 * pinch gesture each change nameText and set saved to false. saveImage turns the view into a JPEG
 * in the public Pictures folder and sets saved to true on success. Back and the toolbar home
 * button ask before leaving unsaved work, and share saves first, then sends the file through a
 * FileProvider URI. A tap-target tutorial runs until PrefsManager records that it was finished.
 */
package com.lannedor.calligraphyname;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lannedor.calligraphyname.util.AdUtils;
import com.lannedor.calligraphyname.util.IntentKeys;
import com.lannedor.calligraphyname.util.PrefsManager;
import com.lannedor.calligraphyname.view.FontListAdapter;
import com.lannedor.calligraphyname.view.HorizontalListView;
import com.lannedor.calligraphyname.view.ShaderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class FullScreenCalligraphyActivity extends AppCompatActivity
        implements ColorChooserDialog.ColorCallback {
    /**
     * Starts false, so leaving before any save always goes through confirmDiscard.
     */
    boolean saved = false;
    TextView nameText;
    /**
     * Holds the asset name of the current font. It starts as the font onCreate applies and changes
     * on each list tap.
     */
    String fontName = "default.ttf";
    ArrayList<String> fontFiles;
    /**
     * Share sends this file, and only does so once saved is true.
     */
    File savedFile = null;
    ScaleGestureDetector scaleDetector;
    /**
     * Last size in pixels set by pinch zoom. It stays 0 until the first scale gesture.
     */
    float textSize;
    /**
     * Built by the dialog's Style button and read by Apply. It keeps its value across dialogs.
     */
    private Shader shader;
    private Random random = new Random();
    /**
     * Size of the dialog's preview text at the moment Style is pressed. The gradient is built for
     * these bounds.
     */
    private int previewHeight, previewWidth;
    private ShaderFactory shaderFactory;
    PrefsManager tutorialPrefs;

    private void notifyMediaScanner(File image) {
        Intent mediaScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image);
        mediaScanner.setData(contentUri);
        FullScreenCalligraphyActivity.this.sendBroadcast(mediaScanner);
    }

    /**
     * mkdirs also returns false when the folder already exists, so the log line appears on saves
     * after the first one as well. The File is returned either way.
     */
    public File getPicturesDirectory(String directoryName) {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directoryName);
        if (!file.mkdirs()) {
            Log.e(IntentKeys.nameExtraKey, "Directory not created");
        }
        return file;
    }

    public void saveBitmapAsJpeg(Bitmap image, File target) throws IOException {

        // JPEG has no alpha channel, so the image is drawn over a white-filled copy. Transparent
        // pixels around the text then come out white.
        Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 0, 0, null);

        OutputStream stream = new FileOutputStream(target);

        // Quality 100 asks for the least compression loss. If opening the file fails, the
        // IOException goes to the caller.
        output.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        stream.close();
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        nameText.setTextColor(selectedColor);
        saved = false;
    }

    /**
     * Returns true only when creating, writing and scanning all finished without an IOException.
     * The name carries the time in milliseconds: a save at 1000 ms gives the key text followed by
     * _1000.jpg. Saves made in different milliseconds therefore get separate files.
     */
    public boolean saveBitmapToGallery(Bitmap bitmap1) {

        File file;

        boolean savedOk = false;

        try {
            //Where to store the file? On the pictures directory with the name of the current timeStamp
            file = new File(getPicturesDirectory(IntentKeys.nameExtraKey),
                    String.format(IntentKeys.nameExtraKey + "_%d.jpg", System.currentTimeMillis()));

            // Assigned before the write, so after a failed save it names a file that may not
            // exist.
            savedFile = file;
            //Save the bitmap to that file
            saveBitmapAsJpeg(bitmap1, file);

            //Notify to the media scanner
            notifyMediaScanner(file);

            savedOk = true;

        } catch (IOException io) {

            // The error is only printed. savedOk stays false, and saveImage then shows the failure
            // toast.
            io.printStackTrace();
        }

        return savedOk;
    }

    public void saveImage() {

        // The cached bitmap shows the view as it is currently drawn, including its color,
        // typeface, shader and mask filter, so the saved image matches the screen.
        nameText.setDrawingCacheEnabled(true);
        nameText.buildDrawingCache();
        Bitmap bm = nameText.getDrawingCache();
        // A view larger than the drawing cache limit has no cache; it is drawn into a bitmap here.
        if (bm == null) {
            bm = Bitmap.createBitmap(nameText.getWidth(), nameText.getHeight(), Bitmap.Config.ARGB_8888);
            nameText.draw(new Canvas(bm));
        }
        String message;
        if (saveBitmapToGallery(bm)) {
            message = "Name saved into the Gallery";
            // saved becomes true only after a successful write and false again on each edit;
            // onBackPressed, the home button and share read it.
            saved = true;
        } else
            message = "Unable to store the Name";

        Toast.makeText(FullScreenCalligraphyActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Save tries to store the image and leaves only on success. Discard closes the activity
     * without saving. Dismissing the dialog any other way keeps the user on this screen.
     */
    public void confirmDiscard() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Discard image?");
        builder.setMessage("If you go back now, your name image will be discarded");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The activity finishes only when the save succeeded.
                saveImage();
                if (saved)
                    FullScreenCalligraphyActivity.this.finish();
            }
        });
        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                FullScreenCalligraphyActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * The preview title shows the name in nameText's current typeface. The radio group sets the
     * preview's mask filter and Style picks a gradient, but only Apply copies them onto nameText.
     */
    public void showGradientDialog() {

        // custom dialog
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.gradient_style, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);
        final Button btnStyle = (Button) view.findViewById(R.id.BtnStyle);

        final TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
        titleView.setText(getIntent().getExtras().getString(IntentKeys.nameExtraKey));
        titleView.setTypeface(nameText.getTypeface(), Typeface.BOLD);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup,
                                         final int i) {
                // An id that matches none of the three branches leaves the current filter in
                // place.
                if (i == R.id.rb_normal) {
                    titleView.getPaint().setMaskFilter(null);
                } else if (i == R.id.rb_emboss) {
                    // Light comes from direction {1, 5, 1} with ambient 0.8, specular 8 and blur
                    // radius 7. The deboss branch uses direction {0, -1, 0.5} and specular 13.
                    EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 5, 1},
                            0.8f, 8, 7);
                    titleView.getPaint().setMaskFilter(emboss);
                } else if (i == R.id.rb_deboss) {
                    EmbossMaskFilter deboss = new EmbossMaskFilter(new float[]{0, -1, .5f},
                            0.8f, 13, 7);
                    titleView.getPaint().setMaskFilter(deboss);
                }
            }
        });

        btnStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gradient is sized to the preview text. Apply later sets that same shader
                // object on nameText unchanged.
                previewWidth = titleView.getWidth();
                previewHeight = titleView.getHeight();
                Point screenSize = new Point(previewWidth, previewHeight);
                shaderFactory = new ShaderFactory(FullScreenCalligraphyActivity.this, screenSize);
                // nextInt(3) yields 0, 1 or 2, so each of the three gradients is equally likely,
                // and the same one can come up twice in a row.
                int choice = random.nextInt(3);
                if (choice == 0) {
                    shader = shaderFactory.firstGradient();
                } else if (choice == 1) {
                    shader = shaderFactory.secondGradient();
                } else {
                    shader = shaderFactory.thirdGradient();
                }

                // Mask filters are not supported by hardware rendering, so the preview is drawn in
                // software before it gets a shader or filter.
                titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                titleView.getPaint().setShader(shader);
            }
        });

        // Not cancelable, so the dialog closes only through Apply or Cancel.
        builder.setCancelable(false)
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // nameText gets the same software layer so the copied mask filter is
                        // actually drawn.
                        nameText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameText.getTextSize());
                        // Copies the preview's filter object, which is null after choosing Normal,
                        // so Apply can also remove an earlier emboss.
                        nameText.getPaint().setMaskFilter(titleView.getPaint().getMaskFilter());
                        // If Style was not pressed in this dialog, this applies the gradient from
                        // an earlier dialog. On first use it applies null, which removes any
                        // shader.
                        nameText.getPaint().setShader(shader);
                        saved = false;

                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Leaves at once only when the current look is saved. Otherwise the decision moves to
        // confirmDiscard's buttons.
        if (!saved)
            confirmDiscard();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullcalligraphy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tutorialPrefs = new PrefsManager(this);

        if (toolbar != null) {

            setSupportActionBar(toolbar);

            final ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.app_name));
        }

        nameText = (TextView) findViewById(R.id.TxtCname);
        nameText.setText(" " + getIntent().getExtras().getString(IntentKeys.nameExtraKey) + " ");

        // default.ttf matches fontName's starting value, so both agree before any list tap.
        Typeface tf = Typeface.createFromAsset(getAssets(), "default.ttf");
        nameText.setTypeface(tf, Typeface.BOLD);

        HorizontalListView hlv = (HorizontalListView) findViewById(R.id.hlv);

        try {

            //Get the Asset files into the List
            fontFiles = new ArrayList<>();

            // Lists the root of the assets folder. The substring test is case-sensitive: Font.ttf
            // is kept but Font.OTF is not.
            String[] files = this.getAssets().list("");

            for (String file : files)
                /*Add the file into the list, if this is ttf/otf*/
                if (file.contains(".ttf") || file.contains(".otf"))
                    fontFiles.add(file);

            //Put this list into the adapter
            hlv.setAdapter(new FontListAdapter(this, fontFiles, getIntent().getExtras().getString(IntentKeys.nameExtraKey)));

            //Add a listener when user clicks in any element
            hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    //Just take the file and assign the typeface
                    String fontPath = fontFiles.get(position);

                    // Each tap loads the font from assets again, applies it bold and marks the
                    // work unsaved. position is used directly as an index into fontFiles.
                    Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
                    nameText.setTypeface(tf, Typeface.BOLD);
                    fontName = fontFiles.get(position);
                    saved = false;
                }
            });

        } catch (IOException e) {
            // If listing assets fails, fontFiles stays empty, no adapter or click listener is set,
            // and the rest of onCreate still runs.
            e.printStackTrace();
        }
        final FloatingActionsMenu rightLabels = (FloatingActionsMenu) findViewById(R.id.right_labels);
        final NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.NatviAdd);

        mAdView.loadAd(new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build());

        // The detector gets its events from onTouchEvent, so a pinch anywhere the activity
        // receives touches resizes nameText.
        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());

        final FloatingActionButton colorPicker = (FloatingActionButton) findViewById(R.id.ColorPicker);

        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action button collapses the floating menu before it acts.
                rightLabels.collapse();
                // The chosen color arrives later in onColorSelection. The library calls it on this
                // activity because the activity implements ColorCallback.
                new ColorChooserDialog.Builder(FullScreenCalligraphyActivity.this, R.string.color_palette)
                        .titleSub(R.string.colors)
                        .preselect(DialogUtils.resolveColor(FullScreenCalligraphyActivity.this, R.attr.colorPrimary))
                        .show();
            }
        });

        final FloatingActionButton gradient = (FloatingActionButton) findViewById(R.id.Gradient);

        gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightLabels.collapse();
                showGradientDialog();
            }
        });

        final FloatingActionButton saveImage = (FloatingActionButton) findViewById(R.id.SaveImage);

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightLabels.collapse();
                saveImage();
            }
        });

        FloatingActionButton shareImage = (FloatingActionButton) findViewById(R.id.ShareImage);

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightLabels.collapse();
                //If the current image is not saved, then save it first
                if (!saved)
                    saveImage();
                // Nothing to share when saving failed
                if (!saved)
                    return;

                //Then we can share it
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/jpeg");

                // The authority must match the FileProvider registered for this package. It turns
                // savedFile into a content URI, and the read-grant flag lets the chosen app open
                // it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FullScreenCalligraphyActivity.this,
                        getPackageName() + ".fileprovider", savedFile));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        AdUtils.showAd(mAdView);

        // Show the pinch-zoom and font list tutorial until it has been completed once
        if (!tutorialPrefs.isViewCalligraphy()) {
            // Both targets are set with cancelable(false). onSequenceFinish is the only shown
            // place that records the tutorial as seen.
            new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(
                                    nameText,
                                    "Text size",
                                    "Zoom in, Zoom out with two fingers to increase or decrease text size")
                                    .outerCircleColor(R.color.outerCircleColor)
                                    .titleTextSize(30)
                                    .titleTextColor(R.color.textColor)
                                    .targetCircleColor(R.color.targetCircleColor)
                                    .descriptionTextSize(20)
                                    .descriptionTextColor(R.color.descriptionTextColor)
                                    .textColor(R.color.textColor)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .transparentTarget(false),
                            TapTarget.forView(
                                    hlv,
                                    "Font Style",
                                    "Perform horizontal scroll and tap to apply font style")
                                    .outerCircleColor(R.color.outerCircleColor)
                                    .titleTextSize(30)
                                    .titleTextColor(R.color.textColor)
                                    .targetCircleColor(R.color.targetCircleColor)
                                    .descriptionTextSize(20)
                                    .descriptionTextColor(R.color.descriptionTextColor)
                                    .textColor(R.color.textColor)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .transparentTarget(true)
                            )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceFinish() {
                            tutorialPrefs.setViewCalligraphy(true);
                        }
                    })
                    .start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Does the same as onBackPressed, but calls finish directly when the work is
                // saved.
                if (!saved)
                    confirmDiscard();
                else
                    finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);
        // Returning true claims the gesture, so the later move and up events keep reaching the
        // detector.
        return true;
    }

    public class PinchZoomListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(final ScaleGestureDetector detector) {

            // The scale factor is relative to the previous event, so the size compounds: 40 px
            // times 1.1 gives 44 px, and times 1.1 again gives 48.4 px. The result is not clamped
            // to any range.
            float previousTSize = nameText.getTextSize();
            float size = previousTSize * detector.getScaleFactor();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textSize = size;
            saved = false;
            return true;
        }
    }
}
