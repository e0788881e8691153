package com.fennolio.varcalculator;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets/, each loaded once and kept for the life of the process, since every
 * screen asks for the same few fonts many times.
 */
class FontCache {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    static Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
