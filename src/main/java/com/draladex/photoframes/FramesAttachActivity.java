/*
 * Shows a chosen photo under one of twelve frame overlays and lets the user swap the frame, start
 * effect processing, save, share, or be asked about using it as wallpaper. onCreate reads the
 * image path and frame index from the launching intent, loads the photo twice through Glide, and
 * gives each button a ButtonClickListener that acts according to which view was clicked. Save and
 * share both capture the frame layout as drawn, through getBitmap, so the output matches the
 * screen. Much of the state sits in public static fields shared with the listener classes. The
 * static filter methods each return a new bitmap and leave their input unchanged.
 */
package com.draladex.photoframes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draladex.photoframes.dual.DragTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.List;
import java.util.Random;

import base.BaseActivity;
import dialog.WallpaperNoListener;
import dialog.WallpaperYesListener;
import touch.MultiTouchListener;

public class FramesAttachActivity extends BaseActivity {
    /**
     * Gallery order of the frames; selectedFrame and gallery positions index into it, so valid
     * indexes are 0 to 11, and FrameAdapter's count of 12 must match its length.
     */
    public static final Integer[] FRAME_IDS = {
        R.drawable.pf1,
        R.drawable.pf2,
        R.drawable.pf3,
        R.drawable.pf4,
        R.drawable.pf5,
        R.drawable.pf6,
        R.drawable.pf7,
        R.drawable.pf8,
        R.drawable.pf9,
        R.drawable.pf10,
        R.drawable.pf11,
        R.drawable.pf12
    };
    /**
     * Static, so one copy is shared by every instance of this activity and the helper classes and
     * outlives the activity; onCreate resets none of these bitmaps.
     */
    public static Bitmap contrastBitmap = null;
    public static Bitmap invertedBitmap = null;
    public static Bitmap blueBitmap = null;
    public static Bitmap noiseBitmap = null;
    public static Bitmap tintedBitmap = null;
    public static Bitmap grayscaleBitmap = null;
    public static Bitmap saturatedBitmap = null;
    public static Bitmap sepiaBitmap = null;
    public static Bitmap speckledBitmap = null;
    public static Bitmap unfilteredBitmap = null;
    /**
     * Filled asynchronously by BitmapCallback, so right after onCreate it can still be null or
     * hold an earlier instance's image.
     */
    public static Bitmap loadedBitmap = null;
    /**
     * Index into FRAME_IDS, written by onCreate, FrameSelectListener and the frame dialog's click
     * and cancel handlers.
     */
    public static int selectedFrame = 0;
    public static String selectedImagePath = null;
    public static TextView titleView = null;
    public ImageView effectButton;
    /**
     * EffectAdapter reads this array, so it must be assigned before that adapter is asked for its
     * count.
     */
    public Bitmap[] effectBitmaps;
    public String fileName;
    public AlertDialog frameDialog;
    public AlertDialog.Builder frameDialogBuilder;
    public ImageView frameButton;
    public ImageView frameOverlay;
    public FrameLayout layout;
    public ProgressDialog progressDialog;
    public ProgressDialog saveDialog;
    public Bitmap frameBitmap = null;
    public Bitmap sourceBitmap;
    public ImageView originalImageView;
    public Bitmap previewBitmap;
    /**
     * Display size in pixels read once in onCreate; EffectAdapter sizes each cell at half of
     * these.
     */
    public int screenWidth;
    public ImageView saveButton;
    public ImageView shareButton;
    public AlertDialog wallpaperDialog;
    public ImageView wallpaperSet;
    public Dialog effectDialog;
    public int screenHeight;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Both window calls must come before setContentView, because a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frames_attach);
        // Ads load here when connected; otherwise reloadContent loads them later.
        if (isConnected(this)) {
            loadAds();
        }
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        this.shareButton = (ImageView) findViewById(R.id.img_share);
        titleView = (TextView) findViewById(R.id.text_title);
        this.frameButton = (ImageView) findViewById(R.id.bt_frame);
        this.effectButton = (ImageView) findViewById(R.id.bt_effect);
        this.wallpaperSet = (ImageView) findViewById(R.id.bt_wallpaper);
        this.originalImageView = (ImageView) findViewById(R.id.img_single);
        this.layout = (FrameLayout) findViewById(R.id.frame_layout);
        this.frameOverlay = (ImageView) findViewById(R.id.img_frame);
        this.originalImageView.setOnTouchListener(new MultiTouchListener());
        // A missing frame extra falls back to 0, but a value outside 0..11 makes the next line
        // throw ArrayIndexOutOfBoundsException.
        selectedImagePath = getIntent().getStringExtra("sel_img_path");
        selectedFrame = getIntent().getIntExtra("sel_frame_img", 0);
        this.frameOverlay.setBackgroundResource(FRAME_IDS[selectedFrame].intValue());
        // Skipping both memory and disk cache forces a fresh decode from the path; the result
        // reaches loadedBitmap through BitmapCallback.
        Glide.with(this).asBitmap().load(selectedImagePath).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(new BitmapCallback());
        // Separate request for display; the two loads finish independently, so the view and
        // loadedBitmap can be filled in either order.
        Glide.with(this).load(selectedImagePath).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(this.originalImageView);
        this.saveButton = (ImageView) findViewById(R.id.img_save);
        // Each button has its own listener instance, but all of them run the same onClick, which
        // identifies the button by comparing the view with these fields.
        this.effectButton.setOnClickListener(new ButtonClickListener());
        this.frameButton.setOnClickListener(new ButtonClickListener());
        this.shareButton.setOnClickListener(new ButtonClickListener());
        this.wallpaperSet.setOnClickListener(new ButtonClickListener());
        this.saveButton.setOnClickListener(new ButtonClickListener());
        titleView.setOnTouchListener(new DragTouchListener());
    }

    /**
     * Stretches each RGB channel around mid-gray by a factor of 4 (2 squared), clamps it to 0..255
     * and keeps alpha. Worked: channel 100 gives ((100/255 - 0.5) * 4 + 0.5) * 255 = 17.5,
     * truncated to 17; channels up to 95 end at 0 and those from 160 up at 255, so only 96..159
     * keep any gradation. Every pixel is read separately with getPixel, so the cost grows with
     * width times height.
     */
    public static Bitmap adjustContrast(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        double change = Math.pow(2.0d, 2.0d);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                double red = Color.red(pixel);
                int R = (int) (((((red / 255.0d) - 0.5d) * change) + 0.5d) * 255.0d);
                if (R < 0) {
                    R = 0;
                } else if (R > 255) {
                    R = 255;
                }
                double green = Color.green(pixel);
                int G = (int) (((((green / 255.0d) - 0.5d) * change) + 0.5d) * 255.0d);
                if (G < 0) {
                    G = 0;
                } else if (G > 255) {
                    G = 255;
                }
                double blue = Color.blue(pixel);
                int B = (int) (((((blue / 255.0d) - 0.5d) * change) + 0.5d) * 255.0d);
                if (B < 0) {
                    B = 0;
                } else if (B > 255) {
                    B = 255;
                }
                result.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return result;
    }

    /**
     * ORs each pixel with a random RGB colour, so set bits stay set and channels can only rise: a
     * red of 0x40 ORed with 0x21 becomes 0x61. Color.rgb also carries alpha 255, so every output
     * pixel is opaque whatever the source alpha.
     */
    public static Bitmap addNoise(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        Random random = new Random();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int redColor = random.nextInt(255);
                int greenColor = random.nextInt(255);
                // Row-major index, matching the width stride passed to getPixels and setPixels.
                pixels[(y * width) + x] = pixels[(y * width) + x] | Color.rgb(redColor, greenColor, random.nextInt(255));
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

    /**
     * Replaces each pixel with the weighted luma of its channels and keeps alpha. The weights sum
     * to 1.0, so the result stays within 0..255; for (200, 100, 50) it gives 59.8 + 58.7 + 5.7 =
     * 124.2, truncated to 124.
     */
    public static Bitmap toGrayscale(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        int width = src.getWidth();
        int height = src.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                int gray = (int) ((0.299d * R) + (0.587d * G) + (0.114d * B));
                result.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return result;
    }

    /**
     * Rounds both sides up to a multiple of 100, reduces that pair by its gcd and scales the small
     * ratio up until one side first exceeds 400 px. Example: 1050x700 rounds to 1100x700, the gcd
     * of 100 gives 11:7, and n stops at 36.4, where 11 * 36.4 = 400.4 passes 400, so the output is
     * 400x254. Because of the rounding, the aspect follows the rounded sizes (1.5 here becomes
     * about 1.57), and the copy into RGB_565 drops alpha.
     */
    public static Bitmap scaleDown(Bitmap bm) {
        double height = bm.getHeight();
        int ceil = (int) (Math.ceil(height / 100.0d) * 100.0d);
        double width = bm.getWidth();
        // Both rounded sides are multiples of 100, so for any positive size the gcd is at least
        // 100, which keeps the reduced terms small.
        BigInteger gcdObject = BigInteger.valueOf(ceil).gcd(BigInteger.valueOf((int) (Math.ceil(width / 100.0d) * 100.0d)));
        int bottom = ceil / gcdObject.intValue();
        int top = ((int) (Math.ceil(width / 100.0d) * 100.0d)) / gcdObject.intValue();
        // Grow the reduced aspect ratio in 0.2 steps until one side passes 400 px.
        float n = 0.0f;
        while (((float) top) * n <= 400.0f && ((float) bottom) * n <= 400.0f) {
            n += 0.2f;
        }
        Bitmap res = Bitmap.createScaledBitmap(bm, (int) (((float) top) * n), (int) (((float) bottom) * n), true);
        Bitmap filter = Bitmap.createBitmap(res.getWidth(), res.getHeight(), Bitmap.Config.RGB_565);
        new Canvas(filter).drawBitmap(res, 0.0f, 0.0f, null);
        return filter;
    }

    /**
     * Triples each pixel's HSV saturation and caps it at 1, leaving hue and value unchanged: 0.2
     * becomes 0.6, and anything above one third ends fully saturated. HSVToColor with only the
     * array returns an opaque colour, so source alpha is lost.
     */
    public static Bitmap boostSaturation(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int[] pix = new int[(width * height)];
        float[] HSV = new float[3];
        bm.getPixels(pix, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                Color.colorToHSV(pix[index], HSV);
                HSV[1] = HSV[1] * 3.0f;
                HSV[1] = (float) Math.max(0.0d, Math.min(HSV[1], 1.0f));
                pix[index] = Color.HSVToColor(HSV);
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(pix, 0, width, 0, 0, width, height);
        return bmOut;
    }

    /**
     * Derives a warm tone from each pixel's gray level and keeps alpha: red and green become gray
     * + 100, capped at 255, and blue stays at gray. Example: gray 120 gives (220, 220, 120); gray
     * 200 gives (255, 255, 200).
     */
    public static Bitmap applySepia(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                // Casting to int before widening back to double truncates the gray level to a
                // whole number.
                double gray = (int) ((0.3d * R) + (0.59d * G) + (0.11d * B));
                double depth = 10.0d;
                int R2 = (int) (gray + (10.0d * depth));
                if (R2 > 255) {
                    R2 = 255;
                }
                int G2 = R2;
                int B2 = (int) (gray + (0.0d * depth));
                result.setPixel(x, y, Color.argb(A, R2, G2, B2 > 255 ? 255 : B2));
            }
        }
        return result;
    }

    /**
     * Makes a pixel pure white when all three channels exceed one random draw from 0..254, so
     * brighter pixels are whitened more often: a pixel whose smallest channel is 200 turns white
     * in 200 of 255 draws, about 78%, and one with any channel at 0 never does. Other pixels keep
     * their colour, and the RGB_565 output drops alpha.
     */
    public static Bitmap addSpeckles(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        Random random = new Random();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);
                int randomColor = random.nextInt(255);
                if ((r > randomColor) && (g > randomColor) && (b > randomColor)) {
                    pixels[index] = Color.rgb(255, 255, 255);
                }
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

    /**
     * Loads the ads once the connection comes back after onCreate had run.
     */
    @Override
    public final void reloadContent() {
        loadAds();
    }

    /**
     * Captures the view and its children as currently drawn. The cache is copied with
     * Bitmap.createBitmap, so the returned bitmap stays usable after caching is switched off
     * again.
     */
    public final Bitmap getBitmap(FrameLayout v) {
        v.buildDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Handles all five buttons. onClick acts on the branch whose field equals the clicked view,
     * and any other view does nothing. As an inner class it reaches the activity's fields and
     * passes itself to DelayedSaveRunnable, which gets back to the activity through getOuter.
     */
    public final class ButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (v == effectButton) {
                // Non-cancellable, so Back or an outside tap cannot close the loading dialog.
                progressDialog =
                    ProgressDialog.show(FramesAttachActivity.this, "", "Loading..", false, false);
                progressDialog.setCancelable(false);
                new Thread(new ImageFilterTask(FramesAttachActivity.this)).start();
            } else if (v == FramesAttachActivity.this.frameButton) {
                View view = LayoutInflater.from(FramesAttachActivity.this).inflate(
                    R.layout.dialog_frames, null);
                frameDialogBuilder =
                    new AlertDialog.Builder(FramesAttachActivity.this).setView(view).setTitle(
                        "Select Frame ...");
                Gallery gallery = (Gallery) view.findViewById(R.id.frame_gallery);
                Button cancelButton = (Button) view.findViewById(R.id.bt_frame_cancle);
                gallery.setAdapter(FramesAttachActivity.this.new FrameAdapter(
                    getApplicationContext()));
                // Just highlighting a gallery item already changes selectedFrame, before any
                // click, so the frame shown now is kept for Cancel.
                final int shownFrame = selectedFrame;
                gallery.setOnItemSelectedListener(new FrameSelectListener());
                // A click commits the choice: selectedFrame takes the clicked position, the
                // overlay changes and the dialog closes.
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                        long j) {
                        selectedFrame = i;
                        frameOverlay.setBackgroundResource(
                            FRAME_IDS[selectedFrame].intValue());
                        frameDialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps the frame that was shown when the dialog opened.
                        selectedFrame = shownFrame;
                        FramesAttachActivity.this.frameOverlay.setBackgroundResource(
                            FRAME_IDS[selectedFrame]);
                        frameDialog.dismiss();
                    }
                });
                // Created after the listeners above, but those read frameDialog only when clicked,
                // and by then it is already assigned.
                frameDialog = frameDialogBuilder.create();
                // Back keeps the shown frame as well.
                frameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectedFrame = shownFrame;
                    }
                });
                frameDialog.show();
            } else if (v == FramesAttachActivity.this.saveButton) {
                // Indeterminate and non-cancellable; SaveRunnable cancels it once the file is
                // written or the save fails.
                saveDialog = ProgressDialog.show(FramesAttachActivity.this, "Loading", "Please Wait...", true, false);
                // The listener is passed so the delayed runnable, and the SaveRunnable it posts to
                // the UI thread, can reach the activity.
                new Thread(new DelayedSaveRunnable(this)).start();
            } else if (v == FramesAttachActivity.this.shareButton) {
                // Fixed name in the internal files directory, so each share overwrites the
                // previous temp.jpg.
                final File file = new File(getFilesDir() + File.separator + "temp.jpg");
                layout = (FrameLayout) findViewById(R.id.frame_layout);
                Bitmap bitmap = getBitmap(FramesAttachActivity.this.layout);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                try {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(bytes.toByteArray());
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(FramesAttachActivity.this, "Something went wrong,try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // The authority must match a FileProvider declared as the package name plus
                // .provider that exposes the files directory, or getUriForFile throws
                // IllegalArgumentException.
                final Uri uri =
                    FileProvider.getUriForFile(FramesAttachActivity.this, FramesAttachActivity.this.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("android.intent.extra.STREAM", uri);
                Intent chooserIntent = Intent.createChooser(intent, "Share File");
                // Grants read and write on the URI to each package that resolves the chooser
                // intent, in addition to the flags carried by the intent.
                List<ResolveInfo> resInfoList =
                    getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (int i = 0; i < resInfoList.size(); i++) {
                    grantUriPermission(
                        resInfoList.get(i).activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooserIntent);
            } else if (v == FramesAttachActivity.this.wallpaperSet) {
                AlertDialog.Builder alert = new AlertDialog.Builder(FramesAttachActivity.this);
                // Back and outside taps cannot dismiss it, so the user must answer Yes or No; both
                // listeners receive the activity.
                alert.setCancelable(false);
                alert.setMessage("Do you want this photo frame as Wallpaper?");
                alert.setPositiveButton("Yes", new WallpaperYesListener(FramesAttachActivity.this));
                alert.setNegativeButton("No", new WallpaperNoListener(FramesAttachActivity.this));
                wallpaperDialog = alert.create();
                wallpaperDialog.show();
            }
        }

        // Gives the save runnables access to the enclosing activity.
        final FramesAttachActivity getOuter() {
            return FramesAttachActivity.this;
        }
    }

    /**
     * Supplies the frame gallery with one stretched ImageView per FRAME_IDS entry. getView builds
     * a new view on every call and ignores convertView, and item and id are just the position.
     */
    public final class FrameAdapter extends BaseAdapter {
          public final Context context;
  
          public FrameAdapter(Context c) {
              context = c;
              TypedArray typedArray = obtainStyledAttributes(R.styleable.FrameGallery);
              typedArray.recycle();
          }
  
          @Override
          public final int getCount() {
              // Fixed at the 12 entries of FRAME_IDS, so a change to that array needs this count
              // changed too, or getView indexes out of bounds or frames go missing.
              return 12;
          }
  
          @Override
          public final Object getItem(int i) {
              return Integer.valueOf(i);
          }

          @Override
          public final long getItemId(int i) {
              return (long) i;
          }

          @Override
          public final View getView(int pos, View convertView, ViewGroup parent) {
              ImageView image = new ImageView(context);
              image.setImageResource(FramesAttachActivity.FRAME_IDS[pos].intValue());
              image.setScaleType(ImageView.ScaleType.FIT_XY);
              return image;
          }

    }

    /**
     * Shows the entries of effectBitmaps, each stretched to half the screen's width and height;
     * getCount reads the array's length, so it must be set before the gallery uses this adapter.
     */
    public final class EffectAdapter extends BaseAdapter {
        public final Context context;

        public EffectAdapter(FramesAttachActivity c) {
            context = c;
        }

        @Override
        public final int getCount() {
            return effectBitmaps.length;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(effectBitmaps[pos]);
            // On a 1080x1920 display each cell is 540x960.
            image.setLayoutParams(
                new Gallery.LayoutParams(FramesAttachActivity.this.screenWidth / 2,
                    FramesAttachActivity.this.screenHeight / 2));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            return image;
        }
    }

    /**
     * This override and the next two only call the superclass, so behaviour is the inherited one.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
