package com.example.utx;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.example.utx.Database.SQLiteHelper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Steps shared by the hardware (硬件) and memo (备忘) list tests: the drawer entry, rows, pop-ups, SQLite, map markers. */
abstract class HardwareMemoListBase extends AppTest {

    /** An event of user with the given et_* fields, as pairs of name and value. */
    static Map<String, String> fields(String user, String... pairs) {
        // LinkedHashMap keeps et_userid first and the pairs in the order given. A later pair with
        // the same name replaces the earlier value, even et_userid. An odd count of pairs throws
        // ArrayIndexOutOfBoundsException on the last name.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", user);
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    /** Taps the right drawer's menu entry (硬件 / 备忘) and waits for the list it shows to be filled. */
    static ListView open(MainActivity main, String entry, int listId) {
        // The adapter is read before the tap so that the wait below passes only once the entry has
        // put a new adapter in place, not on the old one.
        ListView shown = main.findViewById(listId);
        pickMenu(main, entry);
        return list(main, listId, shown == null ? null : shown.getAdapter());
    }

    /** The list shown now, once it has an adapter other than before, laid out so that its rows exist. */
    static ListView list(MainActivity main, int listId, Adapter before) {
        waitFor("the list", () -> {
            ListView list = main.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter() != before;
        });
        ListView list = main.findViewById(listId);
        // A ListView makes its row views only on layout. Only rows that fit in 720 by 4000 px
        // become children; rows past that are never seen by column() or row().
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The texts of one view of every row, in list order. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        // Only laid-out children are read, so these are the rows on screen, from the first visible
        // one down.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row showing this text in the view with that id. */
    static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The message lists the texts that were found, so a failure shows what was there instead.
        throw new AssertionError("no row " + text + " in " + column(list, id));
    }

    /** The view with this id in the pop-up window shown last over the activity. */
    static View popupView(Activity activity, int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The search runs from the newest window back, so the pop-up shown last wins when several
        // hold this id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no pop-up with " + activity.getResources().getResourceEntryName(id));
    }

    /** The values of one column of the local store's events with et_id etId (empty when there is none). */
    static List<String> stored(String column, String etId) {
        // A new helper on the test's application reads the file the app wrote. The column name is
        // pasted into the SQL, so it must be a plain column name; etId goes in as a bound
        // argument.
        SQLiteDatabase db = new SQLiteHelper(org.robolectric.RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("select " + column + " from contente_table where et_id=?", new String[]{etId});
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        // Both are closed here so that no call leaves a connection open on the file.
        cursor.close();
        db.close();
        return values;
    }

    /**
     * The markers on the screen's map (R.id.map), as "title@lat,lng", sorted. The map's renderer
     * does not run here, so AMap.getMapScreenMarkers() stays empty: the markers are read from the
     * map's overlay layer, where addMarker puts them.
     */
    static List<String> markers(Activity activity) {
        MapView view = activity.findViewById(R.id.map);
        assertNotNull(view);
        List<String> markers = new ArrayList<String>();
        try {
            // mapDelegate is a private field of AMap. If it is renamed, this throws and ends as an
            // AssertionError below.
            Field delegate = AMap.class.getDeclaredField("mapDelegate");
            delegate.setAccessible(true);
            Object layer = ((IAMapDelegate) delegate.get(view.getMap())).getGlOverlayLayer();
            // Every Map-typed field of the layer is scanned, since no field name is relied on.
            // Values that are not Markers are skipped.
            for (Field field : layer.getClass().getDeclaredFields()) {
                if (Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    for (Object overlay : ((Map<?, ?>) field.get(layer)).values()) {
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            markers.add(marker.getTitle() + "@" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Sorted so that tests can compare against a fixed order, whatever order the layer's maps
        // iterate in.
        Collections.sort(markers);
        return markers;
    }
}
