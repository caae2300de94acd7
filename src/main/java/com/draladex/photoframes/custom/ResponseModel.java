/*
 * Parsed stored response: the interstitial switch, on by default, and listed apps.
 */
package com.draladex.photoframes.custom;

import java.util.ArrayList;
import java.util.List;

public final class ResponseModel {
    public boolean interstitialEnabled = true;
    public final List<CrossAppsModel> apps = new ArrayList<>();
}
