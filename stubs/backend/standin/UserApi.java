package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Users: SMS codes, registration, login, profile, feedback and the online-time count. */
public final class UserApi {

    /** A registered user, as the server keeps one. */
    static final class User {
        int id;
        String phone;
        String name = "";
        String password;
        String sms = "1";
        String effect = "0";
        int count;
        String gettime = "";
    }

    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    private static final Map<String, String> CODES = new LinkedHashMap<String, String>();
    static final List<Map<String, String>> DEVICES = new ArrayList<Map<String, String>>();
    static final List<Map<String, String>> FEEDBACK = new ArrayList<Map<String, String>>();
    private static final Random RANDOM = new Random();
    private static int nextId = 1;

    /** Seconds of online time each user_login_time call adds: the app's service calls it once a minute. */
    static final int ONLINE_TICK = 60;
    /** Where the update file is served; appversion's down_url points here. */
    static final String UPDATE_FILE_PATH = "/Home/User/appfile";
    private static String versionName = "";
    private static int versionCode;
    private static byte[] updateFile;

    private UserApi() {
    }

    static synchronized void reset() {
        USERS.clear();
        CODES.clear();
        DEVICES.clear();
        FEEDBACK.clear();
        nextId = 1;
        versionName = "";
        versionCode = 0;
        updateFile = null;
    }

    static void register() {
        Backend.route("/Home/User/usercode", UserApi::usercode);
        Backend.route("/Home/main/upload", form -> {
            synchronized (UserApi.class) {
                DEVICES.add(form);
            }
            return "1";
        });
        Backend.route("/Home/User/userreg", UserApi::userreg);
        Backend.route("/Home/User/userlogin", UserApi::userlogin);
        Backend.route("/Home/User/addname", UserApi::addname);
        Backend.route("/Home/main/sms_status", UserApi::smsStatus);
        Backend.route("/Home/User/userzl", UserApi::userzl);
        Backend.route("/Home/User/userfk", UserApi::userfk);
        Backend.route("/user/user_login_time", UserApi::userLoginTime);
        Backend.route("/Home/User/userresetpwd", UserApi::userresetpwd);
        Backend.route("/Home/User/appversion", UserApi::appversion);
        Backend.route(UPDATE_FILE_PATH, UserApi::appfile);
    }

    /** The SMS code last sent to phone: what the phone would read; null when none was asked for. */
    public static synchronized String codeFor(String phone) {
        return CODES.get(phone);
    }

    /** The device details the app last uploaded (Home/main/upload) for phone; null when none came. */
    public static synchronized Map<String, String> deviceOf(String phone) {
        Map<String, String> last = null;
        for (Map<String, String> device : DEVICES) {
            if (phone.equals(device.get("user_phone"))) {
                last = device;
            }
        }
        return last;
    }

    /** A user registered directly in the store, as an earlier registration would have left one. */
    public static synchronized int addUser(String phone, String password, String name) {
        User user = new User();
        user.id = nextId++;
        user.phone = phone;
        user.password = password;
        user.name = name;
        USERS.put(phone, user);
        return user.id;
    }

    /** The user's name as the server holds it; null for an unknown user. */
    public static synchronized String nameOf(int userId) {
        User user = byId(String.valueOf(userId));
        return user == null ? null : user.name;
    }

    /** The user's SMS switch: "1" on, "2" off; null for an unknown user. */
    public static synchronized String smsOf(int userId) {
        User user = byId(String.valueOf(userId));
        return user == null ? null : user.sms;
    }

    /** The user's online seconds (userlogin's count); -1 for an unknown user. */
    public static synchronized int countOf(int userId) {
        User user = byId(String.valueOf(userId));
        return user == null ? -1 : user.count;
    }

    /** The user's feedback, oldest first: each a map of contact and content. */
    public static synchronized List<Map<String, String>> feedbackOf(int userId) {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> feedback : FEEDBACK) {
            if (String.valueOf(userId).equals(feedback.get("userid"))) {
                Map<String, String> copy = new LinkedHashMap<String, String>();
                copy.put("contact", feedback.get("contact"));
                copy.put("content", feedback.get("content"));
                mine.add(copy);
            }
        }
        return mine;
    }

    /**
     * The newest version the update check reports (versionCode compared with the installed one's)
     * and the file it offers (served with its Content-Length); code 0 and no file: no update.
     */
    public static synchronized void setUpdate(String name, int code, byte[] file) {
        if (file != null && file.length == 0) {
            throw new IllegalArgumentException("an update file needs a length");
        }
        versionName = name == null ? "" : name;
        versionCode = code;
        updateFile = file == null ? null : file.clone();
    }

    static synchronized User byId(String id) {
        for (User user : USERS.values()) {
            if (String.valueOf(user.id).equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static synchronized Object usercode(Map<String, String> form) {
        String phone = form.get("mobile");
        if (phone == null || phone.isEmpty()) {
            return Json.quote("6");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": your code is " + code);
        return "1";
    }

    private static synchronized Object userreg(Map<String, String> form) {
        String phone = form.getOrDefault("user_phone", "");
        String inviter = form.getOrDefault("login_phone", "");
        String password = form.getOrDefault("user_pwd", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return Json.quote("6");
        }
        if (!inviter.isEmpty() && (inviter.equals(phone) || !USERS.containsKey(inviter))) {
            return Json.quote("1");
        }
        String code = CODES.get(phone);
        if (code == null) {
            return Json.quote("4");
        }
        if (!code.equals(form.get("user_code"))) {
            return Json.quote("2");
        }
        if (USERS.containsKey(phone)) {
            return Json.quote("5");
        }
        if (password.length() < 6) {
            return Json.quote("7");
        }
        CODES.remove(phone);
        addUser(phone, password, "");
        User user = USERS.get(phone);
        if (!inviter.isEmpty()) {
            User invited = USERS.get(inviter);
            invited.effect = String.valueOf(Integer.parseInt(invited.effect) + 1);
        }
        return Json.encode(json(user));
    }

    private static synchronized Object userlogin(Map<String, String> form) {
        User user = USERS.get(form.getOrDefault("login_phone", ""));
        if (user == null) {
            return "1";
        }
        if (!user.password.equals(form.get("login_pwd"))) {
            return "2";
        }
        user.gettime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return Json.encode(json(user));
    }

    /** user_id, user_name → bare 1 when renamed; 0 when the name is the one it has; -1 for an unknown user or no name. */
    private static synchronized Object addname(Map<String, String> form) {
        User user = byId(form.get("user_id"));
        String name = form.getOrDefault("user_name", "").trim();
        if (user == null || name.isEmpty()) {
            return "-1";
        }
        if (name.equals(user.name)) {
            return "0";
        }
        user.name = name;
        return "1";
    }

    /** user_id, status ("1" on, "2" off) → bare 1 once stored in the user's sms; 0 otherwise. */
    private static synchronized Object smsStatus(Map<String, String> form) {
        User user = byId(form.get("user_id"));
        String status = form.get("status");
        if (user == null || !("1".equals(status) || "2".equals(status))) {
            return "0";
        }
        user.sms = status;
        return "1";
    }

    /** user_id → {"user":{"user_phone","user_name"}}; bare -1 for an unknown user. */
    private static synchronized Object userzl(Map<String, String> form) {
        User user = byId(form.get("user_id"));
        if (user == null) {
            return "-1";
        }
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("user_phone", user.phone);
        inner.put("user_name", user.name);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("user", inner);
        return Json.encode(json);
    }

    /** userid, contact, content → bare 1 once stored; 0 for an unknown user or an empty field. */
    private static synchronized Object userfk(Map<String, String> form) {
        String contact = form.getOrDefault("contact", "").trim();
        String content = form.getOrDefault("content", "").trim();
        if (byId(form.get("userid")) == null || contact.isEmpty() || content.isEmpty()) {
            return "0";
        }
        Map<String, String> feedback = new LinkedHashMap<String, String>();
        feedback.put("userid", form.get("userid"));
        feedback.put("contact", contact);
        feedback.put("content", content);
        feedback.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        FEEDBACK.add(feedback);
        return "1";
    }

    /** l_uid → adds a minute of online time to the user's count → bare 1; 0 for an unknown user. */
    private static synchronized Object userLoginTime(Map<String, String> form) {
        User user = byId(form.get("l_uid"));
        if (user == null) {
            return "0";
        }
        user.count += ONLINE_TICK;
        return "1";
    }

    /**
     * user_phone, user_code (the last code usercode sent to that phone), user_pwd → quoted "1" once
     * the password is changed (the code is then used up); quoted "6" a field empty, "4" no code
     * asked for, "2" wrong code, "3" unknown phone, "7" password under 6 characters.
     */
    private static synchronized Object userresetpwd(Map<String, String> form) {
        String phone = form.getOrDefault("user_phone", "");
        String password = form.getOrDefault("user_pwd", "");
        if (phone.isEmpty() || password.isEmpty() || form.getOrDefault("user_code", "").isEmpty()) {
            return Json.quote("6");
        }
        String code = CODES.get(phone);
        if (code == null) {
            return Json.quote("4");
        }
        if (!code.equals(form.get("user_code"))) {
            return Json.quote("2");
        }
        User user = USERS.get(phone);
        if (user == null) {
            return Json.quote("3");
        }
        if (password.length() < 6) {
            return Json.quote("7");
        }
        CODES.remove(phone);
        user.password = password;
        return Json.quote("1");
    }

    /** (no params) → {"version_code","version_name","down_url"}: the newest version, and where its file is. */
    private static synchronized Object appversion(Map<String, String> form) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("version_code", String.valueOf(versionCode));
        json.put("version_name", versionName);
        json.put("down_url", updateFile == null ? "" : "http://app.service.example/index.php" + UPDATE_FILE_PATH);
        return Json.encode(json);
    }

    /** The update file's bytes; none set: 404. */
    private static synchronized Object appfile(Map<String, String> form) {
        return updateFile == null ? null : updateFile.clone();
    }

    static Map<String, Object> json(User user) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("user_id", user.id);
        json.put("user_name", user.name);
        json.put("user_phone", user.phone);
        json.put("user_sms", user.sms);
        json.put("user_gettime", user.gettime);
        json.put("effect", user.effect);
        json.put("count", String.valueOf(user.count));
        return json;
    }
}
