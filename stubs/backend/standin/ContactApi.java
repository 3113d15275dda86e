package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end, contact cycles (走动, dsina.Comefrends): every user has exactly
 * three cycles, in the order week, month, year, each with its next contact time ("" or
 * "yyyy-MM-dd HH:mm") and the people to contact in it.
 */
public final class ContactApi {

    /** The three cycle types, in the order the app reads them: tp_id "1", "2", "3". */
    static final String[] TYPES = {"一周联系一次", "一个月联系一次", "一年联系一次"};

    /** One person of a cycle. */
    static final class Member {
        String id;
        String name;
        String phone;
    }

    /** One contact cycle (a group) of a user. */
    static final class Cycle {
        String groupId;
        String tpId;
        String tpType;
        String userId;
        String time = "";
        final List<Member> members = new ArrayList<Member>();
    }

    /** Each user's three cycles, by user id. */
    private static final Map<String, List<Cycle>> CYCLES = new LinkedHashMap<String, List<Cycle>>();
    private static int nextGroup = 1;
    private static int nextMember = 1;

    private ContactApi() {
    }

    static synchronized void reset() {
        CYCLES.clear();
        nextGroup = 1;
        nextMember = 1;
    }

    static void register() {
        Backend.route("/Home/userzd/group", ContactApi::group);
        Backend.route("/Home/Userzd/group_add", ContactApi::groupAdd);
    }

    /** The user's cycles, made on first use; null for an unknown user. */
    private static synchronized List<Cycle> cycles(String userId) {
        List<Cycle> cycles = CYCLES.get(userId);
        if (cycles == null) {
            cycles = new ArrayList<Cycle>();
            for (int i = 0; i < TYPES.length; i++) {
                Cycle cycle = new Cycle();
                cycle.groupId = String.valueOf(nextGroup++);
                cycle.tpId = String.valueOf(i + 1);
                cycle.tpType = TYPES[i];
                cycle.userId = userId;
                cycles.add(cycle);
            }
            CYCLES.put(userId, cycles);
        }
        return cycles;
    }

    private static List<Cycle> cyclesOf(String userId) {
        if (userId == null || UserApi.byId(userId) == null) {
            return null;
        }
        return cycles(userId);
    }

    /** user_id → {"list":[week, month, year]} with each cycle's people; {"list":null} for an unknown user. */
    private static Object group(Map<String, String> form) {
        List<Cycle> cycles = cyclesOf(form.get("user_id"));
        synchronized (ContactApi.class) {
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            if (cycles == null) {
                json.put("list", null);
                return Json.encode(json);
            }
            List<Object> list = new ArrayList<Object>();
            for (Cycle cycle : cycles) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("group_id", cycle.groupId);
                item.put("tp_type", cycle.tpType);
                item.put("group_time", cycle.time);
                List<Object> articles = new ArrayList<Object>();
                for (Member member : cycle.members) {
                    Map<String, Object> article = new LinkedHashMap<String, Object>();
                    article.put("id", member.id);
                    article.put("gp_name", member.name);
                    article.put("gp_phone", member.phone);
                    articles.add(article);
                }
                item.put("articles", articles);
                list.add(item);
            }
            json.put("list", list);
            return Json.encode(json);
        }
    }

    /**
     * group_id, group_time → sets the cycle's next time; with listdata (a JSON array of
     * {"gp_name","gp_phone"}) and user_id (the cycle's owner) it also adds those people (a phone
     * already in the cycle is not added again). Bare 1 when done, 0 when nothing was changed
     * (unknown group, not the owner's, a time that is no "yyyy-MM-dd HH:mm", bad listdata).
     */
    private static synchronized Object groupAdd(Map<String, String> form) {
        Cycle cycle = null;
        for (List<Cycle> cycles : CYCLES.values()) {
            for (Cycle each : cycles) {
                if (each.groupId.equals(form.get("group_id"))) {
                    cycle = each;
                }
            }
        }
        String time = form.containsKey("group_time") ? EventStore.normalize(form.get("group_time")) : null;
        if (cycle == null || time == null) {
            return "0";
        }
        List<Member> added = new ArrayList<Member>();
        if (form.containsKey("listdata")) {
            if (!cycle.userId.equals(form.get("user_id"))) {
                return "0";
            }
            Object people;
            try {
                people = EventStore.parseJson(form.get("listdata"));
            } catch (RuntimeException e) {
                return "0";
            }
            if (!(people instanceof List)) {
                return "0";
            }
            for (Object person : (List<?>) people) {
                if (!(person instanceof Map)) {
                    return "0";
                }
                Map<?, ?> fields = (Map<?, ?>) person;
                Member member = new Member();
                member.name = fields.get("gp_name") == null ? "" : String.valueOf(fields.get("gp_name")).trim();
                member.phone = fields.get("gp_phone") == null ? "" : String.valueOf(fields.get("gp_phone")).trim();
                if (!member.phone.isEmpty() && !has(cycle.members, member.phone) && !has(added, member.phone)) {
                    added.add(member);
                }
            }
        }
        for (Member member : added) {
            member.id = String.valueOf(nextMember++);
            cycle.members.add(member);
        }
        cycle.time = time;
        return "1";
    }

    // ---- for tests: put cycles' times and people in and read them back -------------------

    /** Sets the next time ("" or "yyyy-MM-dd HH:mm") of the user's cycle (0 week, 1 month, 2 year). */
    public static synchronized void setTime(String userId, int cycle, String time) {
        cycles(userId).get(cycle).time = time;
    }

    /** Renames the user's cycle (0 week, 1 month, 2 year), as the user's group screen would. */
    public static synchronized void setType(String userId, int cycle, String name) {
        cycles(userId).get(cycle).tpType = name;
    }

    /** Adds a person to the user's cycle (0 week, 1 month, 2 year). */
    public static synchronized void addMember(String userId, int cycle, String name, String phone) {
        Member member = new Member();
        member.id = String.valueOf(nextMember++);
        member.name = name;
        member.phone = phone;
        cycles(userId).get(cycle).members.add(member);
    }

    /** The next time of the user's cycle ("" when none). */
    public static synchronized String time(String userId, int cycle) {
        return cycles(userId).get(cycle).time;
    }

    /** The people of the user's cycle, each "name phone". */
    public static synchronized List<String> members(String userId, int cycle) {
        List<String> people = new ArrayList<String>();
        for (Member member : cycles(userId).get(cycle).members) {
            people.add(member.name + " " + member.phone);
        }
        return people;
    }

    private static boolean has(List<Member> members, String phone) {
        for (Member member : members) {
            if (member.phone.equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** The user's cycle types as Relation/relation answers them: {"type":[{"tp_id","tp_type"}]}. */
    static Object relation(Map<String, String> form) {
        List<Cycle> cycles = cyclesOf(form.get("user_id"));
        synchronized (ContactApi.class) {
            List<Object> types = new ArrayList<Object>();
            if (cycles != null) {
                for (Cycle cycle : cycles) {
                    Map<String, Object> type = new LinkedHashMap<String, Object>();
                    type.put("tp_id", cycle.tpId);
                    type.put("tp_type", cycle.tpType);
                    types.add(type);
                }
            }
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            json.put("type", types);
            return Json.encode(json);
        }
    }
}
