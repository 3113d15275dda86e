package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.EventStore.Event;
import standin.EventStore.Person;
import standin.EventStore.Postpone;
import standin.EventStore.TrackPoint;

/**
 * Stand-in for the app's back end, event calls: the lists (utxmain, listmain, main), the status
 * poll, acknowledging, postponing, cancelling, finishing, setting out, deleting and regaining
 * events, their history, the overdue (未完成) list, new events (addevent), the people to call,
 * the map's positions and a device's track. {@link EventRoutes} serves the calls, {@link EventStore}
 * holds the data; this class is the entry point Backend calls and the tests' way to put events,
 * people and track points in and read them back.
 */
public final class EventApi {

    private EventApi() {
    }

    static void reset() {
        EventStore.reset();
    }

    static void register() {
        EventRoutes.register();
    }

    // ---- for tests: put data in and read it back -------------------------------------------

    /**
     * An event stored directly, as an earlier session would have left it (not reported by
     * et_status). Any et_* fields; the rest get defaults: et_tixing "1", et_aes "0", et_type "0"
     * (active), et_pl_remind = et_time, et_addtime now, et_epid "3" when et_hardid is given.
     * Times "yyyy-MM-dd HH:mm". Returns the et_id.
     */
    public static String addEvent(Map<String, String> fields) {
        synchronized (EventStore.LOCK) {
            Map<String, String> clean = new LinkedHashMap<String, String>();
            String error = EventRoutes.readFields(fields, clean);
            if (error != null || !fields.containsKey("et_userid")) {
                throw new IllegalArgumentException(error != null ? error + ": " + fields : "et_userid missing");
            }
            return EventStore.create(clean).id();
        }
    }

    /** A reminder of userId: name, time "yyyy-MM-dd HH:mm" ("" for none), frequency "" / 每天 / 每周 / 每月 / 每年. */
    public static String addEvent(String userId, String name, String time, String frequency) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", userId);
        fields.put("et_name", name);
        fields.put("et_time", time);
        fields.put("et_frequency", frequency);
        return addEvent(fields);
    }

    /** A device of userId (et_epid "3", ec_id "45", no time), named name (the scanned phone in the app). */
    public static String addHardwareEvent(String userId, String hardId, String name) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", userId);
        fields.put("et_name", name);
        fields.put("et_hardid", hardId);
        fields.put("ec_id", "45");
        return addEvent(fields);
    }

    /** A memo of userId (ec_id "44"). */
    public static String addMemo(String userId, String name, String time) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", userId);
        fields.put("et_name", name);
        fields.put("et_time", time);
        fields.put("ec_id", EventStore.MEMO);
        return addEvent(fields);
    }

    /** A reminder whose name is stored encrypted (et_aes "1") with key (a 16-byte device key, IMEI+"a"). */
    public static String addEncryptedEvent(String userId, String key, String name, String time, String frequency) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("et_userid", userId);
        fields.put("et_name", EventStore.encrypt(name, key));
        fields.put("et_aes", "1");
        fields.put("et_time", time);
        fields.put("et_frequency", frequency);
        return addEvent(fields);
    }

    /** name encrypted as the app's AES.Newaes decrypts it (AES/CBC/PKCS5, IV "fedcba9876543210", Base64). */
    public static String encrypt(String name, String key) {
        return EventStore.encrypt(name, key);
    }

    /** The plain name, or null when it does not decrypt with key. */
    public static String decrypt(String cipher, String key) {
        return EventStore.decrypt(cipher, key);
    }

    /**
     * The event's fields as the app gets them (et_type "0" active, "1" finished, "2" cancelled;
     * user_name the owner's name); null when there is none (deleted).
     */
    public static Map<String, String> event(String etId) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(etId);
            if (event == null) {
                return null;
            }
            Map<String, String> fields = new LinkedHashMap<String, String>();
            for (Map.Entry<String, Object> entry : EventStore.json(event).entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return fields;
        }
    }

    /** One field of the event; null when there is no such event. */
    public static String field(String etId, String name) {
        Map<String, String> event = event(etId);
        return event == null ? null : event.get(name);
    }

    /** Sets one field of the event directly (not reported by et_status). */
    public static void setField(String etId, String name, String value) {
        synchronized (EventStore.LOCK) {
            event(etId, true).set(name, value);
        }
    }

    /** The et_ids of the user's events, active and in history, in creation order. */
    public static List<String> eventIds(String userId) {
        synchronized (EventStore.LOCK) {
            List<String> ids = new ArrayList<String>();
            for (Event event : EventStore.EVENTS.values()) {
                if (EventStore.owns(event, userId)) {
                    ids.add(event.id());
                }
            }
            return ids;
        }
    }

    /** Sets one field as another of the user's devices would: the owner's next et_status reports the event. */
    public static void change(String etId, String name, String value) {
        synchronized (EventStore.LOCK) {
            Event event = event(etId, true);
            event.set(name, value);
            EventStore.changed(event);
        }
    }

    /** Adds one of the event's people; lat/lng numeric strings, or "" when the position is unknown. */
    public static void addPerson(String etId, String name, String phone, String lat, String lng) {
        synchronized (EventStore.LOCK) {
            Person person = new Person();
            person.name = name == null ? "" : name;
            person.phone = phone == null ? "" : phone;
            person.lat = position(lat);
            person.lng = position(lng);
            event(etId, true).people.add(person);
        }
    }

    /** Moves the event's person with that phone to lat/lng (numeric strings or ""). */
    public static void setPosition(String etId, String phone, String lat, String lng) {
        synchronized (EventStore.LOCK) {
            for (Person person : event(etId, true).people) {
                if (person.phone.equals(phone)) {
                    person.lat = position(lat);
                    person.lng = position(lng);
                    return;
                }
            }
            throw new IllegalArgumentException("no person " + phone + " in event " + etId);
        }
    }

    /** The event's people: user_name, user_phone, pl_lat, pl_lng, signed ("1" after signing in with over). */
    public static List<Map<String, String>> people(String etId) {
        synchronized (EventStore.LOCK) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Person person : event(etId, true).people) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("user_name", person.name);
                map.put("user_phone", person.phone);
                map.put("pl_lat", person.lat);
                map.put("pl_lng", person.lng);
                map.put("signed", person.signedIn ? "1" : "0");
                list.add(map);
            }
            return list;
        }
    }

    /** A point of the device's track: lat/lng numeric strings, time "yyyy-MM-dd HH:mm". */
    public static void addTrackPoint(String hardId, String lat, String lng, String time) {
        synchronized (EventStore.LOCK) {
            String normal = EventStore.normalize(time);
            if (normal == null || normal.isEmpty()) {
                throw new IllegalArgumentException("time must be yyyy-MM-dd HH:mm: " + time);
            }
            TrackPoint point = new TrackPoint();
            point.hardId = hardId;
            point.lat = position(lat);
            point.lng = position(lng);
            point.time = normal;
            EventStore.TRACKS.add(point);
        }
    }

    /** The event's postponements, oldest first: user_id, time (the new one), reason. */
    public static List<Map<String, String>> postpones(String etId) {
        synchronized (EventStore.LOCK) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Postpone postpone : event(etId, true).postpones) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("user_id", postpone.userId);
                map.put("time", postpone.time);
                map.put("reason", postpone.reason);
                list.add(map);
            }
            return list;
        }
    }

    /** The reason given when the event was cancelled ("" when none). */
    public static String cancelReason(String etId) {
        synchronized (EventStore.LOCK) {
            return event(etId, true).cancelReason;
        }
    }

    /** True once someone set out for the event (chufa / utxchufa). */
    public static boolean underWay(String etId) {
        synchronized (EventStore.LOCK) {
            return event(etId, true).underWay;
        }
    }

    /** Fixes the stand-in's "now" ("yyyy-MM-dd HH:mm") for overdue lists and next times; null: the clock. */
    public static void setNow(String time) {
        synchronized (EventStore.LOCK) {
            EventStore.fixedNow = time == null ? null : EventStore.parse(time);
            if (time != null && EventStore.fixedNow == null) {
                throw new IllegalArgumentException("time must be yyyy-MM-dd HH:mm: " + time);
            }
        }
    }

    private static Event event(String etId, boolean required) {
        Event event = EventStore.find(etId);
        if (event == null && required) {
            throw new IllegalArgumentException("no event " + etId);
        }
        return event;
    }

    private static String position(String value) {
        String text = value == null ? "" : value.trim();
        if (!text.isEmpty()) {
            Double.parseDouble(text);
        }
        return text;
    }
}
