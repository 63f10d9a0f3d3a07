/*
 * Robolectric tests that check the app's generated resource table against the resources it names.
 * Each R field must resolve back to its own package, type and entry name, and each string, layout,
 * animation, drawable, colour, dimension, menu style, styleable and raw font must load. The tests
 * share the application's Resources and a context themed with AppTheme. The ids helper gathers the
 * values of an R inner class's public fields by reflection, and layerList loads the layer-list
 * drawable that two tests probe by layer id.
 */
package com.calrolin.bdarenaconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    /**
     * The theme wrapper lets theme attributes referenced by layouts, drawables and styles resolve
     * during loading.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * getInt(null) works because R fields are static; the order of the returned ids follows
     * getFields and is not fixed.
     */
    private static List<Integer> ids(Class<?> type) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Field field : type.getFields()) {
            ids.add(field.getInt(null));
        }
        return ids;
    }

    private LayerDrawable layerList() {
        return (LayerDrawable) resources.getDrawable(
                R.drawable.bdarenaconnector_console_achievement_earned_rim_console_achievement_icon, context.getTheme());
    }

    @Test
    public void everyFieldNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            // Styleable fields hold attribute arrays and index values rather than resource ids, so
            // they cannot be looked up by name.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = resources.getResourcePackageName(id) + ":" + resources.getResourceTypeName(id)
                        + "/" + resources.getResourceEntryName(id).replace('.', '_');
                // The failure message gives the id as eight hex digits, so the broken field can be
                // traced.
                assertEquals(String.format("0x%08x", id), "com.calrolin.bdarenaconnector:" + type.getSimpleName() + "/" + field.getName(), name);
            }
        }
    }

    @Test
    public void textsRead() throws Exception {
        for (int id : ids(R.string.class)) {
            // Each string must be non-empty; the entry name labels a failure.
            assertFalse(resources.getResourceEntryName(id), resources.getString(id).isEmpty());
        }
        // Quantity 1 selects the singular form and 3 the plural form, while the trailing argument
        // fills in the number.
        assertEquals("1 point", resources.getQuantityString(R.plurals.leaderboards_score_points, 1, 1));
        assertEquals("3 points", resources.getQuantityString(R.plurals.leaderboards_score_points, 3, 3));
    }

    @Test
    public void layoutsInflateAndHoldEveryId() throws Exception {
        List<View> views = new ArrayList<>();
        for (int id : ids(R.layout.class)) {
            // Each layout is inflated once with no parent and kept, so every id can then be
            // searched for across all of them.
            views.add(LayoutInflater.from(context).inflate(id, null));
        }
        LayerDrawable layers = layerList();
        // An id counts as used if any inflated layout or the layer list holds it; ids that appear
        // only as layer ids pass through findDrawableByLayerId.
        for (int id : ids(R.id.class)) {
            boolean found = layers.findDrawableByLayerId(id) != null;
            for (View view : views) {
                found |= view.findViewById(id) != null;
            }
            assertTrue(resources.getResourceEntryName(id), found);
        }
    }

    @Test
    public void animationsLoad() throws Exception {
        for (int id : ids(R.anim.class)) {
            assertNotNull(resources.getResourceEntryName(id), AnimationUtils.loadAnimation(context, id));
        }
    }

    @Test
    public void drawablesLoad() throws Exception {
        for (int id : ids(R.drawable.class)) {
            assertNotNull(resources.getResourceEntryName(id), resources.getDrawable(id, context.getTheme()));
        }
        LayerDrawable layers = layerList();
        assertNotNull(layers.findDrawableByLayerId(R.id.rounded_corners));
        assertNotNull(layers.findDrawableByLayerId(R.id.additional_image));
    }

    @Test
    public void coloursAndDimensionsRead() throws Exception {
        for (int id : ids(R.color.class)) {
            // The results are discarded; this loop fails only if a lookup throws.
            resources.getColor(id, null);
        }
        for (int id : ids(R.dimen.class)) {
            resources.getDimension(id);
        }
        assertTrue(resources.getDimension(R.dimen.photo_width) > 0);
        assertTrue(resources.getDimension(R.dimen.photo_height) > 0);
    }

    @Test
    public void stylesApply() throws Exception {
        for (Field field : R.style.class.getFields()) {
            // Only styles whose names contain "Menu_" are checked for window animations.
            if (!field.getName().contains("Menu_")) {
                continue;
            }
            TypedArray window = context.obtainStyledAttributes(field.getInt(null),
                    new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
            for (int index = 0; index < 2; index++) {
                // Index 0 is the enter animation and index 1 the exit animation; each must resolve
                // to an anim resource.
                assertEquals(field.getName(), "anim", resources.getResourceTypeName(window.getResourceId(index, 0)));
            }
            window.recycle();
        }
        // A fresh theme is used so that AppTheme and cust_dialog are each checked on their own,
        // not layered onto the context's theme.
        Resources.Theme app = resources.newTheme();
        app.applyStyle(R.style.AppTheme, true);
        assertTrue(app.resolveAttribute(android.R.attr.textColorPrimary, new TypedValue(), true));
        Resources.Theme dialog = resources.newTheme();
        dialog.applyStyle(R.style.cust_dialog, true);
        TypedArray floating = dialog.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
        assertTrue(floating.getBoolean(0, false));
        floating.recycle();
    }

    @Test
    public void styleableReadsRingBorder() {
        // The attribute set supplies ring_border as a drawable reference, and the assertion checks
        // that the styleable index reads it back as that id.
        TypedArray attributes = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ring_border, "@drawable/bdarenaconnector_ring_border").build(), R.styleable.BDRoundedImageView);
        assertEquals(R.drawable.bdarenaconnector_ring_border, attributes.getResourceId(R.styleable.BDRoundedImageView_ring_border, 0));
        attributes.recycle();
    }

    @Test
    public void fontsOpen() throws Exception {
        // Opening the stream fails if the raw resource is missing; closing it releases the stream.
        resources.openRawResource(R.raw.copperplate).close();
        resources.openRawResource(R.raw.impact).close();
    }
}
