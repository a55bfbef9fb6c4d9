/*
 * Holds the province, city and district tree in one shared instance, built on the first
 * getInstance call. fillNames walks a selection down this tree one level at a time and fills in
 * each name it finds. A failed read leaves the tree empty and does not throw, so callers then get
 * an empty province list.
 */
package area;

import android.content.Context;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.DiQu;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Provinces, their cities and districts, read once from res/raw/area.json. Ids are the
 * administrative division codes the server stores (e.g. 330000 浙江省, 330100 杭州市).
 */
public class AreaDatabase {

    private static AreaDatabase instance;

    private final List<DiQu> provinces;

    private AreaDatabase(Context context) {
        List<DiQu> list = new ArrayList<>();
        // The reader is closed by try-with-resources even when Gson fails partway through the
        // file.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.area), StandardCharsets.UTF_8)) {
            DiQu[] array = new Gson().fromJson(reader, DiQu[].class);
            if (array != null) {
                list.addAll(Arrays.asList(array));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wrapping the list stops callers from changing the shared tree.
        provinces = Collections.unmodifiableList(list);
    }

    public static synchronized AreaDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the cached instance never holds on to an
            // Activity.
            instance = new AreaDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public List<DiQu> getProvinces() {
        return provinces;
    }

    /**
     * Sets the names of a {province, city, district} selection from its ids. Each level is looked
     * up among the children of the one before; entries not found keep their text.
     */
    public void fillNames(DiQu[] areas) {
        DiQu[] level = provinces.toArray(new DiQu[0]);
        // For {330000, 330100, d}, the province is found at the top level, the city among its
        // children, and d among the city's children. If d is missing, the first two names are
        // already set and the loop returns.
        for (DiQu area : areas) {
            DiQu found = find(level, area.id);
            if (found == null) {
                return;
            }
            area.text = found.text;
            // A null children array ends the walk, because find returns null for it.
            level = found.children;
        }
    }

    private static DiQu find(DiQu[] list, int id) {
        if (list != null) {
            for (DiQu item : list) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }
}
