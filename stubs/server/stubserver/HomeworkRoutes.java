// Part of the stand-in for the organisation's REST server (see StubServer): the homework tab's
// routes of WebRestApi (findHwPublishByuserId, getHistoryHomeworkOutsideData,
// getHistoryHomeworkClassHourData, getNewHomeworkClassHourData, queryByClassIdAndHomeworkId,
// homeworkReplacement, getHomeworkMsgBySessionId).
// State: "homeworks" {id, teacher, classes, description, files (served paths: pictures, .amr voice),
// hwCategory, status 1 published / 2 stopped, createDate}; "submissions", one homework session of
// one student {sessionId, homework, class, student, status, createDate, messages}. A submission's
// status: 1 submitted, 2 corrected, 4 sent back to redo, 5 redone. Its messages are the session's
// chat records after the publish (HomeWorkIM fields); the publish itself is made from the homework.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;

import static stubserver.State.newestFirst;
import static stubserver.State.string;

final class HomeworkRoutes {

    /** Bytes of an AMR-NB frame (header included) by its frame type; each frame is 20 ms. */
    private static final int[] AMR_FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};

    private HomeworkRoutes() {
    }

    static void install(StubServer s) {
        State st = s.state();

        // The caller's published homework, one row per class it went to, newest first.
        s.post("/homework/findHwPublishByuserId", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject hw : newestFirst(st.where("homeworks", "teacher", string(req.teacher(), "id")), "createDate")) {
                if (!stopped(hw)) {
                    for (JsonElement classId : hw.getAsJsonArray("classes")) {
                        rows.add(row(st, hw, st.find("classes", "id", classId.getAsString())));
                    }
                }
            }
            return rows;
        });

        // The caller's classes (HistoryHomeWorkOutsideInfo).
        s.post("/mobile/teacher/getAllMyClasses", req -> {
            JsonArray classes = new JsonArray();
            for (JsonObject c : st.where("classes", "teacher", string(req.teacher(), "id"))) {
                JsonObject info = new JsonObject();
                info.addProperty("id", string(c, "id"));
                info.addProperty("name", string(c, "name"));
                classes.add(info);
            }
            return classes;
        });

        // Every homework of one of the caller's classes, newest first.
        s.post("/mobile/teacher/getHistoryHomeworkByClassId", req -> classHours(st, req, true));
        // The homework of the class that is not stopped.
        s.post("/homework/findHwPublishByClassId", req -> classHours(st, req, false));

        // The publish as chat records, and one entry per student of the class who submitted.
        s.post("/homework/queryByClassIdAndHomeworkId", req -> {
            JsonObject hw = ownHomework(st, req, req.param("homeworkId"), req.param("classId"));
            JsonObject info = new JsonObject();
            // The app reads status 1 as a stopped homework (HomeworkStudentListActivity).
            info.addProperty("status", stopped(hw) ? 1 : 0);
            info.add("homeWork", publishMessages(st, hw, "", "hw" + string(hw, "id")));
            JsonArray students = new JsonArray();
            for (JsonObject sub : submissions(st, string(hw, "id"), req.param("classId"))) {
                JsonObject student = st.find("students", "id", string(sub, "student"));
                JsonObject item = new JsonObject();
                item.addProperty("sessionId", string(sub, "sessionId"));
                item.addProperty("studentAccId", string(student, "imAccount"));
                item.addProperty("studentName", string(student, "name"));
                item.addProperty("status", sub.get("status").getAsInt());
                item.add("createDate", sub.get("createDate"));
                students.add(item);
            }
            info.add("studentHWlist", students);
            return info;
        });

        // Sends the homework again to the students of the class who have not submitted it.
        s.post("/homework/homeworkReplacement", req -> {
            String classId = req.param("classId");
            JsonObject hw = ownHomework(st, req, req.param("hwId"), classId);
            if (stopped(hw)) {
                throw new Fail(1, "作业已停止");
            }
            List<String> submitted = new ArrayList<>();
            for (JsonObject sub : submissions(st, string(hw, "id"), classId)) {
                submitted.add(string(sub, "student"));
            }
            JsonArray to = new JsonArray();
            for (JsonElement student : st.find("classes", "id", classId).getAsJsonArray("students")) {
                if (!submitted.contains(student.getAsString())) {
                    to.add(student.getAsString());
                }
            }
            JsonObject resend = new JsonObject();
            resend.addProperty("class", classId);
            resend.add("students", to);
            resend.addProperty("date", System.currentTimeMillis());
            if (!hw.has("resent")) {
                hw.add("resent", new JsonArray());
            }
            hw.getAsJsonArray("resent").add(resend);
            return true;
        });

        // One student's homework session: the publish, then the session's records in time order.
        s.get("/homework/getHomeworkMsgBySessionIdNew", req -> {
            JsonObject sub = CorrectRoutes.submission(st, req);
            JsonObject hw = st.find("homeworks", "id", string(sub, "homework"));
            JsonObject student = st.find("students", "id", string(sub, "student"));
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement m : sub.getAsJsonArray("messages")) {
                records.add(m.getAsJsonObject());
            }
            JsonArray list = publishMessages(st, hw, string(student, "imAccount"), string(sub, "sessionId"));
            for (JsonObject m : inTimeOrder(records)) {
                list.add(m);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("statu", sub.get("status").getAsInt());
            detail.add("list", list);
            return detail;
        });
    }

    private static JsonArray classHours(State st, Req req, boolean withStopped) {
        JsonObject c = HomeRoutes.ownClass(st, req, req.param("classId"));
        JsonArray rows = new JsonArray();
        for (JsonObject hw : newestFirst(st.all("homeworks"), "createDate")) {
            if (hw.getAsJsonArray("classes").contains(c.get("id")) && (withStopped || !stopped(hw))) {
                rows.add(row(st, hw, c));
            }
        }
        return rows;
    }

    /** CurrentHomeWorkOutsideInfo / HistoryHomeWorkClassHourInfo of a homework in a class. */
    private static JsonObject row(State st, JsonObject hw, JsonObject c) {
        int count = 0;
        for (JsonObject other : st.all("homeworks")) {
            if (other.getAsJsonArray("classes").contains(c.get("id"))
                    && other.get("createDate").getAsLong() <= hw.get("createDate").getAsLong()) {
                count++;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", string(hw, "id") + "-" + string(c, "id"));
        row.addProperty("homeworkid", string(hw, "id"));
        row.addProperty("toClasses", string(c, "id"));
        row.addProperty("className", string(c, "name"));
        row.addProperty("description", string(hw, "description"));
        row.addProperty("hwCategory", string(hw, "hwCategory"));
        row.addProperty("submitCount", submissions(st, string(hw, "id"), string(c, "id")).size());
        row.addProperty("stuNum", c.getAsJsonArray("students").size());
        row.addProperty("countHomework", count);
        row.add("createDate", hw.get("createDate"));
        return row;
    }

    /** The publish of a homework as the teacher's chat records: text, then each file. */
    private static JsonArray publishMessages(State st, JsonObject hw, String to, String sessionId) {
        JsonObject teacher = st.find("teachers", "id", string(hw, "teacher"));
        String from = string(st.account(teacher), "imAccount");
        long time = hw.get("createDate").getAsLong();
        String id = "hw" + string(hw, "id") + "-p";
        JsonObject ext = new JsonObject();
        ext.addProperty("sessionId", sessionId);
        ext.addProperty("type", 0);
        JsonArray list = new JsonArray();
        String description = string(hw, "description");
        if (description != null && !description.isEmpty()) {
            list.add(chatRecord(id + list.size(), sessionId + "-p" + list.size(), from, to, "TEXT", description, null,
                    time, ext.toString()));
        }
        for (JsonElement f : hw.getAsJsonArray("files")) {
            String path = f.getAsString();
            byte[] bytes = st.file(path);
            JsonObject attach = new JsonObject();
            attach.addProperty("url", path);
            attach.addProperty("size", bytes == null ? 0 : bytes.length);
            attach.addProperty("ext", path.substring(path.lastIndexOf('.') + 1));
            boolean voice = path.endsWith(".amr");
            if (voice) {
                attach.addProperty("dur", amrDuration(bytes));
            } else if (bytes != null && bytes.length > 24 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                attach.addProperty("w", int32(bytes, 16));
                attach.addProperty("h", int32(bytes, 20));
            }
            list.add(chatRecord(id + list.size(), sessionId + "-p" + list.size(), from, to, voice ? "AUDIO" : "PICTURE",
                    null, attach.toString(), time + list.size(), ext.toString()));
        }
        return list;
    }

    /** A chat record (HomeWorkIM / NeteaseIM fields); Q&A records have no id: pass null. */
    static JsonObject chatRecord(String id, String msgidclient, String from, String to, String msgtype, String body,
            String attach, long time, String ext) {
        JsonObject m = new JsonObject();
        if (id != null) {
            m.addProperty("id", id);
        }
        m.addProperty("msgidclient", msgidclient);
        m.addProperty("fromaccount", from);
        m.addProperty("to", to);
        m.addProperty("msgtype", msgtype);
        m.addProperty("body", body);
        m.addProperty("attach", attach);
        m.addProperty("msgtimestamp", String.valueOf(time));
        m.addProperty("ext", ext);
        return m;
    }

    /** Sorts chat records oldest first; returns them. */
    static List<JsonObject> inTimeOrder(List<JsonObject> records) {
        records.sort(Comparator.comparingLong(m -> Long.parseLong(string(m, "msgtimestamp"))));
        return records;
    }

    /** Length in ms of an AMR-NB file: 20 ms per frame after the "#!AMR\n" header. */
    private static long amrDuration(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int frames = 0;
        for (int at = 6; at < bytes.length; frames++) {
            int size = AMR_FRAME_BYTES[(bytes[at] >> 3) & 0x0F];
            at += Math.max(size, 1);
        }
        return frames * 20L;
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    private static JsonObject ownHomework(State st, Req req, String homeworkId, String classId) {
        JsonObject hw = st.find("homeworks", "id", homeworkId);
        if (hw == null || !string(hw, "teacher").equals(string(req.teacher(), "id"))
                || classId == null || !hw.getAsJsonArray("classes").contains(new JsonPrimitive(classId))) {
            throw new Fail(1, "作业不存在");
        }
        return hw;
    }

    private static List<JsonObject> submissions(State st, String homeworkId, String classId) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : st.where("submissions", "homework", homeworkId)) {
            if (classId.equals(string(sub, "class"))) {
                subs.add(sub);
            }
        }
        return subs;
    }

    private static boolean stopped(JsonObject hw) {
        return hw.has("status") && hw.get("status").getAsInt() == 2;
    }
}
