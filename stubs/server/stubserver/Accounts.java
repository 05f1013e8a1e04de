// Part of the stand-in for the organisation's REST server (see StubServer): sign-in routes of
// WebRestApi (login, resetTicket, getVersion, personRegister, modifyPassword) and the SMS gateway
// SMSApi.getVerifyCode posts to (sub-URLs "sms/sendcode" and "sms/verifycode").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import stubnim.ImCloud;
import stubserver.StubServer.Fail;

import static stubserver.State.string;

final class Accounts {

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void install(StubServer s) {
        State st = s.state();

        // Checks phone and password; one ClientUserInfo per organisation of the teacher, each
        // with a fresh token valid at that organisation's url.
        s.post("/mobile/teacher/user/loginNew", req -> {
            JsonObject body = req.json();
            JsonObject account = st.find("accounts", "phone", string(body, "phone"));
            if (account == null) {
                throw new Fail(1, "账号不存在");
            }
            if (!string(account, "password").equals(string(body, "password"))) {
                throw new Fail(1, "密码错误");
            }
            JsonArray list = new JsonArray();
            for (JsonObject teacher : st.where("teachers", "account", string(account, "id"))) {
                JsonObject session = new JsonObject();
                session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                session.addProperty("teacher", string(teacher, "id"));
                session.addProperty("organisation", string(teacher, "organisation"));
                st.sessions.put(string(session, "token"), session);
                list.add(userInfo(s, teacher, string(session, "token")));
            }
            return list;
        });

        // New IM token for the caller's IM account; the old one stops working.
        s.post("/mobile/resetTicket", req -> {
            JsonObject teacher = req.teacher();
            JsonObject account = st.account(teacher);
            account.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
            ImCloud.register(string(account, "imAccount"), string(account, "imToken"));
            return userInfo(s, teacher, req.token());
        });

        // The enabled version with the highest versionCode; versionUrl as a full URL.
        s.post("/mobile/teacher/version", req -> {
            JsonObject latest = null;
            for (JsonObject v : st.all("versions")) {
                boolean enabled = !v.has("enable") || v.get("enable").getAsBoolean();
                if (enabled && (latest == null
                        || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new Fail(1, "没有版本信息");
            }
            JsonObject answer = latest.deepCopy();
            String url = string(latest, "versionUrl");
            if (url != null && url.startsWith("/")) {
                answer.addProperty("versionUrl", req.baseUrl + url.substring(1));
            }
            return answer;
        });

        // A new teacher account, member of the organisation the call came through.
        s.post("/mobile/teacher/user/register", req -> {
            JsonObject body = req.json();
            String phone = string(body, "phone");
            String password = string(body, "password");
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
                throw new Fail(1, "手机号和密码不能为空");
            }
            if (st.find("accounts", "phone", phone) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            JsonObject account = new JsonObject();
            account.addProperty("phone", phone);
            account.addProperty("password", password);
            String name = string(body, "userName");
            account.addProperty("userName", name == null || name.isEmpty() ? phone : name);
            account.addProperty("sex", body.has("sex") && body.get("sex").getAsInt() == 2 ? 2 : 1);
            account.addProperty("slogan", "");
            account.addProperty("createTime", System.currentTimeMillis());
            st.add("accounts", account);
            account.addProperty("imAccount", "teacher" + string(account, "id"));
            account.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
            ImCloud.register(string(account, "imAccount"), string(account, "imToken"));
            JsonObject teacher = new JsonObject();
            teacher.addProperty("account", string(account, "id"));
            teacher.addProperty("organisation", req.organisation);
            st.add("teachers", teacher);
            return true;
        });

        // type 1: the logged-in teacher changes it, knowing the old password. Otherwise (forgotten
        // password): by phone, after that phone's SMS code was verified.
        s.post("/mobile/teacher/user/password", req -> {
            JsonObject body = req.json();
            String newPassword = string(body, "newsPassword");
            if (newPassword == null || newPassword.isEmpty()) {
                throw new Fail(1, "新密码不能为空");
            }
            if (body.has("type") && body.get("type").getAsInt() == 1) {
                JsonObject teacher = req.teacher();
                JsonObject account = st.account(teacher);
                if (!string(account, "password").equals(string(body, "oldPassword"))) {
                    throw new Fail(1, "原密码错误");
                }
                account.addProperty("password", newPassword);
                return userInfo(s, teacher, req.token());
            }
            String phone = string(body, "phone");
            JsonObject account = st.find("accounts", "phone", phone);
            if (account == null) {
                throw new Fail(1, "账号不存在");
            }
            if (!st.smsVerified.remove(phone)) {
                throw new Fail(1, "请先验证手机号");
            }
            account.addProperty("password", newPassword);
            return null;
        });

        // SMS gateway (SMSApi, Call<String>): form field "mobile". The body is the bare result code
        // (200 sent, 414 not a phone number), which Gson and scalars converters both read as a String.
        s.post("/sms/sendcode", req -> {
            String phone = req.param("mobile");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubServer.raw(414);
            }
            st.smsCodes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
            st.smsVerified.remove(phone);
            return StubServer.raw(200);
        });
        // Form fields "mobile" and "code": 200 when the code matches, which lets modifyPassword reset
        // that phone's password; else 413.
        s.post("/sms/verifycode", req -> {
            String phone = req.param("mobile");
            String code = st.smsCodes.get(phone);
            if (code == null || !code.equals(req.param("code"))) {
                return StubServer.raw(413);
            }
            st.smsCodes.remove(phone);
            st.smsVerified.add(phone);
            return StubServer.raw(200);
        });
    }

    /** ClientUserInfo of one organisation membership of a teacher. */
    static JsonObject userInfo(StubServer s, JsonObject teacher, String token) {
        State st = s.state();
        JsonObject account = st.account(teacher);
        JsonObject org = st.find("organisations", "id", string(teacher, "organisation"));
        JsonObject u = new JsonObject();
        u.addProperty("id", string(teacher, "id"));
        for (String field : new String[] {"phone", "userName", "slogan", "photoUrl", "createTime"}) {
            u.add(field, account.get(field));
        }
        u.addProperty("sex", account.has("sex") ? account.get("sex").getAsInt() : 1);
        u.addProperty("imUserName", string(account, "imAccount"));
        u.addProperty("imUserPassword", string(account, "imToken"));
        u.addProperty("url", s.organisationUrl(string(org, "id")));
        u.addProperty("companyName", string(org, "companyName"));
        u.addProperty("companyPhotoUrl", string(org, "companyPhotoUrl"));
        u.addProperty("token", token);
        u.addProperty("enable", 1);
        return u;
    }
}
