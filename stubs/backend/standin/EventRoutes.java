package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.EventStore.Event;
import standin.EventStore.Person;
import standin.EventStore.TrackPoint;

/**
 * Stand-in for the app's back end, event calls: the endpoints themselves (see {@link EventApi}).
 * Each works on {@link EventStore} under its lock and answers with the bare or JSON-quoted literal
 * its caller in the app compares with. Routing ignores host, case and "/index.php".
 */
final class EventRoutes {

    private EventRoutes() {
    }

    static void register() {
        Backend.route("/Home/Main/utxmain", form -> list(form, "all"));
        Backend.route("/Home/Main/listmain", form -> list(form, "hardware"));
        Backend.route("/Home/Main/main", form -> list(form, "memo"));
        Backend.route("/Home/messages/et_tixing", EventRoutes::acknowledge);
        Backend.route("/Home/Main/et_status", EventRoutes::status);
        Backend.route("/Home/Index/et_aes", EventRoutes::rekey);
        Backend.route("/Home/Main/ycevent", EventRoutes::postpone);
        Backend.route("/Home/Main/utxycevent", EventRoutes::moveTime);
        Backend.route("/Home/Main/delayevent", EventRoutes::delayevent);
        Backend.route("/Home/Main/qxevent", EventRoutes::cancel);
        Backend.route("/Home/Main/utxqxevent", EventRoutes::cancel);
        Backend.route("/Home/Main/event_delete", EventRoutes::delete);
        Backend.route("/Home/main/over", form -> finish(form, false));
        Backend.route("/Home/main/utxover", form -> finish(form, true));
        Backend.route("/Home/Main/chufa", EventRoutes::setOut);
        Backend.route("/Home/Main/utxchufa", EventRoutes::setOut);
        Backend.route("/Home/Main/callevent", EventRoutes::people);
        Backend.route("/Home/Main/utxcallevent", EventRoutes::people);
        Backend.route("/Home/Main/utx_lishimain", EventRoutes::history);
        Backend.route("/Home/Main/regain", EventRoutes::regain);
        Backend.route("/Home/main/utx_undone", EventRoutes::undone);
        Backend.route("/Home/main/undone", EventRoutes::undone);
        Backend.route("/Home/main/undone_over", EventRoutes::undoneOver);
        Backend.route("/Home/Main/addevent", EventRoutes::addevent);
        Backend.route("/Home/Main/coordinate", EventRoutes::coordinate);
        Backend.route("/Home/hard/hard_gps_m", EventRoutes::track);
    }

    private static String param(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value.trim();
    }

    // ---- lists ---------------------------------------------------------------------------

    /**
     * user_id → the user's active events as a JSON array of Allusermodel: all of them (utxmain;
     * Allfragment and Tongshifragment filter by kind), the devices (listmain: et_epid "3") or the
     * memos (main: ec_id "44"). None: the JSON-quoted "1" the three callers test for
     * (Frendfragment would crash on an empty array).
     */
    private static Object list(Map<String, String> form, String kind) {
        synchronized (EventStore.LOCK) {
            String userId = param(form, "user_id");
            List<Object> list = new ArrayList<Object>();
            for (Event event : EventStore.EVENTS.values()) {
                if (!event.active() || !EventStore.owns(event, userId)) {
                    continue;
                }
                if ("hardware".equals(kind) && !EventStore.HARDWARE.equals(event.get("et_epid"))) {
                    continue;
                }
                if ("memo".equals(kind) && !EventStore.MEMO.equals(event.get("ec_id"))) {
                    continue;
                }
                list.add(EventStore.json(event));
            }
            return list.isEmpty() ? Json.quote("1") : Json.encode(list);
        }
    }

    /** member_id → -1 when none of the user's events changed since the last poll, else the changed et_ids. */
    private static Object status(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Set<String> ids = EventStore.CHANGES.remove(param(form, "member_id"));
            if (ids == null || ids.isEmpty()) {
                return "-1";
            }
            return Json.encode(new ArrayList<String>(ids));
        }
    }

    /**
     * et_id → 1: a one-off event is acknowledged (et_tixing "2", its alarm is off); a repeating
     * one moves its et_pl_remind to its next time. -1: no such active event.
     */
    private static Object acknowledge(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            if (event == null || !event.active()) {
                return "-1";
            }
            if (event.repeating()) {
                event.set("et_pl_remind", EventStore.nextTime(event));
            } else if ("2".equals(event.get("et_tixing"))) {
                return "1";
            } else {
                event.set("et_tixing", "2");
            }
            EventStore.changed(event);
            return "1";
        }
    }

    /**
     * key (the old device's key, typed IMEI+"a"), upkey (the device's key now), user_id → 1 when
     * every encrypted name of the user now decrypts with upkey (names under key are re-encrypted);
     * -1 when a name decrypts with neither (a wrong IMEI: the caller asks again); 0 when upkey is
     * no 16-byte AES key (nothing to do for the caller). Allfragment reloads on 1 and decrypts with
     * its own key, upkey.
     */
    private static Object rekey(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            String userId = param(form, "user_id");
            String key = form.getOrDefault("key", "");
            String upkey = form.getOrDefault("upkey", "");
            if (upkey.getBytes(StandardCharsets.UTF_8).length != 16) {
                return "0";
            }
            Map<Event, String> names = new LinkedHashMap<Event, String>();
            for (Event event : EventStore.EVENTS.values()) {
                if (!EventStore.owns(event, userId) || !"1".equals(event.get("et_aes"))) {
                    continue;
                }
                if (EventStore.decrypt(event.get("et_name"), upkey) != null) {
                    continue;
                }
                String name = EventStore.decrypt(event.get("et_name"), key);
                if (name == null) {
                    return "-1";
                }
                names.put(event, name);
            }
            for (Map.Entry<Event, String> entry : names.entrySet()) {
                entry.getKey().set("et_name", EventStore.encrypt(entry.getValue(), upkey));
                EventStore.changed(entry.getKey());
            }
            return "1";
        }
    }

    // ---- postpones -----------------------------------------------------------------------

    /**
     * ycevent / utxycevent, two schemas told apart by their params:
     * yt_userid, yt_etid, yt_time (new time), yt_event (reason, may be "") → 1, else -1;
     * id (user), contentid (et_id), frequency, othetime (new time), eventname (reason) → 1, or 2 when
     * the new time is not before the event's time plus its period (a day/week/month, else a year),
     * or 3 when it fails.
     */
    private static Object postpone(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            if (form.containsKey("yt_etid")) {
                return moveEvent(param(form, "yt_etid"), param(form, "yt_userid"), form.get("yt_time"),
                        form.get("yt_event")) ? "1" : "-1";
            }
            Event event = EventStore.find(param(form, "contentid"));
            String userId = param(form, "id");
            LocalDateTime newTime = EventStore.parse(form.get("othetime"));
            if (event == null || !event.active() || !EventStore.owns(event, userId) || newTime == null) {
                return "3";
            }
            LocalDateTime base = EventStore.parse(event.get("et_time"));
            if (base == null) {
                base = EventStore.parse(EventStore.due(event));
            }
            if (base == null) {
                return "3";
            }
            if (!newTime.isBefore(EventStore.plusPeriod(base, event.get("et_frequency")))) {
                return "2";
            }
            EventStore.moveTo(event, EventStore.format(newTime), userId, form.get("eventname"));
            EventStore.changed(event);
            return "1";
        }
    }

    /**
     * utxycevent: as ycevent, but the event's own time moves, a repeating one's too (its et_time
     * with its et_pl_remind: the category list stores the new et_time on 1).
     */
    private static Object moveTime(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Object answer = postpone(form);
            Event event = EventStore.find(param(form, "yt_etid"));
            if ("1".equals(answer) && event != null) {
                event.set("et_time", EventStore.due(event));
            }
            return answer;
        }
    }

    /**
     * delayevent (the calendar host's postpone): clockid (et_id; canid when clockid is empty),
     * userid, date_time (new time; else date + " " + time), sound (reason) → bare 1, else -1.
     */
    private static Object delayevent(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            String etId = param(form, "clockid").isEmpty() ? param(form, "canid") : param(form, "clockid");
            String time = param(form, "date_time");
            if (time.isEmpty()) {
                time = param(form, "date") + " " + param(form, "time");
            }
            return moveEvent(etId, param(form, "userid"), time, form.get("sound")) ? "1" : "-1";
        }
    }

    private static boolean moveEvent(String etId, String userId, String time, String reason) {
        Event event = EventStore.find(etId);
        String newTime = EventStore.normalize(time);
        if (event == null || !event.active() || !EventStore.owns(event, userId) || newTime == null
                || newTime.isEmpty()) {
            return false;
        }
        EventStore.moveTo(event, newTime, userId, reason);
        EventStore.changed(event);
        return true;
    }

    // ---- cancel, delete, finish, set out, regain -------------------------------------------

    /** qxevent / utxqxevent: user_id, et_id, content (reason, optional) → 1: the owner's event is cancelled (history, et_type "2"); else -1. */
    private static Object cancel(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            if (event == null || !event.active() || !EventStore.owns(event, param(form, "user_id"))) {
                return "-1";
            }
            event.cancelReason = form.getOrDefault("content", "");
            EventStore.close(event, EventStore.CANCELLED);
            EventStore.changed(event);
            return "1";
        }
    }

    /** event_delete: et_id, user_id → the JSON-quoted "1": the owner's event (active or in history) is gone; else "-1" quoted. */
    private static Object delete(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            if (event == null || !EventStore.owns(event, param(form, "user_id"))) {
                return Json.quote("-1");
            }
            EventStore.EVENTS.remove(event.id());
            EventStore.changed(event);
            return Json.quote("1");
        }
    }

    /**
     * over: et_id, user_id → 1 the owner finished the event (history); 2 one of its people (by the
     * user's phone) signed in; 3 already finished / already signed in; -1 neither.
     * utxover: 1 the owner finished it; -1 otherwise.
     */
    private static Object finish(Map<String, String> form, boolean ownerOnly) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            String userId = param(form, "user_id");
            if (event == null) {
                return "-1";
            }
            if (EventStore.owns(event, userId)) {
                if (!event.active()) {
                    return ownerOnly ? "-1" : "3";
                }
                EventStore.close(event, EventStore.FINISHED);
                EventStore.changed(event);
                return "1";
            }
            Person person = ownerOnly ? null : EventStore.person(event, userId);
            if (person == null) {
                return "-1";
            }
            if (person.signedIn || !event.active()) {
                return "3";
            }
            person.signedIn = true;
            EventStore.changed(event);
            return "2";
        }
    }

    /** chufa / utxchufa: user_id, et_id → 1 the event is now under way; 2 it already was; -1 not the owner's nor one of its people's. */
    private static Object setOut(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            String userId = param(form, "user_id");
            if (event == null || !event.active()
                    || (!EventStore.owns(event, userId) && EventStore.person(event, userId) == null)) {
                return "-1";
            }
            if (event.underWay) {
                return "2";
            }
            event.underWay = true;
            EventStore.changed(event);
            return "1";
        }
    }

    /** regain: et_id, user_id → 1: the owner's finished or cancelled event is active (and pending) again; else -1. */
    private static Object regain(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            if (event == null || event.active() || !EventStore.owns(event, param(form, "user_id"))) {
                return "-1";
            }
            event.set("et_type", EventStore.ACTIVE);
            event.set("et_tixing", "1");
            event.underWay = false;
            event.closedAt = 0;
            EventStore.changed(event);
            return "1";
        }
    }

    // ---- reading lists -----------------------------------------------------------------

    /** callevent / utxcallevent: user_id, et_id → the event's people [{"user_name","user_phone"}] ([] when none). */
    private static Object people(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            List<Object> list = new ArrayList<Object>();
            if (event != null) {
                for (Person person : event.people) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>();
                    json.put("user_name", person.name);
                    json.put("user_phone", person.phone);
                    list.add(json);
                }
            }
            return Json.encode(list);
        }
    }

    /** utx_lishimain: user_id → the user's finished and cancelled events (latest first), or the quoted "-1". */
    private static Object history(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            String userId = param(form, "user_id");
            List<Event> closed = new ArrayList<Event>();
            for (Event event : EventStore.EVENTS.values()) {
                if (!event.active() && EventStore.owns(event, userId)) {
                    closed.add(event);
                }
            }
            if (closed.isEmpty()) {
                return Json.quote("-1");
            }
            closed.sort(Comparator.comparingLong((Event e) -> e.closedAt).reversed());
            List<Object> list = new ArrayList<Object>();
            for (Event event : closed) {
                list.add(EventStore.json(event));
            }
            return Json.encode(list);
        }
    }

    /**
     * utx_undone / undone: user_id → the user's overdue events (active, et_tixing "1", time passed)
     * as [{"id","etid","et_name","et_frequency","ettime","et_time","et_userid","et_aes"}], or the
     * quoted "-1".
     */
    private static Object undone(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            String userId = param(form, "user_id");
            List<Object> list = new ArrayList<Object>();
            for (Event event : EventStore.EVENTS.values()) {
                if (!EventStore.owns(event, userId) || !EventStore.undone(event)) {
                    continue;
                }
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                json.put("id", event.id());
                json.put("etid", event.id());
                json.put("et_name", event.get("et_name"));
                json.put("et_frequency", event.get("et_frequency"));
                json.put("ettime", EventStore.due(event));
                json.put("et_time", event.get("et_time"));
                json.put("et_userid", event.get("et_userid"));
                json.put("et_aes", event.get("et_aes"));
                list.add(json);
            }
            return list.isEmpty() ? Json.quote("-1") : Json.encode(list);
        }
    }

    /**
     * undone_over: id = JSON array of the overdue events' ids → 1 when at least one was done: a
     * one-off is finished (history), a repeating one moves on to its next time; -1 otherwise.
     */
    private static Object undoneOver(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Object ids;
            try {
                ids = EventStore.parseJson(form.getOrDefault("id", ""));
            } catch (RuntimeException e) {
                return "-1";
            }
            if (!(ids instanceof List)) {
                return "-1";
            }
            int done = 0;
            for (Object id : (List<?>) ids) {
                Event event = id instanceof String ? EventStore.find((String) id) : null;
                if (event == null || !EventStore.undone(event)) {
                    continue;
                }
                if (event.repeating()) {
                    event.set("et_pl_remind", EventStore.nextTime(event));
                } else {
                    EventStore.close(event, EventStore.FINISHED);
                }
                EventStore.changed(event);
                done++;
            }
            return done > 0 ? "1" : "-1";
        }
    }

    // ---- new events --------------------------------------------------------------------

    /**
     * addevent: et_userid, et_name and the other et_* fields (ec_id, et_epid, et_time, et_pl_remind,
     * et_frequency, et_aes, et_address, et_lat, et_lng, ...), tid (→ et_typeid), listdata (its people:
     * a JSON array of {gp_name|user_name|np_name|name, gp_phone|user_phone|np_phone|phone}) → bare 1;
     * otherwise {"info":"<message>"}: a device (et_hardid) already added, no user, no name, a time
     * that is no "yyyy-MM-dd HH:mm", bad listdata.
     */
    private static Object addevent(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            String error = readFields(form, fields);
            List<Person> people = new ArrayList<Person>();
            if (error == null) {
                error = readPeople(form.get("listdata"), people);
            }
            if (error == null) {
                String hardId = fields.getOrDefault("et_hardid", "");
                if (fields.getOrDefault("et_userid", "").isEmpty()) {
                    error = "参数错误";
                } else if (fields.getOrDefault("et_name", "").isEmpty()) {
                    error = "提醒内容不能为空";
                } else if (!hardId.isEmpty() && deviceTaken(hardId)) {
                    error = "该设备已添加，请勿重复添加";
                }
            }
            if (error != null) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("info", error);
                return Json.encode(info);
            }
            Event event = EventStore.create(fields);
            event.people.addAll(people);
            EventStore.changed(event);
            return "1";
        }
    }

    /**
     * The et_* fields of a form (addevent's; an "edit event" call can take the same), times
     * normalised to "yyyy-MM-dd HH:mm". Returns the info message of a bad field, or null.
     */
    static String readFields(Map<String, String> form, Map<String, String> fields) {
        for (String name : EventStore.FIELDS) {
            if (form.containsKey(name) && name.startsWith("e")) {
                fields.put(name, form.get(name) == null ? "" : form.get(name).trim());
            }
        }
        fields.remove("et_id");
        fields.remove("et_type");
        if (form.get("tid") != null && !fields.containsKey("et_typeid")) {
            fields.put("et_typeid", form.get("tid").trim());
        }
        for (String name : new String[]{"et_time", "et_pl_remind"}) {
            if (fields.containsKey(name)) {
                String time = EventStore.normalize(fields.get(name));
                if (time == null) {
                    return "时间格式错误";
                }
                fields.put(name, time);
            }
        }
        return null;
    }

    private static String readPeople(String listdata, List<Person> people) {
        if (listdata == null || listdata.trim().isEmpty()) {
            return null;
        }
        try {
            Object list = EventStore.parseJson(listdata);
            if (!(list instanceof List)) {
                return "联系人数据错误";
            }
            for (Object item : (List<?>) list) {
                if (!(item instanceof Map)) {
                    return "联系人数据错误";
                }
                Map<?, ?> map = (Map<?, ?>) item;
                Person person = new Person();
                person.name = first(map, "gp_name", "user_name", "np_name", "name");
                person.phone = first(map, "gp_phone", "user_phone", "np_phone", "phone");
                person.lat = first(map, "pl_lat");
                person.lng = first(map, "pl_lng");
                people.add(person);
            }
            return null;
        } catch (RuntimeException e) {
            return "联系人数据错误";
        }
    }

    private static String first(Map<?, ?> map, String... keys) {
        for (String key : keys) {
            Object value = map.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return "";
    }

    private static boolean deviceTaken(String hardId) {
        for (Event event : EventStore.EVENTS.values()) {
            if (hardId.equals(event.get("et_hardid"))) {
                return true;
            }
        }
        return false;
    }

    // ---- map ---------------------------------------------------------------------------

    /**
     * coordinate: et_id → {"et_name","et_lat","et_lng","user":[{"user_name","pl_lat","pl_lng"}]}: the
     * event's destination and its people's positions ("" when unknown, as MapallshowACtivity tests).
     */
    private static Object coordinate(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            Event event = EventStore.find(param(form, "et_id"));
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            List<Object> users = new ArrayList<Object>();
            json.put("et_name", event == null ? "" : event.get("et_name"));
            json.put("et_lat", event == null ? "" : event.get("et_lat"));
            json.put("et_lng", event == null ? "" : event.get("et_lng"));
            if (event != null) {
                for (Person person : event.people) {
                    Map<String, Object> user = new LinkedHashMap<String, Object>();
                    user.put("user_name", person.name);
                    user.put("pl_lat", person.lat);
                    user.put("pl_lng", person.lng);
                    users.add(user);
                }
            }
            json.put("user", users);
            return Json.encode(json);
        }
    }

    /**
     * hard_gps_m: et_hardid, startdate, enddate ("yyyy-M-d", both days included; either may be
     * absent) → the device's track points [{"et_hardid","lat","lng","time"}] in time order ([] when none).
     */
    private static Object track(Map<String, String> form) {
        synchronized (EventStore.LOCK) {
            String hardId = param(form, "et_hardid");
            LocalDate start = EventStore.parseDay(form.get("startdate"));
            LocalDate end = EventStore.parseDay(form.get("enddate"));
            List<TrackPoint> points = new ArrayList<TrackPoint>();
            for (TrackPoint point : EventStore.TRACKS) {
                LocalDateTime time = EventStore.parse(point.time);
                if (!point.hardId.equals(hardId) || time == null) {
                    continue;
                }
                if ((start != null && time.toLocalDate().isBefore(start)) || (end != null && time.toLocalDate().isAfter(end))) {
                    continue;
                }
                points.add(point);
            }
            points.sort(Comparator.comparing((TrackPoint p) -> EventStore.parse(p.time)));
            List<Object> list = new ArrayList<Object>();
            for (TrackPoint point : points) {
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                json.put("et_hardid", point.hardId);
                json.put("lat", point.lat);
                json.put("lng", point.lng);
                json.put("time", point.time);
                list.add(json);
            }
            return Json.encode(list);
        }
    }

}
