// Part of the stand-in for the organisation's REST server (see StubServer): routes of the "Me" tab
// of WebRestApi: the profile (modifyUserInfo, uploadPhotoImage), the messages (notices, class-join
// requests with their unread number, agree/refuse) and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Fail;

import static stubserver.State.newestFirst;
import static stubserver.State.string;

final class SettingRoutes {

    private SettingRoutes() {
    }

    static void install(StubServer s) {
        State st = s.state();

        // Saves the sex and slogan of the posted ClientUserInfo for the caller; the next login
        // returns them.
        s.post("/mobile/teacher/user/modify", req -> {
            JsonObject teacher = req.teacher();
            JsonObject body = req.json();
            JsonObject account = st.account(teacher);
            if (body.has("sex") && !body.get("sex").isJsonNull()) {
                int sex = body.get("sex").getAsInt();
                if (sex != 1 && sex != 2) {
                    throw new Fail(1, "性别错误");
                }
                account.addProperty("sex", sex);
            }
            if (body.has("slogan")) {
                account.add("slogan", body.get("slogan"));
            }
            return Accounts.userInfo(s, teacher, req.token());
        });

        // Stores the uploaded picture (part "file") as the caller's photo, served at photoUrl.
        s.post("/mobile/teacher/user/uploadImage", req -> {
            JsonObject teacher = req.teacher();
            st.account(teacher).addProperty("photoUrl", HomeRoutes.upload(st, req, "file", "请选择图片"));
            return Accounts.userInfo(s, teacher, req.token());
        });

        // Notices of the caller's organisation, newest first.
        s.post("/mobile/notice", req -> {
            req.teacher();
            JsonArray list = new JsonArray();
            for (JsonObject n : newestFirst(st.where("notices", "organisation", req.organisation), "updateDate")) {
                JsonObject info = new JsonObject();
                for (String field : new String[] {"title", "content", "updateDate"}) {
                    info.add(field, n.get(field));
                }
                list.add(info);
            }
            return list;
        });

        // Number of the caller's class-join requests still open (status 0).
        s.post("/mobile/teacher/getUnreadSeClassNoticeByUserTeacherId", req -> {
            int open = 0;
            for (JsonObject n : st.where("classNotices", "teacherId", string(req.teacher(), "id"))) {
                open += n.get("status").getAsInt() == 0 ? 1 : 0;
            }
            return open;
        });

        // The caller's class-join requests, newest first, with class and student details.
        s.post("/mobile/teacher/getClassNoticeById", req -> {
            JsonObject teacher = req.teacher();
            JsonObject account = st.account(teacher);
            JsonArray list = new JsonArray();
            for (JsonObject n : newestFirst(st.where("classNotices", "teacherId", string(teacher, "id")), "createDate")) {
                JsonObject cls = st.find("classes", "id", string(n, "classId"));
                JsonObject student = st.find("students", "id", string(n, "studentId"));
                JsonObject info = new JsonObject();
                for (String field : new String[] {"id", "classId", "studentId", "teacherId", "firstMsg", "status"}) {
                    info.add(field, n.get(field));
                }
                info.addProperty("className", string(cls, "name"));
                info.addProperty("classNumber", string(cls, "classno"));
                info.addProperty("studentName", string(student, "name"));
                info.addProperty("photoUrl", string(student, "photoUrl"));
                info.addProperty("teacherName", string(account, "userName"));
                list.add(info);
            }
            return list;
        });

        // status 1 agrees (the student joins the class), 2 refuses; only an open request.
        s.post("/mobile/ConsentOrRefuseInsertClass", req -> {
            JsonObject teacher = req.teacher();
            JsonObject notice = st.find("classNotices", "id", req.param("classNoticeId"));
            if (notice == null || !string(teacher, "id").equals(string(notice, "teacherId"))) {
                throw new Fail(1, "验证消息不存在");
            }
            if (notice.get("status").getAsInt() != 0) {
                throw new Fail(1, "该申请已处理");
            }
            int status = Integer.parseInt(req.param("status"));
            if (status != 1 && status != 2) {
                throw new Fail(1, "参数错误");
            }
            notice.addProperty("status", status);
            if (status == 1) {
                JsonArray students = st.find("classes", "id", string(notice, "classId")).getAsJsonArray("students");
                if (!students.contains(new JsonPrimitive(string(notice, "studentId")))) {
                    students.add(string(notice, "studentId"));
                }
            }
            return true;
        });

        // Keeps the caller's feedback (text part "feedback") with the app's versionCode.
        s.post("/mobile/teacher/feedback", req -> {
            JsonObject teacher = req.teacher();
            String text = req.param("feedback");
            if (text == null || text.trim().isEmpty()) {
                throw new Fail(1, "反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("teacher", string(teacher, "id"));
            feedback.addProperty("versionCode", req.param("versionCode"));
            feedback.addProperty("feedback", text);
            feedback.addProperty("createTime", System.currentTimeMillis());
            st.add("feedbacks", feedback);
            return true;
        });
    }
}
