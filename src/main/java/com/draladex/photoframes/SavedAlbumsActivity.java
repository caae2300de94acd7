/*
 * Lists the .jpg files in the app's folder under public Pictures, sorts them by last-modified time
 * with the newest first, and shows them in a grid. A tap passes the file's absolute path to
 * FullImageActivity. savedImages is the one array behind the empty-state label, the adapter and
 * the click handler, so grid positions and array indexes always agree.
 */
package com.draladex.photoframes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import base.BaseActivity;
import butterknife.ButterKnife;

/**
 * The pictures saved by the editors, newest first; a tap opens one full screen.
 */
public class SavedAlbumsActivity extends BaseActivity {
    public TextView txtNotFound;
    /**
     * Never null after onCreate. It stays empty when the folder is missing.
     */
    public File[] savedImages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_albums);
        setTitle("My Albums");
        ButterKnife.bind(this);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name_folder));
        savedImages = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches case-insensitively, so "A.JPG" and "b.jpg" are both listed.
                return name.toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles returns null when the folder does not exist or cannot be read. An empty array
        // keeps getCount and sort working.
        if (savedImages == null) {
            savedImages = new File[0];
        }
        Arrays.sort(savedImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a orders the files by descending time; for example, times 200,
                // 500 and 300 sort to 500, 300, 200.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        txtNotFound.setVisibility(savedImages.length == 0 ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(new AlbumAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same sorted array the adapter draws from.
                startActivity(new Intent(SavedAlbumsActivity.this, FullImageActivity.class).putExtra("imagePath", savedImages[position].getAbsolutePath()));
            }
        });
    }

    public final class AlbumAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return savedImages.length;
        }

        @Override
        public final Object getItem(int position) {
            return savedImages[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is made for each cell; convertView is not reused.
            ImageView image = new ImageView(SavedAlbumsActivity.this);
            // Each cell is a third of the screen width high.
            image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Both the memory and the disk cache are skipped, so every cell loads its file fresh.
            Glide.with(SavedAlbumsActivity.this).load(savedImages[position]).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(image);
            return image;
        }
    }
}
