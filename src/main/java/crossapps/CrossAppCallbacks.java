package crossapps;

import com.draladex.photoframes.custom.CrossAppsModel;

public final class CrossAppCallbacks {
    /** A screen that opens the page of an app picked from the cross-apps list. */
    public interface CrossAppsListener {
        void onCrossAppSelected(CrossAppsModel crossApp);
    }
}
