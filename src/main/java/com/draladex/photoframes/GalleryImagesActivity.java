/*
 * Lets the user pick a frame for an image chosen earlier and passes both on to
 * FramesAttachActivity. The image path arrives in the "sel_img_path" extra and is kept in a static
 * field. FrameAdapter feeds the frames array into a Gallery, and an ItemSelectedListener is
 * attached to follow the selection. The next button forwards the path and the static sel_frame_id,
 * then finishes this activity.
 */
package com.draladex.photoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ads.BannerLoader;
import base.BaseActivity;

public class GalleryImagesActivity extends BaseActivity {

    public static String strSelectedImagePath;
    /**
     * As a static int it starts at 0, so frame index 0 is sent if nothing assigns it before the
     * next button is tapped.
     */
    public static int sel_frame_id;
    // The editor's frames, so the index passed on picks the frame shown here.
    public static final Integer[] frames = FramesAttachActivity.FRAME_IDS;
    public ImageView nextButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_frames);

        // ad banner START
        adContainer = (LinearLayout) findViewById(R.id.adView);
        // Banner loading is posted to the container's message queue, so it runs later on the main
        // thread rather than inside this onCreate.
        adContainer.post(new BannerLoader(this));
        // ad banner END
        strSelectedImagePath = getIntent().getStringExtra("sel_img_path");
        nextButton = (ImageView) findViewById(R.id.next_img);
        Gallery galleryView = (Gallery) findViewById(R.id.gallery_frames);
        galleryView.setAdapter(new FrameAdapter(this));
        galleryView.setOnItemSelectedListener(new ItemSelectedListener());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                GalleryImagesActivity.this.startActivity(new Intent(GalleryImagesActivity.this, FramesAttachActivity.class).putExtra("sel_img_path", GalleryImagesActivity.strSelectedImagePath).putExtra("sel_frame_img", GalleryImagesActivity.sel_frame_id));
                // Finishing here means pressing back in the editor does not return to this picker.
                GalleryImagesActivity.this.finish();
            }
        });
    }

    /**
     * Adapter positions map one to one onto frames: item and id are both the position itself, so
     * position 2 gives item 2, id 2 and the image frames[2].
     */
    public final class FrameAdapter extends BaseAdapter {
        public final Context context;

        public FrameAdapter(Context c) {
            this.context = c;
            GalleryImagesActivity.this.obtainStyledAttributes(R.styleable.FrameGallery).recycle();
        }

        @Override
        public final int getCount() {
            return frames.length;
        }

        @Override
        public final Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new view, and Glide loads the frame resource with both memory and
            // disk caching turned off, so a frame is decoded again every time it is shown.
            ImageView imageView = new ImageView(this.context);
            Glide.with(this.context)
                    .load(GalleryImagesActivity.frames[position])
                    .apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(10, 30, 30, 10);
            return imageView;
        }
    }
}
