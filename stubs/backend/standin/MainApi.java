package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end, the home menu: each user's own event categories (the
 * MainActivity drawer list and setting.Updapemodelclass), their renaming, and the contact-cycle
 * types (Relation/relation, served from {@link ContactApi}'s cycles). New users have no category.
 */
public final class MainApi {

    /** One category of a user. */
    static final class Category {
        String id;
        String userId;
        String typename;
    }

    private static final List<Category> CATEGORIES = new ArrayList<Category>();
    private static int nextId = 1;

    private MainApi() {
    }

    static synchronized void reset() {
        CATEGORIES.clear();
        nextId = 1;
    }

    static void register() {
        Backend.route("/Home/Main/utxmenu", MainApi::utxmenu);
        Backend.route("/Home/relation/eventtype_up", MainApi::eventtypeUp);
        Backend.route("/Home/Relation/relation", ContactApi::relation);
    }

    /** Gives the user a category named typename, as the server's own pages would; returns its id. */
    public static synchronized int addCategory(int userId, String typename) {
        Category category = new Category();
        category.id = String.valueOf(nextId++);
        category.userId = String.valueOf(userId);
        category.typename = typename;
        CATEGORIES.add(category);
        return Integer.parseInt(category.id);
    }

    /** user_id → {"type":[{"id","typename"}]}, or bare -1 when the user has none. */
    private static synchronized Object utxmenu(Map<String, String> form) {
        List<Object> types = new ArrayList<Object>();
        for (Category category : CATEGORIES) {
            if (category.userId.equals(form.get("user_id"))) {
                Map<String, Object> type = new LinkedHashMap<String, Object>();
                type.put("id", category.id);
                type.put("typename", category.typename);
                types.add(type);
            }
        }
        if (types.isEmpty()) {
            return "-1";
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("type", types);
        return Json.encode(json);
    }

    /** type_id, typename (1 to 4 characters) → bare 1 once renamed; 0 for an unknown id or a bad name. */
    private static synchronized Object eventtypeUp(Map<String, String> form) {
        String typename = form.getOrDefault("typename", "").trim();
        if (typename.isEmpty() || typename.length() > 4) {
            return "0";
        }
        for (Category category : CATEGORIES) {
            if (category.id.equals(form.get("type_id"))) {
                category.typename = typename;
                return "1";
            }
        }
        return "0";
    }
}
