/*
 * Lets the user pick one of ten frames for two photos before editing them. The two image paths
 * from the launching intent are kept in static fields. GallerySelectListener records the
 * highlighted gallery position in the static selectedFrameIndex. The done button starts
 * DualFramesAttachActivity with both paths and that index, under the same extra keys it reads.
 * Finishing afterwards removes this screen from the back stack, so Back from the editor skips it.
 */
package com.draladex.photoframes.dual;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draladex.photoframes.R;

import base.BaseActivity;

public class DualGalleryImagesActivity extends BaseActivity {
    /**
     * The editor's frames, because only the index is passed on.
     */
    public static final Integer[] frameImageIds = DualFramesAttachActivity.frameImageIds;
    /**
     * Written by GallerySelectListener on each highlight; the done button sends whatever value it
     * holds at the moment of the click.
     */
    public static int selectedFrameIndex = 0;
    public static String firstImagePath = null;
    public static String secondImagePath = null;
    public ImageView frameImageView;

    /**
     * Shows each frame as a padded, full-width preview, loaded through Glide with both caches
     * skipped.
     */
    public class GalleryAdapter extends BaseAdapter {
        private Context context;

        public GalleryAdapter(Context c) {
            context = c;
            TypedArray attributesArray = DualGalleryImagesActivity.this.obtainStyledAttributes(R.styleable.FrameGallery);
            attributesArray.recycle();
        }

        public int getCount() {
            // Ten, to match frameImageIds, so positions 0 to 9 are the only ones the gallery
            // produces.
            return 10;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView frameImageView = new ImageView(context);
            Context context = this.context;
            Glide.with(context).load(frameImageIds[position]).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(frameImageView);
            frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameImageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameImageView.setPadding(10, 30, 30, 10);
            return frameImageView;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dual_gallery);
        // Ads are set up here through initAds, without the connection check the editor makes.
        initAds();
        firstImagePath = getIntent().getStringExtra("dual_img_path1");
        secondImagePath = getIntent().getStringExtra("dual_img_path2");
        // btn_done is an ImageView that acts as the done button.
        frameImageView = (ImageView) findViewById(R.id.btn_done);
        Gallery frameGallery = (Gallery) findViewById(R.id.frame_gallery);
        frameGallery.setAdapter(new GalleryAdapter(this));
        frameGallery.setOnItemSelectedListener(new GallerySelectListener());


        frameImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For example, with position 2 highlighted, the editor opens on frameImageIds[2].
                DualGalleryImagesActivity.this.startActivity(new Intent(DualGalleryImagesActivity.this,DualFramesAttachActivity.class).putExtra("dual_img_path1", DualGalleryImagesActivity.firstImagePath).putExtra("dual_img_path2", DualGalleryImagesActivity.secondImagePath).putExtra("sel_frame_img", DualGalleryImagesActivity.selectedFrameIndex));
                outerActivity().finish();
            }

            DualGalleryImagesActivity outerActivity() {
                return DualGalleryImagesActivity.this;
            }
        });
    }
}
