// Part of the stand-in for the organisation's REST server (see StubServer): the Q&A routes of
// WebRestApi. Students' questions ("questions") belong to a class; the teacher of the class sees
// them in the related list, the teacher a question is put to answers it. A question's conversation
// is its stored messages plus the IM messages tagged with it that went through the IM cloud.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubnim.ImCloud;
import stubserver.StubServer.Fail;

import static stubserver.State.newestFirst;
import static stubserver.State.string;

final class QaRoutes {

    /** IM remote-extension type of Q&A messages (the app's NimUtils.ANSWER_QESTION_TYPE). */
    private static final int QUESTION_TYPE = 0;

    private QaRoutes() {
    }

    static void install(StubServer s) {
        State st = s.state();
        long now = System.currentTimeMillis();
        for (JsonObject q : st.all("questions")) {
            if (q.has("secondsAgo")) {
                q.addProperty("createDate", now - q.remove("secondsAgo").getAsLong() * 1000);
            }
            int i = 0;
            for (JsonElement m : q.getAsJsonArray("messages")) {
                m.getAsJsonObject().addProperty("msgidclient", "q" + string(q, "id") + "-m" + i);
                m.getAsJsonObject().addProperty("msgtimestamp", String.valueOf(q.get("createDate").getAsLong() + i++ * 1000));
            }
        }

        // Courses and grades of the caller's classes; with more than one, "全部" (id/value -1) first.
        s.post("/mobile/teacher/getCourseAndGradeByUserId", req -> {
            Map<String, JsonObject> courses = new LinkedHashMap<>();
            Map<String, JsonObject> grades = new LinkedHashMap<>();
            for (JsonObject c : st.where("classes", "teacher", string(req.teacher(), "id"))) {
                courses.put(string(c, "course"), choice("name", string(st.find("courses", "id", string(c, "course")), "name"),
                        "id", string(c, "course")));
                grades.put(string(c, "grade"), choice("label", string(st.find("grades", "value", string(c, "grade")), "label"),
                        "value", string(c, "grade")));
            }
            JsonObject data = new JsonObject();
            data.add("scourseName", withAll(courses.values(), choice("name", "全部", "id", "-1")));
            data.add("gredesName", withAll(grades.values(), choice("label", "全部", "value", "-1")));
            return data;
        });

        // Questions of the caller's classes, by course and grade ("-1": any) and idate (0 today,
        // 1 this week, 2 this month), newest first.
        s.post("/mobile/answerquestion/teacher/getTeacherListAQ", req -> {
            String teacher = string(req.teacher(), "id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : filter(st, st.all("questions"), req.param("courseId"), req.param("idate"))) {
                JsonObject c = st.find("classes", "id", string(q, "classId"));
                String grade = req.param("gradeid");
                if (teacher.equals(string(c, "teacher")) && ("-1".equals(grade) || string(c, "grade").equals(grade))) {
                    found.add(q);
                }
            }
            return answerInfos(st, found, teacher);
        });

        // Questions put to the caller with this statusid (1 not answered, 3 answered).
        s.post("/mobile/answerquestion/teacher/getTeacherMyListAQ", req -> {
            String teacher = string(req.teacher(), "id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : filter(st, st.where("questions", "teacher", teacher), req.param("courseId"), req.param("idate"))) {
                if (string(q, "statusid").equals(req.param("statusid"))) {
                    found.add(q);
                }
            }
            return answerInfos(st, found, teacher);
        });

        // Questions the teacher userId favourited.
        s.post("/mobile/answerquestion/getMyAQFavorite", req -> {
            String teacher = string(req.teacher(), "id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : filter(st, st.all("questions"), req.param("courseId"), req.param("idate"))) {
                if (q.getAsJsonArray("favorites").contains(new JsonPrimitive(req.param("userId")))) {
                    found.add(q);
                }
            }
            return answerInfos(st, found, teacher);
        });

        s.post("/mobile/answerquestion/setAQFavoriteState", req -> {
            String teacher = string(req.teacher(), "id");
            JsonArray favorites = question(st, req.param("aqId")).getAsJsonArray("favorites");
            favorites.remove(new JsonPrimitive(teacher));
            if (Boolean.parseBoolean(req.param("collectState"))) {
                favorites.add(teacher);
            }
            return null;
        });

        // Only the teacher the question is put to sets its status.
        s.post("/mobile/answerquestion/setAQStatus", req -> {
            JsonObject q = question(st, req.param("aqId"));
            if (!string(req.teacher(), "id").equals(string(q, "teacher"))) {
                throw new Fail(1, "这不是您的答疑");
            }
            q.addProperty("statusid", Integer.parseInt(req.param("status")));
            return null;
        });

        // The question's conversation, oldest first, as bare NeteaseIM records.
        s.post("/mobile/answerquestion/getListMsgByaqid", req -> {
            String id = req.param("aqId");
            JsonObject q = st.find("questions", "id", id);
            List<JsonObject> messages = new ArrayList<>();
            if (q != null) {
                for (JsonElement m : q.getAsJsonArray("messages")) {
                    messages.add(m.getAsJsonObject());
                }
            }
            for (ImCloud.Copy copy : ImCloud.copies()) {
                Map<String, Object> ext = copy.message.getRemoteExtension();
                if (ext != null && id.equals(String.valueOf(ext.get("sessionId")))
                        && ext.get("type") instanceof Number && ((Number) ext.get("type")).intValue() == QUESTION_TYPE) {
                    messages.add(record(copy));
                }
            }
            return StubServer.raw(HomeworkRoutes.inTimeOrder(messages));
        });
    }

    private static JsonObject question(State st, String id) {
        JsonObject q = st.find("questions", "id", id);
        if (q == null) {
            throw new Fail(1, "答疑不存在");
        }
        return q;
    }

    /** Questions of course courseId (by their class; "-1" any) asked in the idate period. */
    private static List<JsonObject> filter(State st, List<JsonObject> questions, String courseId, String idate) {
        LocalDate today = LocalDate.now();
        LocalDate from = "0".equals(idate) ? today
                : "1".equals(idate) ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                : today.withDayOfMonth(1);
        long since = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : questions) {
            JsonObject c = st.find("classes", "id", string(q, "classId"));
            if (q.get("createDate").getAsLong() >= since && ("-1".equals(courseId) || string(c, "course").equals(courseId))) {
                found.add(q);
            }
        }
        return newestFirst(found, "createDate");
    }

    /** AnswerInfo of each question, seen by teacher (collect: favourited by them). */
    private static JsonArray answerInfos(State st, List<JsonObject> questions, String teacher) {
        JsonArray infos = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject student = st.find("students", "id", string(q, "student"));
            JsonObject answerer = st.find("teachers", "id", string(q, "teacher"));
            JsonObject account = st.account(answerer);
            JsonArray favorites = q.getAsJsonArray("favorites");
            JsonObject info = new JsonObject();
            for (String field : new String[] {"id", "questioning", "createDate", "firsttextmsg", "firstpicmsg", "statusid"}) {
                info.add(field, q.get(field));
            }
            info.addProperty("teachername", string(account, "userName"));
            info.addProperty("teacherPhotoUrl", string(account, "photoUrl"));
            info.addProperty("studentname", string(student, "name"));
            info.addProperty("stuPhotoUrl", string(student, "photoUrl"));
            info.addProperty("studentid", string(student, "imAccount"));
            info.addProperty("studentimid", string(student, "imAccount"));
            info.addProperty("classname", string(st.find("classes", "id", string(q, "classId")), "name"));
            info.addProperty("collect", favorites.contains(new JsonPrimitive(teacher)));
            info.addProperty("favorite", favorites.size());
            infos.add(info);
        }
        return infos;
    }

    /** An IM message as the NeteaseIM record the server keeps of it. */
    private static JsonObject record(ImCloud.Copy copy) {
        IMMessage m = copy.message;
        String type = m.getMsgType() == MsgTypeEnum.image ? "PICTURE" : m.getMsgType() == MsgTypeEnum.audio ? "AUDIO" : "TEXT";
        String attach = m.getAttachment() instanceof FileAttachment ? m.getAttachment().toJson(true) : null;
        return HomeworkRoutes.chatRecord(null, m.getUuid(), copy.from, copy.to, type, m.getContent(), attach, m.getTime(),
                StubServer.GSON.toJson(m.getRemoteExtension()));
    }

    private static JsonObject choice(String nameField, String name, String idField, String id) {
        JsonObject o = new JsonObject();
        o.addProperty(nameField, name);
        o.addProperty(idField, id);
        return o;
    }

    private static JsonArray withAll(Iterable<JsonObject> items, JsonObject all) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) {
            list.add(o);
        }
        if (list.size() < 2) {
            return list;
        }
        JsonArray withAll = new JsonArray();
        withAll.add(all);
        withAll.addAll(list);
        return withAll;
    }
}
