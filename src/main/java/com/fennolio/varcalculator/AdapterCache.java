/*
 * Keeps one process-wide, static list of RecyclerViewAdapter pages, and maps each adapter's getTAG
 * key to the position of its first item. That position is the page index times
 * DisplaySizes.getPageSize(). Adding a page records its offset directly, while removing a page
 * rebuilds every offset from list order.
 */
package com.fennolio.varcalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class AdapterCache {

    MainActivity m;

    private static ArrayList<RecyclerViewAdapter> adapters = new ArrayList<>();
    // using getTAG key to get corresponding Position of the first element in this Adapter.
    private static Map<String ,Integer> indexes = new HashMap<>();

    AdapterCache(MainActivity m) {
        this.m = m;
    }

    /**
     * Returns null rather than throwing when the index is past the end of the list.
     */
    static RecyclerViewAdapter getAdapter(int index) {
        return (index < adapters.size()) ? adapters.get(index) : null;
    }
    void addNewAdapter(int pageIndex) {
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(m);
        adapters.add(adapter);
        indexes.put(adapter.getTAG(),DisplaySizes.getPageSize() * pageIndex);
    }
    void removeAdapter(int index) {
        adapters.remove(index);
        resetIndexes();
    }
    static void clear() {
        adapters.clear();
    }
    /**
     * The TAG must already be in the map, because unboxing a missing entry throws
     * NullPointerException.
     */
    static int getIndex(String TAG) {
        return indexes.get(TAG);
    }

    private void resetIndexes() {
        indexes.clear();
        int size = DisplaySizes.getPageSize();
        for (int i = 0;i < adapters.size();i++) {
            RecyclerViewAdapter adapter = adapters.get(i);
            // With a page size of 12, adapters at list positions 0, 1 and 2 map to 0, 12 and 24.
            indexes.put(adapter.getTAG(),i * size);
        }
    }
}
