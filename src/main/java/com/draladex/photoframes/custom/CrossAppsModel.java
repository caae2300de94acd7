/*
 * A cross-apps entry: the name shown in the More Apps dialog and a package string.
 */
package com.draladex.photoframes.custom;

public final class CrossAppsModel {
    public final String name;
    public final String crossPackage;

    public CrossAppsModel(String name, String crossPackage) {
        this.name = name;
        this.crossPackage = crossPackage;
    }

    public String getCrossPackage() {
        return crossPackage;
    }
}
