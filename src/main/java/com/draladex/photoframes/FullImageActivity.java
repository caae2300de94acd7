/*
 * Shows one image file full screen and lets the user share it or set it as the wallpaper. onCreate
 * reads the screen size, adds a banner ad when online, reads the "imagePath" extra and starts an
 * asynchronous Glide load whose callback stores the decoded bitmap in a field and displays it.
 * onClick works from that shared state: sharing needs only imagePath, while setting the wallpaper
 * also needs the bitmap, so it shows a toast until the load has delivered.
 */
package com.draladex.photoframes;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import ads.BannerAdListener;
import base.BaseActivity;

public class FullImageActivity extends BaseActivity implements View.OnClickListener {

    public Button shareButton;
    public Button wallpaperButton;
    public ImageView imageView;
    public File imagePath;
    public Bitmap bitmap;
    public int screenHeight;
    public int screenWidth;
    public DisplayMetrics displayMetrics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_layout);

        this.shareButton = (Button) findViewById(R.id.share);
        this.wallpaperButton = (Button) findViewById(R.id.wallpaper);
        this.imageView = (ImageView) findViewById(R.id.imageView);

        // The screen size is read once here; the wallpaper branch scales the bitmap to it and
        // suggests it as the desired wallpaper size.
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenHeight = this.displayMetrics.heightPixels;
        this.screenWidth = this.displayMetrics.widthPixels;

        // ad START
        if (BaseActivity.isConnected(this)) {
            adContainer = (LinearLayout) findViewById(R.id.adView);
            adContainer.setVisibility(View.GONE);

            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            adView.setAdListener(new BannerAdListener(this));

            adView.loadAd(new AdRequest(new AdRequest.Builder()));

            adContainer.addView(adView);
        }
        // ad END
        this.shareButton.setOnClickListener(this);
        this.wallpaperButton.setOnClickListener(this);
        // Callers must supply the "imagePath" string extra; the same File is used both for the
        // Glide load and for the share URI.
        imagePath = new File(getIntent().getExtras().getString("imagePath"));

        RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                .asBitmap();
        requestBuilder = requestBuilder.load(imagePath);
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                FullImageActivity.this.bitmap = bitmap;
                FullImageActivity.this.imageView.setImageBitmap(bitmap);
            }

            @Override
            public final void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");

                    // The authority is the package name plus ".provider", the same one
                    // MainActivity uses, so the provider registered under it must cover
                    // imagePath's folder for getUriForFile to succeed.
                    String mAuthority = getPackageName() + ".provider";
                    Uri imageUri = FileProvider.getUriForFile(this, mAuthority, this.imagePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    intent.putExtra("android.intent.extra.STREAM", imageUri);
                    Intent shareIntent = Intent.createChooser(intent, "Share File");

                    // Each activity that can handle the chooser intent is granted access to the
                    // URI explicitly, in addition to the flags on the intent, before the chooser
                    // starts.
                    for (ResolveInfo resInfoActivity : getPackageManager().queryIntentActivities(shareIntent, 65536)) {
                        String packageName = resInfoActivity.activityInfo.packageName;
                        grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(shareIntent);

                } catch (Exception e) {
                    Toast.makeText(this, "Something went wrong,try again", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.wallpaper:
                if (this.imagePath != null && this.bitmap != null) {
                    // Scales to the exact screen size with filtering and does not keep the aspect
                    // ratio: a 3000x3000 image on a 1080x2400 screen becomes 1080x2400, its width
                    // shrunk by 0.36 and its height by only 0.8.
                    Bitmap bitmap = Bitmap.createScaledBitmap(this.bitmap, this.screenWidth, this.screenHeight, true);
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                    // Hints are set on the activity-context manager before the bitmap is applied,
                    // and the desired size is suggested again on the application-context manager
                    // after it.
                    myWallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
                    myWallpaperManager.suggestDesiredDimensions(this.screenWidth, this.screenHeight);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        wallpaperManager.suggestDesiredDimensions(this.screenWidth, this.screenHeight);
                        Toast.makeText(getApplicationContext(), "Wallpaper Successfully Changed", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Something went wrong,try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(this, "Sorry, Image is not available to set wallpaper", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
