/*
 * Loads the picked photo, either from a shared cache or by decoding a file path capped at a
 * maximum size, and draws it mirrored in MirrorCanvasView. It attaches or reuses
 * MirrorImageFragment and hands it the photo and listeners. The apply and cancel buttons call the
 * fragment, and save writes the visible picture as a JPEG. The canvas view reads the activity's
 * photo, and the fragment's render fills renderedBitmap, so the fragment and the view share the
 * picture they show.
 */
package com.draladex.photoframes.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.draladex.photoframes.R;
import com.draladex.photoframes.ScanCompletedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import base.BaseActivity;
import utils.ImageSizeUtils;

/**
 * The mirror editor: the photo's left half beside its mirror image, under the option lists of
 * MirrorImageFragment.
 */
public class MirrorImageActivity extends BaseActivity {
    public MirrorCanvasView mirrorView;
    public MirrorImageFragment fragment;
    /**
     * Once onCreate gets past its null check, this is never null, so onDraw can fall back to it.
     */
    public Bitmap photo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_image);
        // A recreated screen, or one that goes on with a session, keeps the photo it decoded.
        if (savedInstanceState != null || getIntent().getBooleanExtra("isSession", false)) {
            photo = ImageSizeUtils.cachedImage;
        }
        // When nothing was cached, the file is decoded with MAX_SIZE, or 1500 dp in pixels by
        // default. It is cached so a recreated screen skips decoding.
        if (photo == null) {
            photo = decode(getIntent().getStringExtra("selectedImagePath"), getIntent().getIntExtra("MAX_SIZE", ImageSizeUtils.dpToPx(1500)));
            ImageSizeUtils.cachedImage = photo;
        }
        // On an unreadable file the screen closes before any view is built.
        if (photo == null) {
            Toast.makeText(this, "Image Format Error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mirrorView = new MirrorCanvasView(this);
        ((FrameLayout) findViewById(R.id.mirror_canvas)).addView(mirrorView);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and only added when absent.
        fragment = (MirrorImageFragment) getSupportFragmentManager().findFragmentById(R.id.mirror_fragment);
        boolean added = fragment != null;
        if (!added) {
            fragment = new MirrorImageFragment();
        }
        // photo and the listeners are fields rather than saved state, so they are set again on
        // both paths.
        fragment.photoBitmap = photo;
        fragment.listener = new ActivityMirrorListener(this);
        fragment.adapterListener = new ActivitySelectionListener(this);
        if (!added) {
            getSupportFragmentManager().beginTransaction().add(R.id.mirror_fragment, fragment).commit();
        }

        findViewById(R.id.mirror_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current choices to the fragment's saveState.
                fragment.saveState();
            }
        });
        findViewById(R.id.mirror_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes to the fragment's restoreSettings.
                fragment.restoreSettings();
            }
        });
        findViewById(R.id.mirror_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /** Decodes the photo so that its longer side is at most maxSize. */
    public static Bitmap decode(String path, int maxSize) {
        // The first pass reads only the bounds, so no pixels are loaded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves the sample until the longer side is at most twice maxSize. For example, 6000x4000
        // with maxSize 1500 stops at sample 2, since 6000/2 = 3000 is not above 3000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that is not a decodable image yields null here, and so does the method.
        if (bitmap == null) {
            return null;
        }
        // For the 3000x2000 decode above, scale is 1500/3000 = 0.5.
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Smaller images are returned as decoded and never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Gives 1500x1000 for the example. max(1, ...) keeps a thin image from rounding a side
        // down to zero.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The tab row: shows the tab's panel (the tag holds its index). */
    public void onTabClick(View v) {
        // Each tab view's tag must be a string holding an integer, or parseInt throws.
        fragment.showPanel(Integer.parseInt((String) v.getTag()));
    }

    /** The panel's title: back to the tab row. */
    public void onTitleClick(View v) {
        // Child 1 of panelSwitcher is the tab row.
        fragment.panelSwitcher.setDisplayedChild(1);
    }

    /** Writes the picture area as it shows, without the view's margins, to Pictures/<folder>/<millis>.jpg. */
    public final void saveImage() {
        // Renders the whole view, margins included, at its current size.
        Bitmap whole = Bitmap.createBitmap(mirrorView.getWidth(), mirrorView.getHeight(), Bitmap.Config.ARGB_8888);
        mirrorView.draw(new Canvas(whole));
        Rect area = new Rect();
        // picture comes from the last onDraw, so the view must have been drawn before a save.
        mirrorView.picture.round(area);
        Bitmap picture = Bitmap.createBitmap(whole, area.left, area.top, area.width(), area.height());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name_folder));
        // If the folder cannot be made, opening the stream fails with IOException and the error
        // toast shows.
        folder.mkdirs();
        // The current time in milliseconds names the file.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed even when compress throws.
                out.close();
            }
            // The media scan adds the new file to the device's media store.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new ScanCompletedListener());
            Toast.makeText(getApplicationContext(), "Image is Saved in  " + folder.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the rendered photo's left half and its mirror image, fitted to the view, then the
     * overlay frame over the whole.
     */
    public final class MirrorCanvasView extends View {
        /**
         * When set, it is stretched over the whole picture area.
         */
        public Bitmap overlayBitmap;
        /** The photo with the fragment's effect and adjustments, from its render task. */
        public Bitmap renderedBitmap;
        /**
         * The area the left half is drawn into, reused on every draw.
         */
        public final RectF target = new RectF();
        /** The mirrored photo's whole area in the view, as last drawn. */
        public final RectF picture = new RectF();

        public MirrorCanvasView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap source = renderedBitmap != null ? renderedBitmap : photo;
            // Integer halving drops the last column of an odd width. For example, a 1001-pixel
            // width gives half 500.
            int half = source.getWidth() / 2;
            // Fits both halves side by side into the view. A 1000x800 source in a 1080x1200 view
            // gives min(1.08, 1.5) = 1.08.
            float scale = Math.min((float) getWidth() / (half * 2), (float) getHeight() / source.getHeight());
            float left = (getWidth() - half * 2 * scale) / 2f;
            // This centres the picture. In the example, left = 0 and top = (1200 - 864) / 2 = 168.
            float top = (getHeight() - source.getHeight() * scale) / 2f;
            target.set(left, top, left + half * scale, top + source.getHeight() * scale);
            Rect leftHalf = new Rect(0, 0, half, source.getHeight());
            canvas.drawBitmap(source, leftHalf, target, null);
            canvas.save();
            // Flipping around target.right draws the same left half as its mirror image directly
            // to the right. In the example, this fills x 540..1080.
            canvas.scale(-1f, 1f, target.right, 0f);
            canvas.drawBitmap(source, leftHalf, target, null);
            canvas.restore();
            // Covers both halves, 0..1080 by 168..1032 in the example. saveImage crops to this
            // area.
            picture.set(left, top, left + half * 2 * scale, target.bottom);
            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, null, picture, null);
            }
        }
    }
}
