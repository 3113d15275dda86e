/*
 * Serves in-memory rows for the contacts authority and the call-log authority, so screens that
 * query the phone's contacts or calls read what tests put in. The two row lists are static and
 * shared: install clears them and registers a provider under each authority, and both instances
 * read the same lists. query picks the list by the URI's authority and copies only the requested
 * columns into a MatrixCursor. install has to run before rows are added, since it clears both
 * lists.
 */
package com.example.utx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts (ContactsContract phone rows) and call log (CallLog.Calls), as the
 * device's providers answer queries for them; filled by the tests.
 */
public class Phonebook extends ContentProvider {
    /**
     * Each row maps column name to value; LinkedHashMap keeps the order columns were put in.
     */
    private static final List<Map<String, Object>> PHONES = new ArrayList<Map<String, Object>>();
    private static final List<Map<String, Object>> CALLS = new ArrayList<Map<String, Object>>();

    /** Empties both and registers them under the contacts and call log authorities. */
    public static void install() {
        PHONES.clear();
        CALLS.clear();
        Robolectric.buildContentProvider(Phonebook.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(Phonebook.class).create(CallLog.AUTHORITY);
    }

    public static void addContact(String name, String phone) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, phone);
        row.put(Phone.PHOTO_ID, 0L);
        // Contact ids start at 1 and follow the order contacts were added.
        row.put(Phone.CONTACT_ID, (long) PHONES.size() + 1);
        PHONES.add(row);
    }

    /** A call with number at time (millis); the log lists the latest first. */
    public static void addCall(String number, String cachedName, long time) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        // The id is the list size before insertion, so ids follow the order calls were added, not
        // their place in the list.
        row.put(CallLog.Calls._ID, (long) CALLS.size() + 1);
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.CACHED_NAME, cachedName);
        row.put(CallLog.Calls.DATE, time);
        // Every call is logged as outgoing.
        row.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        int at = 0;
        // Stops at the first entry not newer than time. For dates [300, 100], adding 200 gives at
        // = 1 and [300, 200, 100]. A call with an equal date goes before the older entry that has
        // it.
        while (at < CALLS.size() && (Long) CALLS.get(at).get(CallLog.Calls.DATE) > time) {
            at++;
        }
        CALLS.add(at, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any authority other than the call log's is answered from the contacts list.
        List<Map<String, Object>> rows = CallLog.AUTHORITY.equals(uri.getAuthority()) ? CALLS : PHONES;
        MatrixCursor cursor = new MatrixCursor(projection);
        // selection, selectionArgs and sortOrder are not applied: every row is returned in stored
        // order. A column a row lacks comes back as null.
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
