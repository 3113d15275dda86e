package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end, personal templates (PersonalTailor.*): the event fields a
 * template can hold, and each user's templates with their fields and review state ("0" in
 * review, "1" passed, "-1" refused, with the reason in ec_content). Every new or modified
 * template goes back to review.
 */
public final class ModelApi {

    /** The event fields a template can hold, in the order model_title lists them (et_name first). */
    static final String[][] FIELDS = {
            {"et_name", "名称"},
            {"et_time", "时间"},
            {"et_address", "地址"},
            {"et_lat", "纬度"},
            {"et_lng", "经度"},
            {"et_content", "内容"},
    };

    /** One template. */
    static final class Template {
        String id;
        String epid = "0";
        String userId;
        String name;
        String status;
        String shuoming;
        String shenhe = "0";
        String content = "";
        List<String> fields = new ArrayList<String>();
    }

    private static final List<Template> TEMPLATES = new ArrayList<Template>();
    private static int nextId = 1;

    private ModelApi() {
    }

    static synchronized void reset() {
        TEMPLATES.clear();
        nextId = 1;
    }

    static void register() {
        Backend.route("/Home/main/model_title", form -> modelTitle());
        Backend.route("/Home/main/modelinsert", ModelApi::modelinsert);
        Backend.route("/Home/main/model_list", ModelApi::modelList);
        Backend.route("/Home/main/modelupdate", ModelApi::modelupdate);
    }

    /** Sets a template's review: state "0" (in review), "1" (passed) or "-1" (refused), and the reason shown. */
    public static synchronized void setReview(int ecId, String state, String reason) {
        if (!"0".equals(state) && !"1".equals(state) && !"-1".equals(state)) {
            throw new IllegalArgumentException("review state: " + state);
        }
        Template template = find(String.valueOf(ecId));
        if (template == null) {
            throw new IllegalArgumentException("no template " + ecId);
        }
        template.shenhe = state;
        template.content = reason == null ? "" : reason;
    }

    /** A template of the user, as modelinsert would make it (in review); fields are event fields, et_name first. Returns its ec_id. */
    public static synchronized int addTemplate(int userId, String name, String status, String shuoming, String... fields) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("ec_name", name);
        form.put("ec_status", status);
        form.put("shuoming", shuoming);
        form.put("ec_userid", String.valueOf(userId));
        form.put("ne_name", Json.encode(Arrays.asList(fields)));
        String error = insert(form);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        return nextId - 1;
    }

    /** The user's templates, each as "name|ec_status|shuoming|ec_shenhe|field,field…". */
    public static synchronized List<String> templates(int userId) {
        List<String> all = new ArrayList<String>();
        for (Template t : TEMPLATES) {
            if (t.userId.equals(String.valueOf(userId))) {
                all.add(t.name + "|" + t.status + "|" + t.shuoming + "|" + t.shenhe + "|" + String.join(",", t.fields));
            }
        }
        return all;
    }

    private static Template find(String id) {
        for (Template template : TEMPLATES) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    private static String error(String info) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("status", "error");
        json.put("info", info);
        return Json.encode(json);
    }

    private static String success() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("status", "success");
        return Json.encode(json);
    }

    /** (no params) → {"form":[{"field","comment"}]}. */
    private static Object modelTitle() {
        List<Object> form = new ArrayList<Object>();
        for (String[] field : FIELDS) {
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("field", field[0]);
            entry.put("comment", field[1]);
            form.add(entry);
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("form", form);
        return Json.encode(json);
    }

    /**
     * Reads ec_name, ec_status ("1" public, "2" private), shuoming, ec_userid and ne_name (a JSON
     * array of known fields, et_name first) into template; returns the error text, or null.
     */
    private static String read(Map<String, String> form, Template template) {
        for (String name : new String[]{"ec_name", "ec_status", "shuoming", "ec_userid", "ne_name"}) {
            if (form.get(name) == null) {
                return "参数错误";
            }
        }
        if (UserApi.byId(form.get("ec_userid")) == null) {
            return "用户不存在";
        }
        String name = form.get("ec_name").trim();
        if (name.isEmpty()) {
            return "模板名称不能为空";
        }
        String status = form.get("ec_status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return "请选择模板类型";
        }
        List<String> fields = new ArrayList<String>();
        Object names;
        try {
            names = EventStore.parseJson(form.get("ne_name"));
        } catch (RuntimeException e) {
            return "模板字段错误";
        }
        if (!(names instanceof List) || ((List<?>) names).isEmpty()) {
            return "模板字段不能为空";
        }
        for (Object field : (List<?>) names) {
            if (!known(field) || fields.contains(field)) {
                return "模板字段错误";
            }
            fields.add((String) field);
        }
        if (!"et_name".equals(fields.get(0))) {
            return "名称字段为必选字段";
        }
        template.userId = form.get("ec_userid");
        template.name = name;
        template.status = status;
        template.shuoming = form.get("shuoming").trim();
        template.fields = fields;
        template.shenhe = "0";
        template.content = "";
        return null;
    }

    private static boolean known(Object field) {
        for (String[] each : FIELDS) {
            if (each[0].equals(field)) {
                return true;
            }
        }
        return false;
    }

    /** ec_name, ec_status, shuoming, ec_userid, ne_name → {"status":"success"} (a new template, in review), or {"status":"error","info"}. */
    private static synchronized Object modelinsert(Map<String, String> form) {
        String error = insert(form);
        return error != null ? error(error) : success();
    }

    /** Stores a new template from the form; returns the error text, or null. */
    private static String insert(Map<String, String> form) {
        Template template = new Template();
        String error = read(form, template);
        if (error == null) {
            template.id = String.valueOf(nextId++);
            TEMPLATES.add(template);
        }
        return error;
    }

    /** The same as modelinsert plus ec_id (a template of ec_userid) → success, the template changed and back in review. */
    private static synchronized Object modelupdate(Map<String, String> form) {
        Template template = find(form.getOrDefault("ec_id", ""));
        if (template == null || !template.userId.equals(form.get("ec_userid"))) {
            return error("模板不存在");
        }
        Template changed = new Template();
        String error = read(form, changed);
        if (error != null) {
            return error(error);
        }
        template.name = changed.name;
        template.status = changed.status;
        template.shuoming = changed.shuoming;
        template.fields = changed.fields;
        template.shenhe = "0";
        template.content = "";
        return success();
    }

    /**
     * user_id [, ec_id] → {"status":"success","info":[…]}: the user's templates, the one with ec_id
     * first when given; {"status":"error","info":"…"} when the user has none.
     */
    private static synchronized Object modelList(Map<String, String> form) {
        List<Template> mine = new ArrayList<Template>();
        for (Template template : TEMPLATES) {
            if (template.userId.equals(form.get("user_id"))) {
                if (template.id.equals(form.get("ec_id"))) {
                    mine.add(0, template);
                } else {
                    mine.add(template);
                }
            }
        }
        if (mine.isEmpty()) {
            return error("您还没有申请过模板");
        }
        List<Object> info = new ArrayList<Object>();
        for (Template template : mine) {
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("ec_id", template.id);
            entry.put("ec_epid", template.epid);
            entry.put("ec_name", template.name);
            entry.put("shuoming", template.shuoming);
            entry.put("ec_status", template.status);
            entry.put("ec_shenhe", template.shenhe);
            entry.put("ec_content", template.content);
            List<Object> children = new ArrayList<Object>();
            for (String field : template.fields) {
                Map<String, Object> child = new LinkedHashMap<String, Object>();
                child.put("ne_name", field);
                children.add(child);
            }
            entry.put("children", children);
            info.add(entry);
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("status", "success");
        json.put("info", info);
        return Json.encode(json);
    }
}
