/*
 * Stores a list of path strings as one JSON array under a single key in a private preferences
 * file, along with a grid span count and a view-type flag. addImagePath and removeImagePath read
 * the whole list with getPath, change it, and write it all back through saveImagePath, which
 * commits synchronously. The span-count and view-type setters use apply instead. Every method
 * reopens the preferences and keeps the handle in the static settings field.
 */
package com.privodor.videoplayer.utilis;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferencesClass {

    /**
     * Each method overwrites this before use, so it only ever holds the handle opened by the most
     * recent call.
     */
    public static SharedPreferences settings;
    public static String MyPREFERENCES = "MyPreferences";
    public static String FPATH = "image_path";

    public void saveImagePath(Context context, List<String> favorite) {
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorite);
        editor.putString(FPATH, jsonFavorites);

        editor.commit();
    }

    /**
     * Adding the same path twice stores it twice, and a missing key starts a new list.
     */
    public void addImagePath(Context context, String product) {
        List Path = getPath(context);
        if (Path == null)
            Path = new ArrayList();
        Path.add(product);
        saveImagePath(context, Path);
    }

    public void removeImagePath(Context context, String product) {
        ArrayList favorites = getPath(context);
        if (favorites != null) {
            // remove drops only the first equal entry, and nothing is written if the key was never
            // stored.
            favorites.remove(product);
            saveImagePath(context, favorites);
        }
    }

    public ArrayList<String> getPath(Context context) {
        List favorites;
        settings = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Returns null rather than an empty list until something has been saved, and both callers
        // here check for it.
        if (settings.contains(FPATH)) {
            String jsonFavorites = settings.getString(FPATH, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites,
                    String[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList that add
            // and remove can change.
            favorites = new ArrayList(favorites);
        } else
            return null;

        return (ArrayList) favorites;
    }


    public static void storeSpanCount(int spanCount, Context context) {
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        settings.edit().putInt("SpanCount", spanCount).apply();
    }


    public static int getSpanCount(Context context) {
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns 0 until storeSpanCount has stored a value.
        return settings.getInt("SpanCount", 0);
    }

    public static void storeViewType(boolean ViewType, Context context) {
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        settings.edit().putBoolean("ViewType", ViewType).apply();
    }


    public static boolean getViewType(Context context) {
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns true until storeViewType has stored a value.
        return settings.getBoolean("ViewType", true);
    }

}
