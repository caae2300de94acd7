/*
 * Runs the mirror image editor screen, with four horizontal option lists (frames, borders,
 * textures, effects), a panel flipper, and a slider that edits one numeric adjustment at a time.
 * All choices live in one MirrorSettings object. onActivityCreated restores it from saved state or
 * arguments, and onSaveInstanceState writes it back. Slider releases, saveState and
 * restoreSettings each end in startSaveTask. Its ProgressTask copies the settings on the UI
 * thread, renders photoBitmap in the background with blur, colour adjustments, border, effect
 * paint and texture, and hands the result to the activity's mirror view. originalSettings holds
 * the last saved state, which saveState updates and restoreSettings rolls back to.
 */
package com.draladex.photoframes.mirror;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draladex.photoframes.R;
import com.draladex.photoframes.utils.SeekBarHint;

public class MirrorImageFragment extends Fragment {

    /**
     * Both fields hold the host activity and are refreshed in onResume; childFragmentManager is
     * the Context the slide animations load from.
     */
    public FragmentActivity fragmentManager;
    /**
     * The most recent render task; startSaveTask replaces it unless its status is 2.
     */
    public ProgressTask saveTask;
    public FragmentActivity childFragmentManager;
    public int currentTab;
    /**
     * Source photo for every render; it must be set before startSaveTask runs, since render reads
     * its width and height.
     */
    public Bitmap photoBitmap;
    /**
     * Written by the background task and handed to the mirror view in onPostExecute.
     */
    public Bitmap previewBitmap;
    public Button titleButton;
    public ViewFlipper contentFlipper;
    public ViewSwitcher panelSwitcher;
    public OptionAdapter frameAdapter;
    public OptionAdapter borderAdapter;
    public OptionAdapter textureAdapter;
    public OptionAdapter effectAdapter;
    /**
     * When set before onActivityCreated, it takes the place of InitialStateListener on the frame
     * list, and restoreSettings also passes it the rolled-back frame index.
     */
    public OptionAdapter.SelectionListener adapterListener = null;
    /**
     * The last saved settings: saveState copies into it and restoreSettings copies out of it.
     */
    public final MirrorSettings originalSettings = new MirrorSettings();
    /**
     * Must be an ActivityMirrorListener by the time a render finishes, because onPostExecute casts
     * it.
     */
    public MirrorListener listener;
    public TextView progressLabel;
    public SeekBar seekBar;

    /**
     * Reused on every slider change to measure the label text, so no Rect is allocated per step.
     */
    public final Rect textBounds = new Rect();
    /**
     * Cached from the label on the first slider change; later changes only alter its left margin.
     */
    public LinearLayout.LayoutParams sliderLayoutParams;
    /**
     * Built lazily by updateTabSelection and indexed by panel number.
     */
    public Button[] tabButtons;

    public Animation leftInAnimation;
    public Animation rightOutAnimation;
    public Animation rightInAnimation;
    public Animation leftOutAnimation;
    /**
     * All editor state; each ProgressTask renders from its own copy of it.
     */
    public MirrorSettings settings;

    /**
     * Effect paints: onActivityCreated builds each one from the paint before it, and effectPaints
     * lists them in the order that effectIndex selects.
     */
    public Paint sepiaPaint;
    public Paint basePaint;
    public Paint invertPaint;
    public Paint grayscalePaint;
    public Paint brightPaint;
    public Paint contrastPaint;
    public Paint coolPaint;
    public Paint warmPaint;
    public Paint fadePaint;
    public Paint vintagePaint;
    public Paint softPaint;
    public Paint dreamPaint;
    public Paint sketchPaint;
    public Paint noirPaint;
    public Paint tealPaint;
    public Paint lomoPaint;
    public Paint pastelPaint;
    public Paint saturatePaint;
    public Paint highlightPaint;
    public Paint bloomPaint;
    public Paint shadowPaint;
    public Paint darkenPaint;

    public int pendingIndex;
    /**
     * Panel that onActivityCreated opens the flipper on.
     */
    public int selectedPanel = 0;
    public interface MirrorListener {}

    /**
     * Restores settings, builds the effect paints, wires the four option lists to their listeners,
     * selects the stored indexes and opens the chosen panel. getView must already exist, because
     * every view lookup here goes through it.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A savedInstanceState bundle takes precedence over the arguments when both are non-null.
        if (savedInstanceState != null || getArguments() != null) {
            Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
            settings = bundle.getParcelable(getString(R.string.settings));
        }

        // Falls back to default settings when neither bundle is present or the bundle holds
        // nothing under the key.
        if (settings == null) {
            settings = new MirrorSettings();
        }

        fragmentManager = getActivity();
        childFragmentManager = getActivity();

        // basePaint has no filter and draws the photo unchanged as effect 0.
        basePaint = new Paint();
        // Sepia example: white (255, 255, 255) gives red 1.351 × 255 and green 1.203 × 255, both
        // clamped to 255, and blue 0.937 × 255 ≈ 239.
        ColorMatrix cmSepia = new ColorMatrix();
        cmSepia.set(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        });
        // Each later paint is passed the one built just before it, so the build order here is also
        // the chain order.
        sepiaPaint = ColorFilterHelper.applyFilter(cmSepia, basePaint);

        ColorMatrix cmGray = new ColorMatrix();
        // Saturation 0 turns each pixel into its luminance grey.
        cmGray.setSaturation(0f);
        grayscalePaint = ColorFilterHelper.applyFilter(cmGray, sepiaPaint);

        ColorMatrix cmInv = new ColorMatrix();
        // Inverts each colour channel and keeps alpha: 200 becomes 255 − 200 = 55.
        cmInv.set(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
        }));
        invertPaint = ColorFilterHelper.applyFilter(cmInv, grayscalePaint);

        ColorMatrix cmBright = new ColorMatrix();
        // Doubles each channel and subtracts 130: 100 becomes 70, and 200 would be 270, clamped to
        // 255.
        cmBright.set(new ColorMatrix(new float[]{
                2, 0, 0, 0, -130,
                0, 2, 0, 0, -130,
                0, 0, 2, 0, -130,
                0, 0, 0, 1, 0
        }));
        brightPaint = ColorFilterHelper.applyFilter(cmBright, invertPaint);

        ColorMatrix cmContrast = new ColorMatrix();
        // Five times each channel minus 254: 51 becomes 1, 60 becomes 46, and anything from 102 up
        // clamps to 255, so most pixels end near black or white.
        cmContrast.set(new ColorMatrix(new float[]{
                5, 0, 0, 0, -254,
                0, 5, 0, 0, -254,
                0, 0, 5, 0, -254,
                0, 0, 0, 1, 0
        }));
        contrastPaint = ColorFilterHelper.applyFilter(cmContrast, brightPaint);

        ColorMatrix cmCool = new ColorMatrix();
        // Swaps the red and blue channels: (200, 50, 10) becomes (10, 50, 200).
        cmCool.set(new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        }));
        coolPaint = ColorFilterHelper.applyFilter(cmCool, contrastPaint);

        ColorMatrix cmWarm = new ColorMatrix();
        cmWarm.set(new ColorMatrix(new float[]{
                -0.36f, 1.691f, -0.32f, 0, 0,
                0.325f, 0.398f, 0.275f, 0, 0,
                0.790f, 0.796f, -0.760f, 0, 0,
                0, 0, 0, 1, 0
        }));
        warmPaint = ColorFilterHelper.applyFilter(cmWarm, coolPaint);

        ColorMatrix cmFade = new ColorMatrix();
        cmFade.set(new ColorMatrix(new float[]{
                -0.410f, 0.539f, -0.873f, 0, 0,
                0.452f, 0.666f, -0.110f, 0, 0,
                -0.300f, 1.710f, -0.400f, 0, 0,
                0, 0, 0, 1, 0
        }));
        fadePaint = ColorFilterHelper.applyFilter(cmFade, warmPaint);

        ColorMatrix cmVintage = new ColorMatrix();
        // Each row adds 50.8 after the channel mix, which lifts dark pixels: black becomes about
        // (51, 51, 51).
        cmVintage.set(new ColorMatrix(new float[]{
                3.074f, -1.820f, -0.240f, 0, 50.8f,
                -0.920f, 2.171f, -0.240f, 0, 50.8f,
                -0.920f, -1.820f, 3.754f, 0, 50.8f,
                0, 0, 0, 1, 0
        }));
        vintagePaint = ColorFilterHelper.applyFilter(cmVintage, fadePaint);

        ColorMatrix cmSoft = new ColorMatrix();
        // All weights are small, so white drops to about (163, 140, 99).
        cmSoft.set(new ColorMatrix(new float[]{
                0.14f, 0.45f, 0.05f, 0, 0,
                0.12f, 0.39f, 0.04f, 0, 0,
                0.08f, 0.28f, 0.03f, 0, 0,
                0, 0, 0, 1, 0
        }));
        softPaint = ColorFilterHelper.applyFilter(cmSoft, vintagePaint);

        ColorMatrix cmDream = new ColorMatrix();
        cmDream.set(new ColorMatrix(new float[]{
                1.0f, -0.2f, 0,    0,    0,
                0,    1.0f, 0,    -0.1f, 0,
                0,    1.2f, 1.0f, 0.1f, 0,
                0,    0,    1.7f, 1.0f, 0
        }));
        dreamPaint = ColorFilterHelper.applyFilter(cmDream, softPaint);

        ColorMatrix cmSketch = new ColorMatrix();
        cmSketch.set(new ColorMatrix(new float[]
                {
                1f, 0f, 0f, 0f, 0f,
                -0.2f, 1f, 0.3f, 0.1f, 0f,
                -3f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
                }));
        sketchPaint = ColorFilterHelper.applyFilter(cmSketch, dreamPaint);

        ColorMatrix cmNoir = new ColorMatrix();
        cmNoir.set(new ColorMatrix(new float[]{
                1.0f, 0, 0, 1.9f, -2.2f,
                0, 1.0f, 0, 0, 0.3f,
                3.0f, 0, 1.0f, 0, 0.5f,
                0, 0, 0, 1, 0.2f
        }));
        noirPaint = ColorFilterHelper.applyFilter(cmNoir, sketchPaint);

        ColorMatrix cmTeal = new ColorMatrix();
        // Every colour channel copies green, so the result is a grey taken from green alone; alpha
        // also gains the green value.
        cmTeal.set(new ColorMatrix(new float[]{
                0, 1.0f, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                0, 1.0f, 0, 1, 0
        }));
        tealPaint = ColorFilterHelper.applyFilter(cmTeal, noirPaint);

        ColorMatrix cmLomo = new ColorMatrix();
        // Only green is remixed, to 1.3 × G − 0.4 × (R + B) + 0.2 × alpha − 0.1; red, blue and
        // alpha are kept.
        cmLomo.set(new ColorMatrix(new float[]{
                1.0f, 0, 0, 0, 0,
                -0.4f, 1.3f, -0.4f, 0.2f, -0.1f,
                0, 0, 1.0f, 0, 0,
                0, 0, 0, 1, 0
        }));
        lomoPaint = ColorFilterHelper.applyFilter(cmLomo, tealPaint);

        ColorMatrix cmPastel = new ColorMatrix();
        cmPastel.set(new ColorMatrix(new float[]{
                1.0f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                -0.2f, 0.2f, 0.1f, 0.4f, 0,
                0, 0, 0, 1, 0
        }));
        pastelPaint = ColorFilterHelper.applyFilter(cmPastel, lomoPaint);

        ColorMatrix cmSaturated = new ColorMatrix();
        cmSaturated.set(new ColorMatrix(new float[]{
                1.3f, -0.3f, 1.1f, 0, 0,
                0, 1.3f, 0.2f, 0, 0,
                0, 0, 0.8f, 0.2f, 0,
                0, 0, 0, 1, 0
        }));
        saturatePaint = ColorFilterHelper.applyFilter(cmSaturated, pastelPaint);

        ColorMatrix cmHighlight = new ColorMatrix();
        // Red copies green, and blue gains 0.6 × green.
        cmHighlight.set(new ColorMatrix(new float[]{
                0, 1.0f, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                0, 0.6f, 1.0f, 0, 0,
                0, 0, 0, 1, 0
        }));
        highlightPaint = ColorFilterHelper.applyFilter(cmHighlight, saturatePaint);

        ColorMatrix cmBloom = new ColorMatrix();
        // Green is doubled and blue is replaced by half the alpha, so an opaque pixel gets blue of
        // about 128 whatever its colour.
        cmBloom.set(new ColorMatrix(new float[]{
                1.0f, 0, 0, 0, 0,
                0, 2.0f, 0, 0, 0,
                0, 0, 0, 0.5f, 0,
                0, 0, 0, 1, 0
        }));
        bloomPaint = ColorFilterHelper.applyFilter(cmBloom, highlightPaint);

        ColorMatrix cmShadow = new ColorMatrix();
        // Green is halved and blue is replaced by half the alpha.
        cmShadow.set(new ColorMatrix(new float[]{
                1.0f, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0, 0.5f, 0,
                0, 0, 0, 1, 0
        }));
        shadowPaint = ColorFilterHelper.applyFilter(cmShadow, bloomPaint);

        ColorMatrix cmDark = new ColorMatrix();
        // Multiplies each colour channel by 1.5, but the next step replaces the filter on
        // darkenPaint.
        cmDark.set(new ColorMatrix(new float[]{
                1.5f, 0, 0, 0, 0,
                0, 1.5f, 0, 0, 0,
                0, 0, 1.5f, 0, 0,
                0, 0, 0, 1, 0
        }));
        darkenPaint = ColorFilterHelper.applyFilter(cmDark, shadowPaint);

        ColorMatrix cmDarker = new ColorMatrix();
        cmDarker.set(new ColorMatrix(new float[]{
                0.5f, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0.5f, 0, 0,
                0, 0, 0, 1, 0
        }));
        // setColorFilter replaces the filter on the paint held in darkenPaint, so it halves each
        // channel: 200 draws as 100.
        darkenPaint.setColorFilter(new ColorMatrixColorFilter(cmDarker));

        OptionAdapter.SelectionListener baseListener = new InitialStateListener(this);
        OptionAdapter.SelectionListener initial = (adapterListener != null) ? adapterListener : baseListener;
        frameAdapter = new OptionAdapter(MirrorOptions.OVERLAY_THUMBNAILS, initial);
        frameAdapter.secondaryListener = new FrameSelectListener(this);
        borderAdapter = new OptionAdapter(MirrorOptions.BORDERS, new BorderSelectListener(this));
        borderAdapter.secondaryListener = new ShadeAdjustListener(this);
        textureAdapter = new OptionAdapter(MirrorOptions.TEXTURES, new TextureSelectListener(this));
        textureAdapter.secondaryListener = new OpacityAdjustListener(this);
        effectAdapter = new OptionAdapter(MirrorOptions.EFFECT_THUMBNAILS, new EffectSelectListener(this));
        effectAdapter.secondaryListener = new IntensityAdjustListener(this);

        // Each RecyclerView gets its own LayoutManager, because one instance cannot be attached to
        // two lists.
        RecyclerView frameOptionsView = (RecyclerView) getView().findViewById(R.id.option_frames);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameOptionsView.setLayoutManager(layoutManager1);
        frameOptionsView.setAdapter(frameAdapter);
        frameOptionsView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView borderOptionsView = (RecyclerView) getView().findViewById(R.id.option_borders);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        borderOptionsView.setLayoutManager(layoutManager2);
        borderOptionsView.setAdapter(borderAdapter);
        borderOptionsView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView textureOptionsView = (RecyclerView) getView().findViewById(R.id.option_textures);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureOptionsView.setLayoutManager(layoutManager3);
        textureOptionsView.setAdapter(textureAdapter);
        textureOptionsView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView effectOptionsView = (RecyclerView) getView().findViewById(R.id.option_effects);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
        layoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectOptionsView.setLayoutManager(layoutManager4);
        effectOptionsView.setAdapter(effectAdapter);
        effectOptionsView.setItemAnimator(new DefaultItemAnimator());

        // Restores each list's stored index so the highlighted items match settings.
        borderAdapter.setSelectedIndex(settings.borderIndex);
        frameAdapter.setSelectedIndex(settings.frameIndex);
        textureAdapter.setSelectedIndex(settings.textureIndex);

        // Keeps effectIndex inside the effect list; out of range, it falls back to 0, which render
        // draws with basePaint.
        if (settings.effectIndex >= effectAdapter.items.length) {
            settings.effectIndex = 0;
        }
        effectAdapter.setSelectedIndex(settings.effectIndex);

        panelSwitcher = (ViewSwitcher) getView().findViewById(R.id.panel_switcher);
        panelSwitcher.getDisplayedChild();
        contentFlipper = (ViewFlipper) getView().findViewById(R.id.content_flipper);

        // Slide animations that showPanel picks by direction.
        leftInAnimation = AnimationUtils.loadAnimation(childFragmentManager, R.anim.slide_in_left);
        rightOutAnimation = AnimationUtils.loadAnimation(childFragmentManager, R.anim.slide_out_right);
        rightInAnimation = AnimationUtils.loadAnimation(childFragmentManager, R.anim.slide_in_right);
        leftOutAnimation = AnimationUtils.loadAnimation(childFragmentManager, R.anim.slide_out_left);

        titleButton = (Button) getView().findViewById(R.id.btn_title);
        // showPanel always switches panelSwitcher to child 0, so setting child 1 has to come after
        // it for the fragment to open on child 1.
        showPanel(selectedPanel);
        panelSwitcher.setDisplayedChild(1);
        updateTabSelection(selectedPanel);

        seekBar = (SeekBar) getView().findViewById(R.id.seek_bar);
        // The listener is attached before updateSeekBar, so setProgress there calls
        // onProgressChanged, which maps the position straight back into settings.
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        updateSeekBar();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads getActivity() on each call instead of keeping the references from
        // onActivityCreated.
        fragmentManager = getActivity();
        childFragmentManager = getActivity();
    }

    /**
     * Copies the current list selections into settings, keeps them as the state that Cancel
     * returns to, then starts a save task.
     */
    public final void saveState() {
        // Reads the selections back from the adapters before copying, so originalSettings matches
        // what the lists show.
        settings.effectIndex = effectAdapter.selectedIndex;
        settings.frameIndex = frameAdapter.selectedIndex;
        settings.borderIndex = borderAdapter.selectedIndex;
        settings.textureIndex = textureAdapter.selectedIndex;
        originalSettings.set(settings);
        startSaveTask();
    }

    /**
     * Rolls settings back to originalSettings, reselects every list and moves the slider to match,
     * then renders again.
     */
    public final void restoreSettings() {
        int prevFrame = settings.frameIndex;
        int initial = originalSettings.frameIndex;
        int current = frameAdapter.selectedIndex;
        int prevTexture = originalSettings.contrast;

        // Copies the saved state over the live one; the indexes pushed to the lists below come
        // from this copy.
        settings.set(originalSettings);

        borderAdapter.setSelectedIndex(settings.borderIndex);
        frameAdapter.setSelectedIndex(settings.frameIndex);

        if (adapterListener != null) {
            adapterListener.onImageSelected(settings.frameIndex);
        }

        int i = frameAdapter.selectedIndex;
        textureAdapter.setSelectedIndex(settings.textureIndex);

        // Same range check as in onActivityCreated, because originalSettings may hold an effectIndex past the
        // effect list.
        if (settings.effectIndex >= effectAdapter.items.length) {
            settings.effectIndex = 0;
        }
        effectAdapter.setSelectedIndex(settings.effectIndex);
        // Moves the slider to the restored value of the current adjustment.
        updateSeekBar();
        startSaveTask();
    }

    /**
     * Starts a fresh ProgressTask unless the current one has status 2. Any exception from execute
     * is caught and dropped, which leaves saveTask pointing at the task that failed to start.
     */
    public final void startSaveTask() {
        if (saveTask == null || saveTask.status != 2) {
            saveTask = new ProgressTask();
            try {
                saveTask.execute(new Void[0]);
            } catch (Exception ignored) {
            }
        }
    }

    // Maps the value of the current adjustment back to a slider position.
    public final void updateSeekBar() {
        // 50 is the slider's middle and the neutral position for the centred adjustments;
        // adjustment types outside 0–8 leave the slider there.
        int value = 50;

        if (settings.adjustmentType == 0) {
            // onProgressChanged stores negative brightness at three units per step and positive at
            // five, so each side divides back: −60 gives 30 and 100 gives 70.
            int v = settings.brightness;
            if (v < 0) v /= 3;
            else v /= 5;
            value += v;
        }
        else if (settings.adjustmentType == 1) {
            // Contrast and saturation use two units per step: contrast −100 gives 0 and 100 gives
            // 100.
            value += settings.contrast / 2;
        }
        else if (settings.adjustmentType == 2) {
            value += settings.saturation / 2;
        }
        else if (settings.adjustmentType == 3) {
            value = settings.intensity;
        }
        else if (settings.adjustmentType == 4) {
            value += settings.warmth;
        }
        else if (settings.adjustmentType == 5) {
            // Opacity runs from 0 to 1 over positions 0 to 100: 0.4 gives 40.
            value = (int)(settings.opacity * 100f);
        }
        else if (settings.adjustmentType == 6) {
            // Four positions per blur step: radius 25 gives 100.
            value = settings.blurRadius * 4;
        }
        else if (settings.adjustmentType == 7) {
            // Tint 0.1 gives 50 + 25.5, cut to 75 by the int cast; shade maps the same way.
            value = (int)(50f + settings.tint * 255f);
        }
        else if (settings.adjustmentType == 8) {
            value = (int)(50f + settings.shade * 255f);
        }

        // When the position changes, setProgress fires the listener, which writes the mapped value
        // back. Integer division makes the round trip lossy, e.g. brightness 7 → position 51 →
        // brightness 5.
        seekBar.setProgress(value);
    }

    /**
     * The array is built once, on first use. Only slots 0–3 and 10 are filled; 4–9 show the
     * Adjust panel and take its tab's title. A negative index leaves the title unchanged.
     */
    public final void updateTabSelection(int index) {
        if (tabButtons == null) {
            tabButtons = new Button[14];
            tabButtons[0] = (Button) getView().findViewById(R.id.tab_frames);
            tabButtons[3] = (Button) getView().findViewById(R.id.tab_effects);
            tabButtons[1] = (Button) getView().findViewById(R.id.tab_borders);
            tabButtons[2] = (Button) getView().findViewById(R.id.tab_textures);
            tabButtons[10] = (Button) getView().findViewById(R.id.tab_color);
        }

        // Indexes 11 to 13 also fall back to slot 10; an index of 14 or more throws
        // ArrayIndexOutOfBoundsException.
        if (index >= 0) {
            Button button = tabButtons[index] != null ? tabButtons[index] : tabButtons[10];
            titleButton.setText(button.getText());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Must use the same key that onActivityCreated reads back with getParcelable.
        outState.putParcelable(getString(R.string.settings), settings);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mirror_image, container, false);
        float scale = getResources().getDimension(R.dimen.mirror_image_preview_scale);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows panel index in the flipper and puts its title on titleButton. A target before the
     * current child slides in from the left, and one after it slides in from the right. Indexes
     * outside 0–10 only switch panelSwitcher to child 0.
     */
    public final void showPanel(int index) {
        panelSwitcher.setDisplayedChild(0);

        int current = contentFlipper.getDisplayedChild();
        if (index == 0) {
            updateTabSelection(0);
            // The early return skips the animation when the panel is already showing, but the
            // title is still updated.
            if (current == 0) return;
            contentFlipper.setInAnimation(leftInAnimation);
            contentFlipper.setOutAnimation(leftOutAnimation);
            contentFlipper.setDisplayedChild(0);
        }

        if (index == 1) {
            updateTabSelection(1);
            if (current == 1) return;
            // From child 0 the target lies to the right; from 2, 3 or 4 it lies to the left, so
            // moving from 3 to 1 uses the left-slide pair.
            if (current == 0) {
                contentFlipper.setInAnimation(rightInAnimation);
                contentFlipper.setOutAnimation(rightOutAnimation);
            } else {
                contentFlipper.setInAnimation(leftInAnimation);
                contentFlipper.setOutAnimation(leftOutAnimation);
            }
            contentFlipper.setDisplayedChild(1);
        }

        if (index == 2) {
            updateTabSelection(2);
            if (current == 2) return;
            if (current == 3 || current == 4) {
                contentFlipper.setInAnimation(leftInAnimation);
                contentFlipper.setOutAnimation(leftOutAnimation);
            } else {
                contentFlipper.setInAnimation(rightInAnimation);
                contentFlipper.setOutAnimation(rightOutAnimation);
            }
            contentFlipper.setDisplayedChild(2);
        }

        if (index == 3) {
            updateTabSelection(3);
            if (current == 3) return;
            if (current == 4) {
                contentFlipper.setInAnimation(leftInAnimation);
                contentFlipper.setOutAnimation(leftOutAnimation);
            } else {
                contentFlipper.setInAnimation(rightInAnimation);
                contentFlipper.setOutAnimation(rightOutAnimation);
            }
            contentFlipper.setDisplayedChild(3);
        }

        // Indexes 4 through 10 all share flipper child 4 and the Adjust tab's title.
        if (index == 4 || index == 6 || index == 7 || index == 5 || index == 8 || index == 9 || index == 10) {
            updateTabSelection(index);
            // Indexes 4 to 10 share one flipper child, so switching among them only changes the
            // title.
            if (current == 4) return;
            contentFlipper.setInAnimation(rightInAnimation);
            contentFlipper.setOutAnimation(rightOutAnimation);
            contentFlipper.setDisplayedChild(4);
        }
    }

    /**
     * fromUser is not checked, so this fires for programmatic setProgress calls as well as drags;
     * updateSeekBar therefore also rewrites settings through it.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label and its layout params are looked up on first use and then kept.
            if (progressLabel == null) {
                progressLabel = (TextView) getView().findViewById(R.id.seek_progress_label);
            }
            if (sliderLayoutParams == null) {
                sliderLayoutParams = (LinearLayout.LayoutParams) progressLabel.getLayoutParams();
            }

            // The seek bar in the layout must be a SeekBarHint, or this cast fails.
            SeekBarHint hintSeekBar = (SeekBarHint) seekBar;
            Rect thumbBounds = hintSeekBar.getSeekBarThumb().getBounds();

            progressLabel.setText(String.valueOf(progress));
            progressLabel.getPaint().getTextBounds(progressLabel.getText().toString(), 0, progressLabel.getText().length(), textBounds);

            // Centres the label over the thumb: a thumb centre of 120 and a text width of 30 give
            // a left margin of 105.
            int offset = thumbBounds.centerX() - textBounds.width() / 2;
            sliderLayoutParams.setMargins(offset, 0, 0, 0);
            progressLabel.setLayoutParams(sliderLayoutParams);

            // Converts the slider position into the value of the current adjustment.
            if (settings.adjustmentType == 0) {
                // Brightness uses three units per step below the middle and five above: position
                // 30 gives −60 and position 70 gives 100, so positions 0 and 100 give −150 and
                // 250.
                progress -= 50;
                settings.brightness = progress < 0 ? progress * 3 : progress * 5;
            } else if (settings.adjustmentType == 1) {
                settings.contrast = (progress - 50) * 2;
            } else if (settings.adjustmentType == 2) {
                settings.saturation = (progress - 50) * 2;
            } else if (settings.adjustmentType == 3) {
                settings.intensity = progress;
            } else if (settings.adjustmentType == 4) {
                settings.warmth = progress - 50;
            } else if (settings.adjustmentType == 5) {
                // Position 40 gives opacity 0.4.
                settings.opacity = (progress / 100f);
            } else if (settings.adjustmentType == 6) {
                // Four positions per blur step, capped at 25: position 30 gives 7.5, cut to 7, and
                // positions from 100 up give 25.
                float val = (progress / 4f);
                settings.blurRadius = (int) (val > 25f ? 25f : val);
            } else if (settings.adjustmentType == 7) {
                // Dividing by a float keeps the fraction: position 75 gives 25 / 255 ≈ 0.098.
                settings.tint = (progress - 50) / 255f;
            } else if (settings.adjustmentType == 8) {
                settings.shade = (progress - 50) / 255f;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (progressLabel == null) {
                progressLabel = (TextView) getView().findViewById(R.id.seek_progress_label);
            }
            progressLabel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (progressLabel == null) {
                progressLabel = (TextView) getView().findViewById(R.id.seek_progress_label);
            }
            progressLabel.setVisibility(View.INVISIBLE);
            // Renders only when the drag ends, not on every step of it.
            startSaveTask();
        }
    };

    /**
     * One render pass. onPreExecute copies settings and shows a non-cancelable progress dialog.
     * doInBackground renders photoBitmap from that copy. onPostExecute dismisses the dialog and
     * gives the bitmap to the mirror view.
     */
    public final class ProgressTask extends BackgroundTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        /**
         * The settings this task draws, copied once so that slider moves during the render do not
         * change it.
         */
        public final MirrorSettings rendered = new MirrorSettings();

        public ProgressTask() {
            new Matrix();
            new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        @Override
        public void onPreExecute() {
            rendered.set(settings);
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_image), true, false);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Stores the result in the fragment field, which onPostExecute reads back on the UI
            // thread.
            previewBitmap = render(photoBitmap, rendered);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
            MirrorImageActivity.MirrorCanvasView view = ((ActivityMirrorListener) listener).activity.mirrorView;
            view.renderedBitmap = previewBitmap;
            view.invalidate();
        }

        /**
         * The photo blurred and adjusted, inside the border, under the effect (as strong as the
         * intensity) and the texture (as strong as the opacity).
         */
        public Bitmap render(Bitmap photo, MirrorSettings s) {
            int w = photo.getWidth();
            int h = photo.getHeight();
            Bitmap source = photo;
            // Blurs by shrinking the photo and enlarging it again with filtering: a
            // 1000-pixel-wide photo at radius 4 drops to 200 pixels and back. Math.max keeps at
            // least one pixel for tiny photos.
            if (s.blurRadius > 0) {
                Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, w / (s.blurRadius + 1)), Math.max(1, h / (s.blurRadius + 1)), true);
                source = Bitmap.createScaledBitmap(small, w, h, true);
            }
            // The colour adjustments go into their own bitmap so the effect pass below can draw
            // the same adjusted pixels again.
            Bitmap adjusted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint adjust = new Paint(Paint.FILTER_BITMAP_FLAG);
            adjust.setColorFilter(new ColorMatrixColorFilter(adjustments(s)));
            new Canvas(adjusted).drawBitmap(source, 0, 0, adjust);

            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A border reserves a twenty-fifth of the longer side on every edge: 1000×800 gives
            // 40, so the photo fills 40..960 by 40..760. Border index 0 means no border.
            int border = s.borderIndex > 0 ? Math.max(w, h) / 25 : 0;
            if (border > 0) {
                ColorMatrix shade = new ColorMatrix();
                // Shade 0.2 scales the border art's colours by 1.2 and keeps alpha.
                shade.setScale(1f + s.shade, 1f + s.shade, 1f + s.shade, 1f);
                // mutate gives this drawable its own state, so the filter does not carry over to
                // other drawables loaded from the same resource.
                Drawable borderArt = getResources().getDrawable(MirrorOptions.BORDERS[s.borderIndex]).mutate();
                borderArt.setColorFilter(new ColorMatrixColorFilter(shade));
                borderArt.setBounds(0, 0, w, h);
                borderArt.draw(canvas);
            }
            Rect inner = new Rect(border, border, w - border, h - border);
            // The plain adjusted photo goes down first, so the effect pass below blends over it by
            // its alpha.
            canvas.drawBitmap(adjusted, null, inner, null);
            // Copies the shared paint so that setting alpha leaves the stored effect paint
            // unchanged; effectIndex must be below the paint count.
            Paint effect = new Paint(effectPaints()[s.effectIndex]);
            // Intensity 50 gives alpha 50 × 255 / 100 = 127 with integer division; intensity 100
            // draws the effect fully over the plain pass.
            effect.setAlpha(s.intensity * 255 / 100);
            canvas.drawBitmap(adjusted, null, inner, effect);
            // Texture index 0 means no texture; otherwise opacity 0.4 gives alpha round(102) =
            // 102.
            if (s.textureIndex > 0) {
                Drawable texture = getResources().getDrawable(MirrorOptions.TEXTURES[s.textureIndex]).mutate();
                texture.setAlpha(Math.round(s.opacity * 255));
                texture.setBounds(inner);
                texture.draw(canvas);
            }
            return result;
        }

        /** Brightness, contrast, saturation, warmth and tint as one colour matrix. */
        public ColorMatrix adjustments(MirrorSettings s) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation −100 gives 0 (grey) and 100 gives 2; postConcat applies the matrix below
            // after this one.
            matrix.setSaturation(1f + s.saturation / 100f);
            // Contrast stretches around 128: contrast 50 gives c = 1.5 and offset −64, so 128
            // stays 128 and 200 becomes 236; brightness 100 adds 50 more.
            float c = 1f + s.contrast / 100f;
            float offset = 128f * (1f - c) + s.brightness / 2f;
            matrix.postConcat(new ColorMatrix(new float[]{
                    c, 0, 0, 0, offset + s.warmth,
                    0, c, 0, 0, offset + s.tint * 255f,
                    0, 0, c, 0, offset - s.warmth,
                    0, 0, 0, 1, 0
            }));
            return matrix;
        }
    }

    /** The effect paints in the order they are built: one per item of the effect list. */
    public final Paint[] effectPaints() {
        // A new array is built on each call. Index 0 is basePaint, so effectIndex 0 only redraws
        // the adjusted photo unfiltered over itself.
        return new Paint[]{basePaint, sepiaPaint, grayscalePaint, invertPaint, brightPaint, contrastPaint,
                coolPaint, warmPaint, fadePaint, vintagePaint, softPaint, dreamPaint, sketchPaint, noirPaint,
                tealPaint, lomoPaint, pastelPaint, saturatePaint, highlightPaint, bloomPaint, shadowPaint, darkenPaint};
    }
}
