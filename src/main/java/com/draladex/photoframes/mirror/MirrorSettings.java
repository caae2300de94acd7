/*
 * Holds every choice the mirror editor makes: the indexes of the four option lists, which
 * adjustment the slider edits, and each adjustment's value. set copies all fields from another
 * instance. The Parcelable part writes eleven ints and three floats in a fixed order and reads
 * them back by the same indexes, so the object can go into a Parcel or Bundle. Any new field must
 * be added to set, writeToParcel and createFromParcel alike.
 */
package com.draladex.photoframes.mirror;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mirror editor's choices: the four lists' picks, the slider's adjustment and each
 * adjustment's value.
 */
public final class MirrorSettings implements Parcelable {
    public int effectIndex;
    public int frameIndex;
    public int borderIndex;
    public int textureIndex;
    /** 0 brightness, 1 contrast, 2 saturation, 3 intensity, 4 warmth, 5 opacity, 6 blur, 7 tint, 8 shade. */
    public int adjustmentType;
    /**
     * Brightness, contrast, saturation and warmth start at 0.
     */
    public int brightness;
    public int contrast;
    public int saturation;
    /** The effect's strength, 0..100. */
    public int intensity = 100;
    public int warmth;
    /** The texture's strength, 0..1. */
    public float opacity = 0.5f;
    /**
     * Blur starts at 0.
     */
    public int blurRadius;
    public float tint;
    /** Lightens (above 0) or darkens (below 0) the border. */
    public float shade;

    public MirrorSettings() {
    }

    /**
     * Copies all fourteen fields, so the two objects share no state afterwards.
     */
    public void set(MirrorSettings other) {
        effectIndex = other.effectIndex;
        frameIndex = other.frameIndex;
        borderIndex = other.borderIndex;
        textureIndex = other.textureIndex;
        adjustmentType = other.adjustmentType;
        brightness = other.brightness;
        contrast = other.contrast;
        saturation = other.saturation;
        intensity = other.intensity;
        warmth = other.warmth;
        opacity = other.opacity;
        blurRadius = other.blurRadius;
        tint = other.tint;
        shade = other.shade;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The array order here is the layout that createFromParcel reads back by index, so the two
        // must change together.
        out.writeIntArray(new int[]{effectIndex, frameIndex, borderIndex, textureIndex, adjustmentType,
                brightness, contrast, saturation, intensity, warmth, blurRadius});
        // The floats travel in their own array, written after the ints and read back in the same
        // order.
        out.writeFloatArray(new float[]{opacity, tint, shade});
    }

    public static final Creator<MirrorSettings> CREATOR = new Creator<MirrorSettings>() {
        @Override
        public MirrorSettings createFromParcel(Parcel in) {
            // The arrays must be read in the order they were written, ints before floats.
            int[] i = in.createIntArray();
            float[] f = in.createFloatArray();
            MirrorSettings s = new MirrorSettings();
            s.effectIndex = i[0];
            s.frameIndex = i[1];
            s.borderIndex = i[2];
            s.textureIndex = i[3];
            s.adjustmentType = i[4];
            s.brightness = i[5];
            s.contrast = i[6];
            s.saturation = i[7];
            s.intensity = i[8];
            s.warmth = i[9];
            s.blurRadius = i[10];
            s.opacity = f[0];
            s.tint = f[1];
            s.shade = f[2];
            return s;
        }

        @Override
        public MirrorSettings[] newArray(int size) {
            // Gives an array of nulls of the requested size.
            return new MirrorSettings[size];
        }
    };
}
