package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's back end, public sentiment (小舆情, publicsentiment.*): each user's
 * keywords and, for each, the news found for it. The news are the items tests put in; news_ser
 * does the search: a keyword's news are the stored items whose title holds the keyword.
 */
public final class NewsApi {

    /** One news item the server knows. */
    static final class Item {
        String title;
        String url;
    }

    /** One keyword of a user, with the news the last search found for it. */
    static final class Keyword {
        String id;
        String userId;
        String title;
        final List<Item> found = new ArrayList<Item>();
    }

    private static final List<Item> NEWS = new ArrayList<Item>();
    private static final List<Keyword> KEYWORDS = new ArrayList<Keyword>();
    /** Keywords whose news news_list gives as "children":null. */
    private static final List<String> NO_LIST = new ArrayList<String>();
    private static int nextId = 1;

    private NewsApi() {
    }

    static synchronized void reset() {
        NEWS.clear();
        KEYWORDS.clear();
        NO_LIST.clear();
        nextId = 1;
    }

    static void register() {
        Backend.route("/Home/news/news_list", NewsApi::newsList);
        Backend.route("/Home/news/news_add", NewsApi::newsAdd);
        Backend.route("/Home/news/news_ser", NewsApi::newsSer);
        Backend.route("/Home/news/news_del", NewsApi::newsDel);
    }

    /** A news item (title, link) that the next news_ser can find. */
    public static synchronized void putNews(String title, String url) {
        Item item = new Item();
        item.title = title;
        item.url = url;
        NEWS.add(item);
    }

    /** Gives the user a keyword, as news_add would, with the news a search finds for it now; returns its id. */
    public static synchronized int addKeyword(int userId, String title) {
        Keyword keyword = new Keyword();
        keyword.id = String.valueOf(nextId++);
        keyword.userId = String.valueOf(userId);
        keyword.title = title;
        KEYWORDS.add(keyword);
        search(keyword);
        return Integer.parseInt(keyword.id);
    }

    /** From now on news_list gives this keyword's news as "children":null. */
    public static synchronized void noList(String title) {
        NO_LIST.add(title);
    }

    /** Deletes the keyword, as news_del would. */
    public static void delete(int id) {
        newsDel(java.util.Collections.singletonMap("news_id", String.valueOf(id)));
    }

    /** The titles of the user's keywords, in the order news_list gives them. */
    public static synchronized List<String> keywords(int userId) {
        List<String> titles = new ArrayList<String>();
        for (Keyword keyword : KEYWORDS) {
            if (keyword.userId.equals(String.valueOf(userId))) {
                titles.add(keyword.title);
            }
        }
        return titles;
    }

    private static Map<String, Object> status(String status, String info) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("status", status);
        if (info != null) {
            json.put("info", info);
        }
        return json;
    }

    /** user_id → {"data":[{"id","title","children":[{"title","url"}]}]}: the user's keywords; children an array, or null after noList. */
    private static synchronized Object newsList(Map<String, String> form) {
        List<Object> data = new ArrayList<Object>();
        for (Keyword keyword : KEYWORDS) {
            if (keyword.userId.equals(form.get("user_id"))) {
                List<Object> children = new ArrayList<Object>();
                for (Item item : keyword.found) {
                    Map<String, Object> child = new LinkedHashMap<String, Object>();
                    child.put("title", item.title);
                    child.put("url", item.url);
                    children.add(child);
                }
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                entry.put("id", keyword.id);
                entry.put("title", keyword.title);
                entry.put("children", NO_LIST.contains(keyword.title) ? null : children);
                data.add(entry);
            }
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("data", data);
        return Json.encode(json);
    }

    /**
     * user_id, title → {"status":"success"}; {"status":"error","info":"参数错误"} when the user has
     * the keyword already (the app's "already exists" literal); another info for an empty keyword
     * or an unknown user.
     */
    private static Object newsAdd(Map<String, String> form) {
        String userId = form.getOrDefault("user_id", "");
        boolean known = UserApi.byId(userId) != null;
        synchronized (NewsApi.class) {
            String title = form.getOrDefault("title", "").trim();
            if (!known) {
                return Json.encode(status("error", "用户不存在"));
            }
            if (title.isEmpty()) {
                return Json.encode(status("error", "关键字不能为空"));
            }
            for (Keyword keyword : KEYWORDS) {
                if (keyword.userId.equals(userId) && keyword.title.equals(title)) {
                    return Json.encode(status("error", "参数错误"));
                }
            }
            Keyword keyword = new Keyword();
            keyword.id = String.valueOf(nextId++);
            keyword.userId = userId;
            keyword.title = title;
            KEYWORDS.add(keyword);
            return Json.encode(status("success", null));
        }
    }

    /** user_id → searches the news for each of the user's keywords (case aside) → {"status":"success"}. */
    private static synchronized Object newsSer(Map<String, String> form) {
        for (Keyword keyword : KEYWORDS) {
            if (keyword.userId.equals(form.get("user_id"))) {
                search(keyword);
            }
        }
        return Json.encode(status("success", null));
    }

    /** The keyword's news: the stored items whose title holds it (case aside). */
    private static void search(Keyword keyword) {
        keyword.found.clear();
        String wanted = keyword.title.toLowerCase(Locale.ROOT);
        for (Item item : NEWS) {
            if (item.title.toLowerCase(Locale.ROOT).contains(wanted)) {
                keyword.found.add(item);
            }
        }
    }

    /** news_id → {"status":"success"} once the keyword is gone; {"status":"error","info":"参数错误"} for an unknown id. */
    private static synchronized Object newsDel(Map<String, String> form) {
        for (Iterator<Keyword> it = KEYWORDS.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(form.get("news_id"))) {
                it.remove();
                return Json.encode(status("success", null));
            }
        }
        return Json.encode(status("error", "参数错误"));
    }
}
