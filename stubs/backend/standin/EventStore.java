package standin;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's back end, event calls: the in-memory store behind {@link EventApi}.
 * It keeps each user's events (the fields of the app's usermodel.Allusermodel, all strings, ""
 * where empty), their people and postpones, the devices' track points and the changes each user
 * has not yet polled; it also holds the time, AES and JSON-reading helpers those calls need.
 * Every method runs under the one lock {@link #LOCK}.
 */
final class EventStore {

    /** The fields of usermodel.Allusermodel, in the order they are written. */
    static final String[] FIELDS = {"et_id", "ec_id", "et_userid", "et_name", "et_time", "et_address", "et_lng",
            "et_lat", "et_bank", "et_lasttime", "et_frequency", "et_kilometernum", "et_lastet_kilometer", "et_type",
            "et_content", "et_epid", "et_hardid", "et_typeid", "et_aes", "et_tixing", "ep_type", "et_addtime",
            "et_pl_remind", "user_name", "pl_remind"};

    /** et_type: "0" an active event; in history "1" finished, "2" cancelled (HistoryActivity's 已取消). */
    static final String ACTIVE = "0";
    static final String FINISHED = "1";
    static final String CANCELLED = "2";

    static final String HARDWARE = "3";
    static final String MEMO = "44";
    static final String IV = "fedcba9876543210";

    static final Object LOCK = EventStore.class;

    /** One of the event's people: user_name, user_phone, and the position pl_lat/pl_lng ("" when unknown). */
    static final class Person {
        String name = "";
        String phone = "";
        String lat = "";
        String lng = "";
        boolean signedIn;
    }

    /** A postponement: who moved the event, to when, and why. */
    static final class Postpone {
        String userId = "";
        String time = "";
        String reason = "";
    }

    static final class TrackPoint {
        String hardId;
        String lat;
        String lng;
        String time;
    }

    static final class Event {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final List<Person> people = new ArrayList<Person>();
        final List<Postpone> postpones = new ArrayList<Postpone>();
        boolean underWay;
        String cancelReason = "";
        long closedAt;

        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        void set(String name, String value) {
            fields.put(name, value == null ? "" : value);
        }

        String id() {
            return get("et_id");
        }

        boolean active() {
            return ACTIVE.equals(get("et_type"));
        }

        boolean repeating() {
            return isRepeating(get("et_frequency"));
        }
    }

    static final Map<String, Event> EVENTS = new LinkedHashMap<String, Event>();
    static final List<TrackPoint> TRACKS = new ArrayList<TrackPoint>();
    /** Per user id: the et_ids changed since that user's last et_status poll. */
    static final Map<String, Set<String>> CHANGES = new LinkedHashMap<String, Set<String>>();
    static int nextId = 1;
    static long closings;
    /** A fixed "now" for tests, or null for the clock. */
    static LocalDateTime fixedNow;

    private EventStore() {
    }

    static void reset() {
        synchronized (LOCK) {
            EVENTS.clear();
            TRACKS.clear();
            CHANGES.clear();
            nextId = 1;
            closings = 0;
            fixedNow = null;
        }
    }

    /** A new event from the given fields; the rest get their defaults. Returns it (not yet marked changed). */
    static Event create(Map<String, String> given) {
        Event event = new Event();
        for (String name : FIELDS) {
            event.set(name, "");
        }
        for (Map.Entry<String, String> entry : given.entrySet()) {
            if (event.fields.containsKey(entry.getKey())) {
                event.set(entry.getKey(), entry.getValue());
            }
        }
        event.set("et_id", String.valueOf(nextId++));
        if (!event.get("et_hardid").isEmpty()) {
            event.set("et_epid", HARDWARE);
        }
        event.set("et_aes", "1".equals(event.get("et_aes")) ? "1" : "0");
        event.set("et_type", ACTIVE);
        if (event.get("et_tixing").isEmpty()) {
            event.set("et_tixing", "1");
        }
        if (event.get("et_pl_remind").isEmpty()) {
            event.set("et_pl_remind", event.get("et_time"));
        }
        if (event.get("et_addtime").isEmpty()) {
            event.set("et_addtime", format(now()));
        }
        EVENTS.put(event.id(), event);
        return event;
    }

    static Event find(String etId) {
        return etId == null ? null : EVENTS.get(etId.trim());
    }

    static boolean owns(Event event, String userId) {
        return userId != null && event.get("et_userid").equals(userId.trim());
    }

    /** True when the user's phone is one of the event's people. */
    static Person person(Event event, String userId) {
        String phone = userPhone(userId);
        if (phone.isEmpty()) {
            return null;
        }
        for (Person person : event.people) {
            if (phone.equals(person.phone)) {
                return person;
            }
        }
        return null;
    }

    /** Remembers that the event changed, for its owner's next et_status poll. */
    static void changed(Event event) {
        String owner = event.get("et_userid");
        Set<String> ids = CHANGES.get(owner);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            CHANGES.put(owner, ids);
        }
        ids.add(event.id());
    }

    static void close(Event event, String type) {
        event.set("et_type", type);
        event.closedAt = ++closings;
    }

    /** Moves the event to newTime: et_time and et_pl_remind for a one-off, et_pl_remind for a repeating one. */
    static void moveTo(Event event, String newTime, String userId, String reason) {
        if (event.repeating()) {
            event.set("et_pl_remind", newTime);
        } else {
            event.set("et_time", newTime);
            event.set("et_pl_remind", newTime);
        }
        event.set("et_tixing", "1");
        Postpone postpone = new Postpone();
        postpone.userId = userId == null ? "" : userId;
        postpone.time = newTime;
        postpone.reason = reason == null ? "" : reason;
        event.postpones.add(postpone);
    }

    /** The time the event is due: et_pl_remind, or et_time when that is empty. */
    static String due(Event event) {
        String remind = event.get("et_pl_remind");
        return remind.isEmpty() ? event.get("et_time") : remind;
    }

    /** An active, pending event whose time has passed (the 未完成 list). */
    static boolean undone(Event event) {
        if (!event.active() || !"1".equals(event.get("et_tixing"))) {
            return false;
        }
        LocalDateTime due = parse(due(event));
        return due != null && due.isBefore(now());
    }

    static String userName(String userId) {
        UserApi.User user = UserApi.byId(userId);
        return user == null || user.name == null ? "" : user.name;
    }

    static String userPhone(String userId) {
        UserApi.User user = UserApi.byId(userId);
        return user == null || user.phone == null ? "" : user.phone;
    }

    /** The event as an Allusermodel JSON object: every field a string. */
    static Map<String, Object> json(Event event) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String name : FIELDS) {
            json.put(name, event.get(name));
        }
        if (event.get("user_name").isEmpty()) {
            json.put("user_name", userName(event.get("et_userid")));
        }
        return json;
    }

    // ---- time ----------------------------------------------------------------------------

    private static final Pattern TIME = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}) (\\d{1,2}):(\\d{1,2})(:\\d{1,2})?");
    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static LocalDateTime now() {
        return fixedNow != null ? fixedNow : LocalDateTime.now().withSecond(0).withNano(0);
    }

    /** "yyyy-M-d H:m" (padded or not; seconds are dropped), or null. */
    static LocalDateTime parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = TIME.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate parseDay(String text) {
        Matcher m = text == null ? null : DAY.matcher(text.trim());
        if (m == null || !m.matches()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String format(LocalDateTime time) {
        return time.format(OUT);
    }

    /** The time as the app stores it, "yyyy-MM-dd HH:mm"; "" stays ""; null when it is no time. */
    static String normalize(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        LocalDateTime time = parse(text);
        return time == null ? null : format(time);
    }

    /** 每天, 每周, 每月 or any other non-empty frequency but 一次 (the app takes those as yearly). */
    static boolean isRepeating(String frequency) {
        return frequency != null && !frequency.isEmpty() && !"一次".equals(frequency);
    }

    /** One period on: a day, a week, a month, or a year for any other frequency. */
    static LocalDateTime plusPeriod(LocalDateTime time, String frequency) {
        if ("每天".equals(frequency)) {
            return time.plusDays(1);
        } else if ("每周".equals(frequency)) {
            return time.plusWeeks(1);
        } else if ("每月".equals(frequency)) {
            return time.plusMonths(1);
        }
        return time.plusYears(1);
    }

    /** The repeating event's next time: at least one period on from its current one, and after now. */
    static String nextTime(Event event) {
        LocalDateTime time = parse(due(event));
        if (time == null) {
            return due(event);
        }
        LocalDateTime now = now();
        do {
            time = plusPeriod(time, event.get("et_frequency"));
        } while (!time.isAfter(now));
        return format(time);
    }

    // ---- AES (as the app's AES.Newaes) ------------------------------------------------------

    static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("AES key must be 16 bytes: " + key, e);
        }
    }

    /** The plain text, or null when the key does not fit or the text does not decrypt to UTF-8. */
    static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(plain)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- JSON reading (listdata, undone_over's ids) -----------------------------------------

    /** Parses JSON text into Map / List / String / Double / Boolean / null; throws on bad text. */
    static Object parseJson(String text) {
        JsonReader reader = new JsonReader(text);
        Object value = reader.value();
        reader.space();
        if (reader.at < text.length()) {
            throw new IllegalArgumentException("trailing text in JSON: " + text);
        }
        return value;
    }

    private static final class JsonReader {
        final String text;
        int at;

        JsonReader(String text) {
            this.text = text;
        }

        void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        char next() {
            if (at >= text.length()) {
                throw new IllegalArgumentException("JSON ends early");
            }
            return text.charAt(at++);
        }

        void expect(char c) {
            space();
            if (next() != c) {
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (at - 1));
            }
        }

        Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{') {
                at++;
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                space();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                do {
                    space();
                    String key = string();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (next() == ',');
                if (text.charAt(at - 1) != '}') {
                    throw new IllegalArgumentException("JSON: '}' expected");
                }
                return map;
            } else if (c == '[') {
                at++;
                List<Object> list = new ArrayList<Object>();
                space();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (next() == ',');
                if (text.charAt(at - 1) != ']') {
                    throw new IllegalArgumentException("JSON: ']' expected");
                }
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            return Double.valueOf(text.substring(start, at));
        }

        String string() {
            if (next() != '"') {
                throw new IllegalArgumentException("JSON: string expected at " + (at - 1));
            }
            StringBuilder out = new StringBuilder();
            for (char c; (c = next()) != '"'; ) {
                if (c == '\\') {
                    char e = next();
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                            at += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }
    }
}
