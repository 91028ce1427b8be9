/*
 * Stands in for the app's backend service logic and storage (see BackendServer): the endpoints the
 * app's request classes name, over one in-memory JSON state. What a request stores, a later request
 * reads; nothing is answered from a fixed table.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BackendApi {
    /** Codes the app acts on or translates (NetworkingCenter.getErrorMessage). */
    static final int TOKEN_INVALID = 10000, WRONG_CODE = 11023, WRONG_PASSWORD = 11000, EXISTS = 11004,
            NO_ACCOUNT = 11010, LOCKED = 11027, USER_DELETE_FAILED = 11003, USER_UPDATE_FAILED = 11005,
            DEVICE_MODIFY_FAILED = 11014, DEVICE_DELETE_FAILED = 11015, DEVICE_FULL = 11041, BIND_FAILED = 14002,
            NOT_FOUND = 404, BAD_REQUEST = 400;
    static final int CODE_TTL = 600, LOCK_AFTER = 5, LOCK_SECONDS = 600, DELETE_GRACE = 7 * 24 * 3600;
    /** Users one remote scale holds. */
    static final int MAX_DEVICE_USERS = 8;
    /** Record kinds, the path area that stores each, and the list names of the sync answers. */
    static final String[][] KINDS = {
            {"weight", "weight", "weights"},
            {"height", "height", "heights"},
            {"ruler", "girth", "rulers"},
            {"skip", "skip", "skips"},
            {"report", "nutrition", "reports"}};
    /** Keys of a client's own row that are not part of the stored record. */
    static final String[] LOCAL_KEYS = {"dbId", "syncState", "isSelect"};

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        JSONObject body;
        Map<String, String> query;
        String token;
        String clientId;
        String base;
        String fileName;
        byte[] file;
        JSONObject account;
    }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    final JSONObject db;
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> auth = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    BackendApi(JSONObject state) {
        db = state != null ? state : new JSONObject();
        for (String k : new String[]{"seq", "accounts", "tokens", "codes", "users", "settings", "devices", "binds",
                "records", "deleted", "feedback", "files", "firmware", "catalog"}) {
            if (db.getJSONObject(k) == null) {
                db.put(k, new JSONObject());
            }
        }
        open.put("/api/account/check_account", this::checkAccount);
        open.put("/api/account/send_code", this::sendCode);
        open.put("/api/account/verify_code", this::verifyCode);
        open.put("/api/account/register", this::register);
        open.put("/api/account/login", this::login);
        open.put("/api/account/third_login", this::thirdLogin);
        open.put("/api/account/bind_account", this::bindAccount);
        open.put("/api/account/password_reset", this::passwordReset);
        auth.put("/api/account/logout", this::logout);
        auth.put("/api/account/delete", this::deleteAccount);
        auth.put("/api/account/email_modify", this::emailModify);
        auth.put("/api/account/third_list", this::thirdList);
        auth.put("/api/account/unbind_account", this::unbindAccount);
        auth.put("/api/setting/save", this::settingSave);
        auth.put("/api/setting/list", this::settingList);
        auth.put("/api/sync/sync_data", this::syncData);
        auth.put("/api/sync/sync_increments", this::syncIncrements);
        auth.put("/api/user/create", this::userCreate);
        auth.put("/api/user/update", this::userUpdate);
        auth.put("/api/user/delete", this::userDelete);
        auth.put("/api/user/active", this::userActive);
        open.put("/api/upload/avatar", this::upload);
        auth.put("/api/device/bind", this::deviceBind);
        auth.put("/api/device/v3/scanBind", this::deviceScanBind);
        auth.put("/api/device/unbind", r -> deviceUnbind(r, false));
        auth.put("/api/device/v3/scanUnBind", r -> deviceUnbind(r, true));
        auth.put("/api/device/modify", this::deviceModify);
        auth.put("/api/device/updateDevice", this::deviceUpdate);
        auth.put("/api/device/info", this::deviceInfo);
        auth.put("/api/device/get_user", this::deviceGetUser);
        auth.put("/api/device/add_user", this::deviceAddUser);
        auth.put("/api/device/delete_user", this::deviceDeleteUser);
        auth.put("/api/device/owner_transfer", this::deviceOwnerTransfer);
        auth.put("/api/device/resource", this::deviceResource);
        open.put("/api/ota/update", this::otaUpdate);
        open.put("/api/upload/app_log", this::upload);
        open.put("/api/common/config", this::config);
        open.put("/api/common/badge", r -> catalog("badges", "badges"));
        open.put("/api/food/category", r -> catalog("food_category", "food_category"));
        open.put("/api/feedback/create", this::feedbackCreate);
        open.put("/api/feedback/list", this::feedbackList);
        open.put("/api/feedback/delete", this::feedbackDelete);
        open.put("/api/feedback/update", this::feedbackUpdate);
        open.put("/api/feedback/reply", this::feedbackReply);
        for (String[] kind : KINDS) {
            auth.put("/api/" + kind[1] + "/save", r -> recordSave(r, kind[0]));
            auth.put("/api/" + kind[1] + "/update", r -> recordUpdate(r, kind[0]));
            auth.put("/api/" + kind[1] + "/delete", r -> recordDelete(r, kind[0]));
        }
    }

    Object call(String path, Req r) throws Fail {
        if (r.body.isEmpty() && r.query != null) {
            r.body.putAll(r.query);
        }
        if (path.startsWith("/debug/")) {
            return debug(path.substring("/debug/".length()), r);
        }
        Handler h = open.get(path);
        if (h == null) {
            h = auth.get(path);
            if (h == null) {
                throw new Fail(NOT_FOUND, "no such api: " + path);
            }
            r.account = accountOfToken(r.token);
            if (r.account == null) {
                throw new Fail(TOKEN_INVALID, "token invalid");
            }
        } else {
            r.account = accountOfToken(r.token);
        }
        return h.handle(r);
    }

    // ---- storage helpers ----

    JSONObject table(String name) {
        return db.getJSONObject(name);
    }

    long next(String counter, long first) {
        JSONObject seq = table("seq");
        long v = Math.max(seq.getLongValue(counter) + 1, first);
        seq.put(counter, v);
        return v;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Numbers read back from a state file may be Integer or Long. */
    static boolean containsLong(JSONArray list, long v) {
        for (Object o : list) {
            if (o instanceof Number && ((Number) o).longValue() == v) {
                return true;
            }
        }
        return false;
    }

    static void removeLong(JSONArray list, long v) {
        list.removeIf(o -> o instanceof Number && ((Number) o).longValue() == v);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A copy without the server's own keys (those starting with "_"). */
    static JSONObject view(JSONObject o) {
        JSONObject v = new JSONObject();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                v.put(e.getKey(), e.getValue());
            }
        }
        return v;
    }

    static List<JSONObject> values(JSONObject table) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : table.values()) {
            list.add((JSONObject) o);
        }
        return list;
    }

    // ---- accounts ----

    JSONObject accountOfToken(String token) {
        if (empty(token)) {
            return null;
        }
        String id = table("tokens").getString(token);
        JSONObject acc = id == null ? null : table("accounts").getJSONObject(id);
        if (acc == null || acc.getLongValue("_deleted_at") > 0) {
            return null;
        }
        return acc;
    }

    /** The account of an email (type 1) or of a third-party id (other types). */
    JSONObject findAccount(int type, String account) {
        if (empty(account)) {
            return null;
        }
        for (JSONObject acc : values(table("accounts"))) {
            if (type == 1 ? account.equalsIgnoreCase(acc.getString("_email"))
                    : account.equals(acc.getJSONObject("_thirds").getString(String.valueOf(type)))) {
                long deletedAt = acc.getLongValue("_deleted_at");
                if (deletedAt > 0 && now() - deletedAt > DELETE_GRACE) {
                    purge(acc);
                    return null;
                }
                return acc;
            }
        }
        return null;
    }

    JSONObject newAccount() {
        JSONObject acc = new JSONObject();
        acc.put("account_id", next("account", 100001));
        acc.put("auid", 0L);
        acc.put("muid", 0L);
        acc.put("_thirds", new JSONObject());
        acc.put("_created_at", stamp());
        table("accounts").put(acc.getString("account_id"), acc);
        return acc;
    }

    String newToken(JSONObject acc) {
        String token = randomHex(16);
        table("tokens").put(token, acc.getString("account_id"));
        return token;
    }

    JSONObject accountView(JSONObject acc, String token) {
        JSONObject v = view(acc);
        v.put("token", token);
        return v;
    }

    /** Checks and uses up the code last sent to an address. */
    void useCode(String account, String vcode) throws Fail {
        JSONObject sent = account == null ? null : table("codes").getJSONObject(account.toLowerCase());
        if (sent == null || empty(vcode) || !vcode.equals(sent.getString("code"))
                || now() - sent.getLongValue("time") > CODE_TTL) {
            throw new Fail(WRONG_CODE, "incorrect verification code");
        }
        table("codes").remove(account.toLowerCase());
    }

    String lastCode(String account) {
        synchronized (this) {
            JSONObject sent = account == null ? null : table("codes").getJSONObject(account.toLowerCase());
            return sent == null ? null : sent.getString("code");
        }
    }

    JSONArray usersOf(JSONObject acc) {
        JSONArray list = new JSONArray();
        for (JSONObject u : values(table("users"))) {
            if (acc.getString("account_id").equals(u.getString("account_id"))) {
                list.add(view(u));
            }
        }
        return list;
    }

    JSONObject loginAnswer(JSONObject acc) {
        boolean wasDeleted = acc.getLongValue("_deleted_at") > 0;
        acc.remove("_deleted_at");
        acc.put("_fails", 0);
        JSONObject data = new JSONObject();
        data.put("account", accountView(acc, newToken(acc)));
        data.put("users", usersOf(acc));
        data.put("is_del", wasDeleted);
        return data;
    }

    /** Removes an account with everything it owns. */
    void purge(JSONObject acc) {
        String id = acc.getString("account_id");
        table("accounts").remove(id);
        table("tokens").values().removeIf(id::equals);
        table("users").values().removeIf(u -> id.equals(((JSONObject) u).getString("account_id")));
        table("settings").values().removeIf(s -> id.equals(((JSONObject) s).getString("account_id")));
        for (JSONObject bind : values(table("binds"))) {
            if (id.equals(bind.getString("account_id"))) {
                dropBind(acc, bind.getString("device_id"));
            }
        }
        for (Object kind : table("records").values()) {
            ((JSONObject) kind).values().removeIf(rec -> id.equals(((JSONObject) rec).getString("account_id")));
        }
        for (Object kind : table("deleted").values()) {
            ((JSONObject) kind).values().removeIf(rec -> id.equals(((JSONObject) rec).getString("account_id")));
        }
    }

    Object checkAccount(Req r) throws Fail {
        JSONObject acc = findAccount(r.body.getIntValue("type"), r.body.getString("account"));
        if (acc == null) {
            throw new Fail(NO_ACCOUNT, "account does not exist");
        }
        String code = r.body.getString("access_code");
        if (!empty(code) && !code.equals(acc.getString("_access_code"))) {
            throw new Fail(WRONG_PASSWORD, "invalid username or password");
        }
        return null;
    }

    Object sendCode(Req r) throws Fail {
        String account = r.body.getString("account");
        if (empty(account)) {
            throw new Fail(BAD_REQUEST, "account missing");
        }
        if (r.body.getIntValue("is_reg") == 0 && findAccount(1, account) == null) {
            throw new Fail(NO_ACCOUNT, "account does not exist");
        }
        JSONObject sent = new JSONObject();
        sent.put("code", String.format("%04d", random.nextInt(10000)));
        sent.put("time", now());
        table("codes").put(account.toLowerCase(), sent);
        // In this stub the code is only printed to standard output and kept in the codes table,
        // whereas the real service delivers it to the address the user gave.
        System.out.println("BackendServer: verification code for " + account + " is " + sent.getString("code"));
        return null;
    }

    Object verifyCode(Req r) throws Fail {
        JSONObject sent = table("codes").getJSONObject(String.valueOf(r.body.getString("account")).toLowerCase());
        String vcode = r.body.getString("vcode");
        if (sent == null || empty(vcode) || !vcode.equals(sent.getString("code"))
                || now() - sent.getLongValue("time") > CODE_TTL) {
            throw new Fail(WRONG_CODE, "incorrect verification code");
        }
        return null;
    }

    Object register(Req r) throws Fail {
        String email = r.body.getString("account");
        if (findAccount(1, email) != null) {
            throw new Fail(EXISTS, "account already exists");
        }
        useCode(email, r.body.getString("vcode"));
        JSONObject acc = newAccount();
        acc.put("_email", email);
        acc.put("_access_code", r.body.getString("access_code"));
        JSONObject data = new JSONObject();
        data.put("account", accountView(acc, newToken(acc)));
        return data;
    }

    Object login(Req r) throws Fail {
        JSONObject acc = findAccount(1, r.body.getString("account"));
        if (acc == null) {
            throw new Fail(NO_ACCOUNT, "account does not exist");
        }
        if (acc.getLongValue("_locked_until") > now()) {
            throw new Fail(LOCKED, "account locked");
        }
        String vcode = r.body.getString("vcode");
        if (!empty(vcode)) {
            useCode(r.body.getString("account"), vcode);
        } else if (empty(r.body.getString("access_code")) || !r.body.getString("access_code").equals(acc.getString("_access_code"))) {
            int fails = acc.getIntValue("_fails") + 1;
            acc.put("_fails", fails);
            if (fails >= LOCK_AFTER) {
                acc.put("_fails", 0);
                acc.put("_locked_until", now() + LOCK_SECONDS);
                throw new Fail(LOCKED, "account locked");
            }
            throw new Fail(WRONG_PASSWORD, "invalid username or password");
        }
        return loginAnswer(acc);
    }

    Object thirdLogin(Req r) throws Fail {
        JSONObject acc = findAccount(r.body.getIntValue("type"), r.body.getString("account"));
        if (acc == null || r.body.getIntValue("type") == 1) {
            throw new Fail(NO_ACCOUNT, "account does not exist");
        }
        return loginAnswer(acc);
    }

    /**
     * Links a third-party id and/or an email with its password to an account: the signed-in one
     * (account_id_bind), or a new one made for a third-party id that has none yet.
     */
    Object bindAccount(Req r) throws Fail {
        int type = r.body.getIntValue("type");
        String third = r.body.getString("account");
        String email = r.body.getString("account_bind");
        JSONObject acc;
        String token;
        if (!empty(r.body.getString("account_id_bind"))) {
            acc = r.account;
            if (acc == null || !acc.getString("account_id").equals(r.body.getString("account_id_bind"))) {
                throw new Fail(TOKEN_INVALID, "token invalid");
            }
            token = r.token;
        } else {
            if (type == 1 || empty(third)) {
                throw new Fail(BAD_REQUEST, "nothing to bind");
            }
            acc = findAccount(type, third);
            if (acc == null) {
                acc = newAccount();
            }
            token = newToken(acc);
        }
        if (type != 1 && !empty(third)) {
            JSONObject owner = findAccount(type, third);
            if (owner != null && owner != acc) {
                throw new Fail(EXISTS, "already bound to another account");
            }
            acc.getJSONObject("_thirds").put(String.valueOf(type), third);
        }
        if (!empty(email) && !email.equalsIgnoreCase(acc.getString("_email"))) {
            JSONObject owner = findAccount(1, email);
            if (owner != null && owner != acc) {
                throw new Fail(EXISTS, "account already exists");
            }
            useCode(email, r.body.getString("vcode"));
            acc.put("_email", email);
            if (!empty(r.body.getString("password"))) {
                acc.put("_access_code", r.body.getString("password"));
            }
        }
        JSONObject data = new JSONObject();
        data.put("account", accountView(acc, token));
        return data;
    }

    Object passwordReset(Req r) throws Fail {
        JSONObject acc = findAccount(1, r.body.getString("account"));
        if (acc == null) {
            throw new Fail(NO_ACCOUNT, "account does not exist");
        }
        useCode(r.body.getString("account"), r.body.getString("vcode"));
        acc.put("_access_code", r.body.getString("password"));
        acc.put("_fails", 0);
        acc.remove("_locked_until");
        return null;
    }

    Object logout(Req r) {
        table("tokens").remove(r.token);
        return null;
    }

    /** Marks the account deleted; a sign-in within the grace period takes it back (is_del). */
    Object deleteAccount(Req r) throws Fail {
        String stored = r.account.getString("_access_code");
        if (!empty(stored) && !stored.equals(r.body.getString("password"))) {
            throw new Fail(WRONG_PASSWORD, "invalid username or password");
        }
        r.account.put("_deleted_at", now());
        String id = r.account.getString("account_id");
        table("tokens").values().removeIf(id::equals);
        return null;
    }

    Object emailModify(Req r) throws Fail {
        String email = r.body.getString("account");
        String stored = r.account.getString("_access_code");
        if (!empty(stored) && !stored.equals(r.body.getString("password"))) {
            throw new Fail(WRONG_PASSWORD, "invalid username or password");
        }
        JSONObject owner = findAccount(1, email);
        if (owner != null && owner != r.account) {
            throw new Fail(EXISTS, "account already exists");
        }
        useCode(email, r.body.getString("vcode"));
        r.account.put("_email", email);
        return null;
    }

    Object thirdList(Req r) {
        JSONArray list = new JSONArray();
        if (!empty(r.account.getString("_email"))) {
            list.add(third(1, r.account.getString("_email")));
        }
        for (Map.Entry<String, Object> e : r.account.getJSONObject("_thirds").entrySet()) {
            list.add(third(Integer.parseInt(e.getKey()), (String) e.getValue()));
        }
        JSONObject data = new JSONObject();
        data.put("third_list", list);
        return data;
    }

    static JSONObject third(int type, String key) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("key_content", key);
        return o;
    }

    Object unbindAccount(Req r) throws Fail {
        String type = r.body.getString("type_bind");
        JSONObject thirds = r.account.getJSONObject("_thirds");
        String bound = thirds.getString(type);
        String key = r.body.getString("account_bind");
        if (bound == null || (!empty(key) && !key.equals(bound))) {
            throw new Fail(BAD_REQUEST, "not bound");
        }
        thirds.remove(type);
        return null;
    }

    // ---- settings ----

    Object settingSave(Req r) {
        String accountId = r.account.getString("account_id");
        long uid = r.body.getLongValue("uid");
        String cls = r.body.getString("cls_name");
        JSONObject setting = table("settings").getJSONObject(r.body.getString("setting_id"));
        if (setting == null || !accountId.equals(setting.getString("account_id"))) {
            setting = null;
            for (JSONObject s : values(table("settings"))) {
                if (accountId.equals(s.getString("account_id")) && uid == s.getLongValue("uid")
                        && cls != null && cls.equals(s.getString("cls_name"))) {
                    setting = s;
                }
            }
        }
        if (setting == null) {
            setting = new JSONObject();
            setting.put("setting_id", next("setting", 1));
            setting.put("account_id", Long.parseLong(accountId));
            table("settings").put(setting.getString("setting_id"), setting);
        }
        setting.put("cls_name", cls);
        setting.put("cls_content", r.body.getString("cls_content"));
        setting.put("uid", uid);
        JSONObject data = new JSONObject();
        data.put("setting", view(setting));
        return data;
    }

    Object settingList(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject s : values(table("settings"))) {
            if (r.account.getString("account_id").equals(s.getString("account_id"))) {
                list.add(view(s));
            }
        }
        JSONObject data = new JSONObject();
        data.put("setting", list);
        return data;
    }

    // ---- users ----

    JSONObject ownUser(Req r, int failCode) throws Fail {
        JSONObject user = table("users").getJSONObject(r.body.getString("uid"));
        if (user == null || !r.account.getString("account_id").equals(user.getString("account_id"))) {
            throw new Fail(failCode, "no such user");
        }
        return user;
    }

    static final String[] USER_KEYS = {"nickname", "birthday", "avatar", "height", "weight", "sex", "people_type",
            "ext", "target_weight", "target_pbf"};

    Object userCreate(Req r) {
        JSONObject user = new JSONObject();
        long uid = next("user", 200001);
        user.put("uid", uid);
        user.put("account_id", r.account.getString("account_id"));
        for (String k : USER_KEYS) {
            if (r.body.containsKey(k)) {
                user.put(k, r.body.get(k));
            }
        }
        user.put("created_at", stamp());
        if (r.account.getLongValue("muid") <= 0) {
            r.account.put("muid", uid);
            r.account.put("auid", uid);
        }
        user.put("is_muid", r.account.getLongValue("muid") == uid ? 1 : 0);
        table("users").put(String.valueOf(uid), user);
        JSONObject data = new JSONObject();
        data.put("account", accountView(r.account, r.token));
        data.put("user", view(user));
        data.put("auid", uid);
        return data;
    }

    Object userUpdate(Req r) throws Fail {
        JSONObject user = ownUser(r, USER_UPDATE_FAILED);
        for (String k : USER_KEYS) {
            if (r.body.containsKey(k)) {
                user.put(k, r.body.get(k));
            }
        }
        JSONObject data = new JSONObject();
        data.put("user", view(user));
        return data;
    }

    Object userDelete(Req r) throws Fail {
        JSONObject user = ownUser(r, USER_DELETE_FAILED);
        long uid = user.getLongValue("uid");
        if (uid == r.account.getLongValue("muid")) {
            throw new Fail(USER_DELETE_FAILED, "the main user can't be deleted");
        }
        table("users").remove(String.valueOf(uid));
        if (r.account.getLongValue("auid") == uid) {
            r.account.put("auid", r.account.getLongValue("muid"));
        }
        for (String[] kind : KINDS) {
            for (JSONObject rec : values(records(kind[0]))) {
                if (rec.getLongValue("uid") == uid && r.account.getString("account_id").equals(rec.getString("account_id"))) {
                    removeRecord(kind[0], rec);
                }
            }
        }
        for (JSONObject device : values(table("devices"))) {
            JSONArray added = device.getJSONObject("_users").getJSONArray(r.account.getString("account_id"));
            if (added != null) {
                removeLong(added, uid);
            }
        }
        return null;
    }

    Object userActive(Req r) throws Fail {
        JSONObject user = ownUser(r, USER_UPDATE_FAILED);
        r.account.put("auid", user.getLongValue("uid"));
        JSONObject data = new JSONObject();
        data.put("auid", user.getLongValue("uid"));
        return data;
    }

    // ---- files ----

    String storeFile(Req r, String name, String type, byte[] content) {
        JSONObject f = new JSONObject();
        f.put("type", type);
        f.put("data", Base64.getEncoder().encodeToString(content));
        table("files").put(name, f);
        return r.base + "/files/" + name;
    }

    /** {content type, base64 content} of a stored file, or null. */
    String[] file(String name) {
        synchronized (this) {
            JSONObject f = table("files").getJSONObject(name);
            return f == null ? null : new String[]{f.getString("type"), f.getString("data")};
        }
    }

    Object upload(Req r) throws Fail {
        if (r.file == null || r.file.length == 0) {
            throw new Fail(BAD_REQUEST, "no file");
        }
        String ext = r.fileName != null && r.fileName.lastIndexOf('.') > 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "";
        String lower = ext.toLowerCase();
        String type = lower.equals(".png") ? "image/png" : lower.equals(".jpg") || lower.equals(".jpeg") ? "image/jpeg"
                : lower.equals(".zip") ? "application/zip" : "application/octet-stream";
        JSONObject data = new JSONObject();
        data.put("path", storeFile(r, randomHex(8) + ext, type, r.file));
        return data;
    }

    // ---- devices ----

    JSONObject device(String deviceId) {
        return deviceId == null ? null : table("devices").getJSONObject(deviceId);
    }

    JSONObject newDevice(JSONObject fields) {
        JSONObject device = new JSONObject();
        for (String k : new String[]{"mac", "name", "mac_wifi", "bfa_type", "device_type", "device_sub_type",
                "communication", "communication_sub", "device_tag", "ext", "firmware_ver", "hardware_ver", "model", "sn"}) {
            if (fields.get(k) != null) {
                device.put(k, fields.get(k));
            }
        }
        device.put("device_id", String.valueOf(next("device", 300001)));
        device.put("created_at", stamp());
        device.put("updated_at", stamp());
        device.put("_users", new JSONObject());
        device.put("_owner", 0L);
        table("devices").put(device.getString("device_id"), device);
        return device;
    }

    JSONObject bindOf(JSONObject acc, String deviceId) {
        for (JSONObject bind : values(table("binds"))) {
            if (acc.getString("account_id").equals(bind.getString("account_id")) && deviceId.equals(bind.getString("device_id"))) {
                return bind;
            }
        }
        return null;
    }

    JSONObject ensureBind(JSONObject acc, JSONObject device) {
        JSONObject bind = bindOf(acc, device.getString("device_id"));
        if (bind == null) {
            bind = new JSONObject();
            bind.put("id", next("bind", 1));
            bind.put("account_id", acc.getLongValue("account_id"));
            bind.put("uid", acc.getLongValue("muid"));
            bind.put("device_id", device.getString("device_id"));
            bind.put("remark", device.getString("name"));
            bind.put("source", 0);
            bind.put("is_deleted", 0);
            bind.put("created_at", stamp());
            bind.put("updated_at", stamp());
            table("binds").put(bind.getString("id"), bind);
        }
        return bind;
    }

    /** Ends an account's bind to a device, with its ownership and the users it added there. */
    void dropBind(JSONObject acc, String deviceId) {
        JSONObject bind = bindOf(acc, deviceId);
        if (bind != null) {
            table("binds").remove(bind.getString("id"));
        }
        JSONObject device = device(deviceId);
        if (device != null) {
            device.getJSONObject("_users").remove(acc.getString("account_id"));
            if (device.getLongValue("_owner") == acc.getLongValue("account_id")) {
                device.put("_owner", 0L);
            }
        }
    }

    JSONObject deviceView(JSONObject device, JSONObject acc) {
        JSONObject v = view(device);
        v.put("account_id", acc.getLongValue("account_id"));
        return v;
    }

    JSONObject boundDevice(Req r, int failCode) throws Fail {
        JSONObject device = device(r.body.getString("device_id"));
        if (device == null || bindOf(r.account, device.getString("device_id")) == null) {
            throw new Fail(failCode, "device not bound");
        }
        return device;
    }

    Object deviceBind(Req r) throws Fail {
        String mac = r.body.getString("mac");
        if (empty(mac)) {
            throw new Fail(BIND_FAILED, "mac missing");
        }
        JSONObject device = null;
        for (JSONObject d : values(table("devices"))) {
            if (mac.equalsIgnoreCase(d.getString("mac"))) {
                device = d;
            }
        }
        if (device == null) {
            device = newDevice(r.body);
        }
        JSONObject bind = ensureBind(r.account, device);
        bind.put("remark", r.body.getString("name"));
        bind.put("updated_at", stamp());
        JSONObject data = new JSONObject();
        data.put("devices", deviceView(device, r.account));
        data.put("bind_device", view(bind));
        return data;
    }

    /** type 0 binds as owner (is_reset 1 takes the scale over and clears its users), type 1 as a sharer. */
    Object deviceScanBind(Req r) throws Fail {
        JSONObject device = device(r.body.getString("device_id"));
        if (device == null) {
            throw new Fail(BIND_FAILED, "no such device");
        }
        long me = r.account.getLongValue("account_id");
        long owner = device.getLongValue("_owner");
        if (r.body.getIntValue("type") == 0) {
            if (owner != 0 && owner != me && r.body.getIntValue("is_reset") != 1) {
                throw new Fail(BIND_FAILED, "the device has another owner");
            }
            if (r.body.getIntValue("is_reset") == 1) {
                device.put("_users", new JSONObject());
            }
            device.put("_owner", me);
        } else if (owner == 0) {
            device.put("_owner", me);
        }
        double weight = r.body.getDoubleValue("current_weight");
        if (weight > 0 && r.account.getLongValue("muid") > 0) {
            JSONObject main = table("users").getJSONObject(r.account.getString("muid"));
            if (main != null) {
                main.put("_current_weight", weight);
            }
        }
        JSONObject bind = ensureBind(r.account, device);
        JSONObject data = new JSONObject();
        data.put("devices", deviceView(device, r.account));
        data.put("bind_device", view(bind));
        data.put("m_uid", device.getLongValue("_owner"));
        return data;
    }

    Object deviceUnbind(Req r, boolean scan) throws Fail {
        String deviceId = r.body.getString("device_id");
        if (empty(deviceId) || (scan && bindOf(r.account, deviceId) == null)) {
            throw new Fail(scan ? BIND_FAILED : DEVICE_DELETE_FAILED, "device not bound");
        }
        dropBind(r.account, deviceId);
        JSONObject data = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.add(deviceId);
        data.put("ids", ids);
        return data;
    }

    Object deviceModify(Req r) throws Fail {
        JSONObject device = boundDevice(r, DEVICE_MODIFY_FAILED);
        JSONObject bind = bindOf(r.account, device.getString("device_id"));
        bind.put("remark", r.body.getString("name"));
        bind.put("updated_at", stamp());
        return null;
    }

    Object deviceUpdate(Req r) throws Fail {
        JSONObject device = boundDevice(r, BIND_FAILED);
        for (String k : new String[]{"ext", "firmware_ver", "hardware_ver", "mac", "model", "name"}) {
            if (r.body.get(k) != null) {
                device.put(k, r.body.get(k));
            }
        }
        device.put("updated_at", stamp());
        JSONObject data = new JSONObject();
        JSONArray devices = new JSONArray();
        devices.add(deviceView(device, r.account));
        data.put("devices", devices);
        return data;
    }

    /** A device the maker registered by serial number (see debug "device"). */
    Object deviceInfo(Req r) throws Fail {
        String sn = r.body.getString("sn");
        for (JSONObject d : values(table("devices"))) {
            if (!empty(sn) && sn.equals(d.getString("sn"))) {
                JSONObject data = new JSONObject();
                data.put("device_info", deviceView(d, r.account));
                return data;
            }
        }
        throw new Fail(NOT_FOUND, "no such device");
    }

    /** The users of every account bound to a remote scale, and the ones added to the scale. */
    Object deviceGetUser(Req r) throws Fail {
        JSONObject device = boundDevice(r, BIND_FAILED);
        JSONObject subList = new JSONObject();
        for (JSONObject bind : values(table("binds"))) {
            if (!device.getString("device_id").equals(bind.getString("device_id"))) {
                continue;
            }
            JSONObject acc = table("accounts").getJSONObject(bind.getString("account_id"));
            JSONArray users = new JSONArray();
            for (JSONObject u : values(table("users"))) {
                if (acc != null && acc.getString("account_id").equals(u.getString("account_id"))) {
                    JSONObject ru = new JSONObject();
                    for (String k : new String[]{"uid", "nickname", "avatar", "sex", "birthday", "height", "people_type", "is_muid"}) {
                        ru.put(k, u.get(k));
                    }
                    ru.put("account_id", acc.getLongValue("account_id"));
                    ru.put("current_weight", u.containsKey("_current_weight") ? u.getDoubleValue("_current_weight")
                            : u.getDoubleValue("weight"));
                    users.add(ru);
                }
            }
            subList.put(bind.getString("account_id"), users);
        }
        JSONObject data = new JSONObject();
        data.put("device_id", device.getString("device_id"));
        data.put("ext_data", device.getString("_ext_data") == null ? "" : device.getString("_ext_data"));
        data.put("m_uid", device.getLongValue("_owner"));
        data.put("is_full", deviceUserCount(device) >= MAX_DEVICE_USERS ? 1 : 0);
        data.put("sub_list", subList);
        data.put("device_users", device.getJSONObject("_users"));
        return data;
    }

    static int deviceUserCount(JSONObject device) {
        int n = 0;
        for (Object list : device.getJSONObject("_users").values()) {
            n += ((JSONArray) list).size();
        }
        return n;
    }

    Object deviceAddUser(Req r) throws Fail {
        JSONObject device = boundDevice(r, BIND_FAILED);
        JSONArray datas = r.body.getJSONArray("datas");
        for (int i = 0; datas != null && i < datas.size(); i++) {
            JSONObject item = datas.getJSONObject(i);
            JSONObject user = table("users").getJSONObject(item.getString("uid"));
            if (user == null || bindOf(table("accounts").getJSONObject(user.getString("account_id")), device.getString("device_id")) == null) {
                throw new Fail(BAD_REQUEST, "user not on this device");
            }
            JSONArray added = device.getJSONObject("_users").getJSONArray(user.getString("account_id"));
            if (added == null) {
                added = new JSONArray();
                device.getJSONObject("_users").put(user.getString("account_id"), added);
            }
            if (!containsLong(added, user.getLongValue("uid"))) {
                if (deviceUserCount(device) >= MAX_DEVICE_USERS) {
                    throw new Fail(DEVICE_FULL, "the device holds no more users");
                }
                added.add(user.getLongValue("uid"));
            }
            if (item.getDoubleValue("current_weight") > 0) {
                user.put("_current_weight", item.getDoubleValue("current_weight"));
            }
        }
        return null;
    }

    Object deviceDeleteUser(Req r) throws Fail {
        JSONObject device = boundDevice(r, BIND_FAILED);
        JSONArray datas = r.body.getJSONArray("datas");
        for (int i = 0; datas != null && i < datas.size(); i++) {
            long uid = datas.getLongValue(i);
            for (Object list : device.getJSONObject("_users").values()) {
                removeLong((JSONArray) list, uid);
            }
        }
        return null;
    }

    Object deviceOwnerTransfer(Req r) throws Fail {
        JSONObject device = boundDevice(r, BIND_FAILED);
        if (device.getLongValue("_owner") != r.account.getLongValue("account_id")) {
            throw new Fail(BIND_FAILED, "only the owner can hand the device on");
        }
        JSONObject target = table("accounts").getJSONObject(r.body.getString("m_uid"));
        if (target == null || bindOf(target, device.getString("device_id")) == null) {
            throw new Fail(BAD_REQUEST, "the new owner is not bound to the device");
        }
        device.put("_owner", target.getLongValue("account_id"));
        return null;
    }

    /** Unit and user list pushed to the account's scales; kept per device. */
    Object deviceResource(Req r) {
        JSONArray macs = r.body.getJSONArray("mac_list");
        for (JSONObject d : values(table("devices"))) {
            if (macs != null && macs.contains(d.getString("mac")) && bindOf(r.account, d.getString("device_id")) != null) {
                JSONObject resource = new JSONObject();
                for (String k : new String[]{"act_type", "weight_unit", "utc_offset", "user_list"}) {
                    resource.put(k, r.body.get(k));
                }
                d.put("_resource", resource);
                d.put("_ext_data", resource.toJSONString());
            }
        }
        return null;
    }

    /** The newest firmware registered for the model (see debug "firmware"), if newer than the device's. */
    Object otaUpdate(Req r) {
        JSONObject fw = table("firmware").getJSONObject(r.body.getString("model"));
        if (fw == null || compareVersions(fw.getString("firmware_ver"), r.body.getString("firmware_ver")) <= 0) {
            return null;
        }
        JSONObject data = view(fw);
        data.put("ota_path", r.base + "/files/" + fw.getString("_file"));
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    // ---- records ----

    JSONObject records(String kind) {
        JSONObject t = table("records").getJSONObject(kind);
        if (t == null) {
            t = new JSONObject();
            table("records").put(kind, t);
        }
        return t;
    }

    JSONObject tombstones(String kind) {
        JSONObject t = table("deleted").getJSONObject(kind);
        if (t == null) {
            t = new JSONObject();
            table("deleted").put(kind, t);
        }
        return t;
    }

    void removeRecord(String kind, JSONObject rec) {
        records(kind).remove(rec.getString("data_id"));
        JSONObject gone = new JSONObject();
        gone.put("data_id", rec.getString("data_id"));
        gone.put("account_id", rec.getString("account_id"));
        gone.put("_t", now());
        tombstones(kind).put(rec.getString("data_id"), gone);
    }

    JSONArray datas(Req r) {
        JSONArray datas = r.body.getJSONArray("datas");
        return datas == null ? new JSONArray() : datas;
    }

    /** A request holding only the given record. */
    static Req one(Req r, JSONObject rec) {
        Req single = new Req();
        single.account = r.account;
        single.body = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(rec);
        single.body.put("datas", list);
        return single;
    }

    /** Stores each record under its data_id (one is given when the client sent none). */
    Object recordSave(Req r, String kind) {
        String flag = r.account.getString("account_id") + "-" + next("flag", 1);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < datas(r).size(); i++) {
            JSONObject rec = new JSONObject(datas(r).getJSONObject(i));
            for (String k : LOCAL_KEYS) {
                rec.remove(k);
            }
            if (empty(rec.getString("data_id"))) {
                rec.put("data_id", randomHex(16));
            }
            JSONObject old = records(kind).getJSONObject(rec.getString("data_id"));
            if (old != null && !r.account.getString("account_id").equals(old.getString("account_id"))) {
                rec.put("data_id", randomHex(16));
            }
            rec.put("account_id", r.account.getLongValue("account_id"));
            rec.put("data_flag", flag);
            rec.put("_t", now());
            records(kind).put(rec.getString("data_id"), rec);
            tombstones(kind).remove(rec.getString("data_id"));
            ids.add(rec.getString("data_id"));
        }
        JSONObject data = new JSONObject();
        data.put("data_id", ids);
        data.put("data_flag", flag);
        return data;
    }

    Object recordUpdate(Req r, String kind) throws Fail {
        for (int i = 0; i < datas(r).size(); i++) {
            JSONObject in = datas(r).getJSONObject(i);
            JSONObject rec = records(kind).getJSONObject(in.getString("data_id"));
            if (rec == null && !empty(in.getString("data_id"))) {
                recordSave(one(r, in), kind);
                continue;
            }
            if (rec == null || !r.account.getString("account_id").equals(rec.getString("account_id"))) {
                throw new Fail(NOT_FOUND, "no such record: " + in.getString("data_id"));
            }
            for (Map.Entry<String, Object> e : in.entrySet()) {
                if (!e.getKey().startsWith("_") && !"account_id".equals(e.getKey()) && !"data_flag".equals(e.getKey())) {
                    rec.put(e.getKey(), e.getValue());
                }
            }
            for (String k : LOCAL_KEYS) {
                rec.remove(k);
            }
            rec.put("_t", now());
        }
        return null;
    }

    Object recordDelete(Req r, String kind) {
        for (int i = 0; i < datas(r).size(); i++) {
            Object item = datas(r).get(i);
            String id = item instanceof JSONObject ? ((JSONObject) item).getString("data_id") : String.valueOf(item);
            JSONObject rec = records(kind).getJSONObject(id);
            if (rec != null && r.account.getString("account_id").equals(rec.getString("account_id"))) {
                removeRecord(kind, rec);
            }
        }
        return null;
    }

    /** The account's devices, binds and records changed since a time, with what was deleted since. */
    JSONObject changes(JSONObject acc, long since, long until) {
        String id = acc.getString("account_id");
        JSONObject data = new JSONObject();
        JSONArray binds = new JSONArray();
        JSONArray devices = new JSONArray();
        for (JSONObject bind : values(table("binds"))) {
            if (id.equals(bind.getString("account_id"))) {
                binds.add(view(bind));
                JSONObject device = device(bind.getString("device_id"));
                if (device != null) {
                    devices.add(deviceView(device, acc));
                }
            }
        }
        data.put("bind_device", binds);
        data.put("devices", devices);
        for (String[] kind : KINDS) {
            JSONArray list = new JSONArray();
            for (JSONObject rec : values(records(kind[0]))) {
                long t = rec.getLongValue("_t");
                if (id.equals(rec.getString("account_id")) && t >= since && t <= until) {
                    list.add(view(rec));
                }
            }
            data.put(kind[2], list);
            JSONArray gone = new JSONArray();
            for (JSONObject rec : values(tombstones(kind[0]))) {
                long t = rec.getLongValue("_t");
                if (id.equals(rec.getString("account_id")) && t >= since && t <= until) {
                    JSONObject g = new JSONObject();
                    g.put("data_id", rec.getString("data_id"));
                    gone.add(g);
                }
            }
            data.put(kind[0] + "_delete_list", gone);
        }
        return data;
    }

    Object syncData(Req r) {
        long end = r.body.getLongValue("end_time");
        return changes(r.account, r.body.getLongValue("start_time"), Math.max(end, now()));
    }

    Object syncIncrements(Req r) {
        long t = now();
        JSONObject data = changes(r.account, r.body.getLongValue("sync_time"), t);
        data.put("sync_time", t);
        return data;
    }

    // ---- content: config, badges, food categories, translation and sound packages ----

    JSONObject catalog() {
        return table("catalog");
    }

    Object catalog(String key, String answerKey) {
        JSONObject data = new JSONObject();
        Object value = catalog().get(key);
        data.put(answerKey, value != null ? value : "badges".equals(key) ? new JSONObject() : new JSONArray());
        return data;
    }

    Object config(Req r) {
        JSONObject data = new JSONObject();
        JSONObject config = catalog().getJSONObject("config");
        if (config != null) {
            data.putAll(config);
        }
        JSONObject lang = catalog().getJSONObject("lang");
        if (lang != null) {
            JSONObject v = view(lang);
            v.put("url", r.base + "/files/" + lang.getString("_file"));
            data.put("lang", v);
        }
        JSONObject audio = catalog().getJSONObject("audio");
        if (audio != null) {
            JSONObject v = view(audio);
            v.put("url", r.base + "/files/" + audio.getString("_file"));
            data.put("audio", v);
        }
        return data;
    }

    /** Rebuilds the translation package: one "<language>.lang" file of key=value lines per language. */
    void buildTranslations(Req r) {
        JSONObject all = catalog().getJSONObject("translations");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> language : all.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(language.getKey() + ".lang"));
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> e : ((JSONObject) language.getValue()).entrySet()) {
                    sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                }
                zip.write(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject lang = catalog().getJSONObject("lang");
        int ver = lang == null ? 1 : lang.getIntValue("lang_ver") + 1;
        lang = new JSONObject();
        lang.put("lang_ver", ver);
        lang.put("languages", new JSONArray(new ArrayList<>(all.keySet())));
        lang.put("_file", "translation-" + ver + ".zip");
        storeFile(r, lang.getString("_file"), "application/zip", bytes.toByteArray());
        catalog().put("lang", lang);
    }

    // ---- feedback ----

    /** The signed-in account's feedback, and what this client sent while signed out. */
    boolean ownsFeedback(Req r, JSONObject fb) {
        if (r.account != null && r.account.getString("account_id").equals(fb.getString("account_id"))) {
            return true;
        }
        String client = !empty(r.body.getString("client_id")) ? r.body.getString("client_id") : r.clientId;
        return !empty(client) && client.equals(fb.getString("client_id")) && fb.getLongValue("account_id") == 0;
    }

    JSONObject ownFeedback(Req r, String no) throws Fail {
        JSONObject fb = table("feedback").getJSONObject(no);
        if (fb == null || fb.getIntValue("is_deleted") == 1 || !ownsFeedback(r, fb)) {
            throw new Fail(NOT_FOUND, "no such feedback");
        }
        return fb;
    }

    Object feedbackCreate(Req r) {
        JSONObject fb = new JSONObject();
        for (String k : new String[]{"contact", "content", "log_url", "nickname", "picture_url", "belong_type", "type", "feedback_time"}) {
            fb.put(k, r.body.get(k));
        }
        String no = "FB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", next("feedback", 1));
        fb.put("feedback_no", no);
        fb.put("account_id", r.account == null ? 0L : r.account.getLongValue("account_id"));
        fb.put("client_id", r.clientId);
        fb.put("is_upload", 1);
        fb.put("is_deleted", 0);
        fb.put("is_replied", 0);
        fb.put("is_checked", 0);
        fb.put("reply_list", "[]");
        table("feedback").put(no, fb);
        JSONObject data = new JSONObject();
        data.put("feedback_no", no);
        return data;
    }

    Object feedbackList(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject fb : values(table("feedback"))) {
            if (fb.getIntValue("is_deleted") == 0 && ownsFeedback(r, fb)) {
                list.add(view(fb));
            }
        }
        JSONObject data = new JSONObject();
        data.put("feedback_list", list);
        return data;
    }

    Object feedbackDelete(Req r) throws Fail {
        JSONArray datas = datas(r);
        for (int i = 0; i < datas.size(); i++) {
            ownFeedback(r, datas.getString(i)).put("is_deleted", 1);
        }
        return null;
    }

    Object feedbackUpdate(Req r) throws Fail {
        JSONObject fb = ownFeedback(r, r.body.getString("feedback_no"));
        for (String k : new String[]{"contact", "nickname", "content", "is_checked"}) {
            if (r.body.get(k) != null) {
                fb.put(k, r.body.get(k));
            }
        }
        return null;
    }

    /** A reply in the feedback's thread, from the user (here) or from support (debug "feedback_reply"). */
    Object feedbackReply(Req r) throws Fail {
        addReply(ownFeedback(r, r.body.getString("feedback_no")), r.body.getString("content"), false);
        return null;
    }

    void addReply(JSONObject fb, String content, boolean support) {
        JSONArray replies = JSONArray.parseArray(fb.getString("reply_list"));
        JSONObject reply = new JSONObject();
        String no = "RP" + String.format("%06d", next("reply", 1));
        reply.put("reply_no", no);
        reply.put("content", content);
        reply.put("reply_time", now());
        reply.put("is_support", support ? 1 : 0);
        replies.add(reply);
        fb.put("reply_list", replies.toJSONString());
        if (support) {
            fb.put("reply_no", no);
            fb.put("reply_time", now());
            fb.put("is_replied", 1);
            fb.put("is_checked", 0);
        }
    }

    // ---- for runs and tests (the app never calls these) ----

    Object debug(String action, Req r) throws Fail {
        switch (action) {
            case "last_code": {
                String code = lastCode(r.body.getString("account"));
                if (code == null) {
                    throw new Fail(NOT_FOUND, "no code sent to that address");
                }
                JSONObject data = new JSONObject();
                data.put("account", r.body.getString("account"));
                data.put("code", code);
                return data;
            }
            case "device": {
                // a device the maker registered (wifi scales are looked up by sn)
                return view(newDevice(r.body));
            }
            case "firmware": {
                // multipart: the firmware file, with model, firmware_ver, hardware_ver, name fields
                if (r.file == null || empty(r.body.getString("model"))) {
                    throw new Fail(BAD_REQUEST, "model and file needed");
                }
                JSONObject fw = new JSONObject();
                for (String k : new String[]{"name", "model", "firmware_ver", "hardware_ver"}) {
                    fw.put(k, r.body.getString(k));
                }
                String name = randomHex(8) + ".zip";
                storeFile(r, name, "application/zip", r.file);
                fw.put("_file", name);
                fw.put("file_size", (long) r.file.length);
                fw.put("file_md5", md5Hex(r.file));
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(r.file);
                fw.put("file_crc", (int) crc.getValue());
                table("firmware").put(fw.getString("model"), fw);
                return view(fw);
            }
            case "feedback_reply": {
                JSONObject fb = table("feedback").getJSONObject(r.body.getString("feedback_no"));
                if (fb == null) {
                    throw new Fail(NOT_FOUND, "no such feedback");
                }
                addReply(fb, r.body.getString("content"), true);
                return view(fb);
            }
            case "catalog": {
                // content the app reads: "config" (the config maps), "badges", "food_category"
                for (String k : new String[]{"config", "badges", "food_category"}) {
                    if (r.body.get(k) != null) {
                        catalog().put(k, r.body.get(k));
                    }
                }
                return null;
            }
            case "translation": {
                // {language, entries: {key: value}} added to the translation package
                JSONObject all = catalog().getJSONObject("translations");
                if (all == null) {
                    all = new JSONObject();
                    catalog().put("translations", all);
                }
                JSONObject entries = all.getJSONObject(r.body.getString("language"));
                if (entries == null) {
                    entries = new JSONObject();
                    all.put(r.body.getString("language"), entries);
                }
                entries.putAll(r.body.getJSONObject("entries"));
                buildTranslations(r);
                return view(catalog().getJSONObject("lang"));
            }
            case "sound": {
                // multipart: the zip of voice files
                if (r.file == null) {
                    throw new Fail(BAD_REQUEST, "file needed");
                }
                JSONObject old = catalog().getJSONObject("audio");
                JSONObject audio = new JSONObject();
                audio.put("sound_ver", old == null ? 1 : old.getIntValue("sound_ver") + 1);
                audio.put("_file", "sound-" + audio.getIntValue("sound_ver") + ".zip");
                storeFile(r, audio.getString("_file"), "application/zip", r.file);
                catalog().put("audio", audio);
                return view(audio);
            }
            default:
                throw new Fail(NOT_FOUND, "no such debug action: " + action);
        }
    }
}
