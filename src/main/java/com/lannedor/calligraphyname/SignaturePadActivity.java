/*
 * Lets the user draw a signature on a SignaturePad and save it under the public Pictures directory
 * as both a JPEG and an SVG, then share the JPEG. The pad's listener enables the floating menu
 * after a stroke and resets the saved state, while the clear, save and share buttons act on the
 * same pad. The saved flag and lastSavedFile tie these together. Back and up navigation ask before
 * leaving an unsaved drawing, and share saves first when no JPEG of the current drawing exists.
 * Each saved file is broadcast to the media scanner.
 */
package com.lannedor.calligraphyname;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lannedor.calligraphyname.util.AdUtils;
import com.lannedor.calligraphyname.util.IntentKeys;
import com.lannedor.calligraphyname.util.PrefsManager;
import com.lannedor.calligraphyname.view.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class SignaturePadActivity extends AppCompatActivity {

    PrefsManager userPrefs;
    private SignaturePad signaturePad;
    /**
     * Points only at the JPEG and is set only after its write succeeded. Share reuses it until
     * another save replaces it or a new stroke clears it.
     */
    File lastSavedFile = null;
    /**
     * Set by any successful save and cleared by each new stroke, but not by clearing the pad.
     */
    boolean saved = false;

    // scan the imageFile so that they will be visible in the gallery
    private void scanFile(File imageFile) {
        // Sends the media scanner a file URI for one saved file; both the JPEG and the SVG pass
        // through here.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(imageFile);
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);
    }

    // get public album storage dir
    public File getAlbumDir(String name) {
        // mkdirs returns false both when creation fails and when the folder already exists. The
        // File is returned in either case, and a folder that is truly missing surfaces as an
        // IOException at write time, which the save methods turn into false.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), name);

        if (!storageDir.mkdirs()) {
            Log.e(IntentKeys.nameExtraKey, "Directory not created");
        }

        return storageDir;
    }

    // Method to save an image
    public void saveBitmapAsJpeg(Bitmap bitmap, File img) throws IOException {
        // Create a new Bitmap and a Canvas with the same dimensions
        Bitmap outputBmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // JPEG has no alpha channel, so the input is drawn over an opaque white bitmap of the same
        // size. Any transparent pixels of the signature end up white.
        Canvas canvas = new Canvas(outputBmp);

        // Draw a white background and Bitmap
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);


        // Quality is 80 on JPEG's 0 to 100 scale. An IOException from opening or closing the
        // stream propagates to the caller.
        OutputStream fileOutputStream = new FileOutputStream(img);
        // Compress image
        outputBmp.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
        fileOutputStream.close();
    }

    // Method to save an image
    public boolean saveSignatureImage(Bitmap bitmap) {
        // The name is the key plus the current time in milliseconds; for example, 12345 gives
        // <key>_12345.jpg, so saves in different milliseconds get different names. lastSavedFile
        // is set only after the write returned, so a failed write keeps the previous value and
        // skips the scan.
        try {
            // Save the image into the Gallery
            File img = new File(getAlbumDir(IntentKeys.nameExtraKey), String.format(IntentKeys.nameExtraKey + "_%d.jpg", System.currentTimeMillis()));
            // Save the image
            saveBitmapAsJpeg(bitmap, img);
            // Scan
            lastSavedFile = img;
            scanFile(img);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Method to save an image
    public boolean saveSignatureSvg(String svg) {
        // Writes the SVG text to a .svg file named like the JPEG but with its own timestamp, so
        // the two files of one save can differ in that number. The writer uses the platform
        // default charset. The finally closes the stream even if writing throws, and any
        // IOException becomes false.
        try {
            // Save the image into the Gallery
            File svgfile = new File(getAlbumDir(IntentKeys.nameExtraKey), String.format(IntentKeys.nameExtraKey + "_%d.svg", System.currentTimeMillis()));
            OutputStream os = new FileOutputStream(svgfile);
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(os);
                outputStreamWriter.write(svg);
                outputStreamWriter.close();

                os.flush();
            } finally {
                os.close();
            }
            // Scan
            scanFile(svgfile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shown by back and up while the current drawing is unsaved. Discard leaves without saving.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignaturePadActivity.this);
        builder.setTitle("Discard signature?");
        builder.setMessage("If you go back now, your signature will be discarded");
        // Finishes only when a save succeeded. The toasts report each one.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveSignature();
                dialog.dismiss();
                if (saved)
                    finish();
            }
        });
        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs both saves in turn and toasts each outcome. saved becomes true if either file was
     * written, so a failed JPEG with a good SVG still counts as saved, while lastSavedFile then
     * stays null.
     */
    public void saveSignature() {
        String signatureMessage;
        // Store the image into the storage
        boolean result = saveSignatureImage(signaturePad.getSignatureBitmap());
        if (result) {
            saved = true;
            signatureMessage = "Signature saved into the Gallery";
        } else {
            signatureMessage = "Unable to store the signature";
        }
        Toast.makeText(SignaturePadActivity.this, signatureMessage, Toast.LENGTH_SHORT).show();

        String svgMessage;
        boolean svgres = saveSignatureSvg(signaturePad.getSignatureSvg());
        if (svgres) {
            saved = true;
            svgMessage = "SVG Signature saved into the Gallery";
        } else {
            svgMessage = "Unable to store the SVG signature";
        }
        Toast.makeText(SignaturePadActivity.this, svgMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Once saved, back leaves at once; otherwise the discard dialog decides.
     */
    @Override
    public void onBackPressed() {
        if (!saved) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_signaturepad);

        // Relies on the theme supplying an action bar; getSupportActionBar returns null without
        // one, and setTitle would then throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Signature Pad");
        actionBar.setDisplayHomeAsUpEnabled(true);

        userPrefs = new PrefsManager(this);

        final FloatingActionsMenu labelsMenu = (FloatingActionsMenu) findViewById(R.id.right_labels);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // The menu starts disabled and is turned on by the first finished stroke.
        labelsMenu.setEnabled(false);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            // Each finished stroke makes the drawing new. It enables the menu and clears saved and
            // lastSavedFile, so back asks again and share saves again.
            @Override
            public void onSigned() {
                labelsMenu.setEnabled(true);
                saved = false;
                lastSavedFile = null;
            }

            @Override
            public void onClear() {
                labelsMenu.setEnabled(false);
            }
        });


        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.NatviAdd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A144A29F0B801D01FE63EBBBAC63A766")
                .build();
        mAdView.loadAd(adRequest);
        AdUtils.showAd(mAdView);

        // Each menu button collapses the menu before it acts.
        FloatingActionButton clearImage = (FloatingActionButton) findViewById(R.id.ClearImage);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                labelsMenu.collapse();
                signaturePad.clear();
            }
        });

        FloatingActionButton saveImage = (FloatingActionButton) findViewById(R.id.SaveImage);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                labelsMenu.collapse();
                saveSignature();
            }
        });

        FloatingActionButton shareImage = (FloatingActionButton) findViewById(R.id.ShareImage);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                labelsMenu.collapse();
                // Saves only when no JPEG exists for the current drawing. The second check covers
                // a failed JPEG write, since saveSignature reports failures only through toasts.
                if (lastSavedFile == null) {
                    saveSignature();
                }
                // Nothing to share when saving failed
                if (lastSavedFile == null) {
                    return;
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // The file is exposed through a FileProvider whose authority is the package name
                // plus ".fileprovider", which must match the provider declared for the app. The
                // read grant lets the receiving app open the content URI.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SignaturePadActivity.this,
                        getPackageName() + ".fileprovider", lastSavedFile));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The up arrow follows the same rule as back, but when saved it finishes directly instead of
     * going through back handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (!saved) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
