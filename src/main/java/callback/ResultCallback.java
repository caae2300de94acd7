package callback;

import com.draladex.photoframes.StartActivity;

import imageloader.ImageLoader;

/**
 * Tells ImageLoader which screen opens the mirror editor once a picked image is resolved.
 */
public final class ResultCallback implements ImageLoader.Callback {
    public final StartActivity activity;

    public ResultCallback(StartActivity activity) {
        this.activity = activity;
    }
}
