// Part of the stand-in for the organisation's REST server (see StubServer): correcting a
// student's homework (WebRestApi getWordsNameBySessionId, boundWrongQuestionsBySessionIdAndWordName,
// getDictByType, homeworkCorrectupload, homeworkCorrectComplete). A homework's words are in
// "homeworkWords", bound wrong words in "wrongQuestions", each corrected page in "corrections";
// completing sets the submission's status and adds the teacher's pages and remarks to its messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;

import static stubserver.State.string;

final class CorrectRoutes {

    private CorrectRoutes() {
    }

    static void install(StubServer s) {
        State st = s.state();

        // The word names of the submission's homework, for error reasons.
        s.post("/homework/getWordsNameBySessionId", req -> wordNames(st, submission(st, req)));

        // Records the word as the student's wrong word; false when it is not a word of the homework.
        s.post("/homework/boundWrongQuestionsBySessionIdAndWordName", req -> {
            JsonObject submission = submission(st, req);
            String student = string(student(st, submission, req.param("studentUserId")), "id");
            String wordName = req.param("wordName");
            if (!wordNames(st, submission).contains(wordName)) {
                return false;
            }
            for (JsonObject bound : st.where("wrongQuestions", "sessionId", string(submission, "sessionId"))) {
                if (string(bound, "wordName").equals(wordName)) {
                    return true;
                }
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("sessionId", string(submission, "sessionId"));
            bound.addProperty("student", student);
            bound.addProperty("wordName", wordName);
            st.add("wrongQuestions", bound);
            return true;
        });

        // The dictionary entries of a type, in their order.
        s.post("/mobile/getDictByType", req -> {
            List<JsonObject> entries = st.where("dicts", "type", req.param("type"));
            entries.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
            JsonArray answer = new JsonArray();
            for (JsonObject entry : entries) {
                JsonObject copy = entry.deepCopy();
                copy.remove("type");
                answer.add(copy);
            }
            return answer;
        });

        // One corrected page: its drawing (stored and served) and its errors, replacing an earlier
        // upload of the same page.
        s.post("/homework/homeworkCorrectupload", req -> {
            JsonObject submission = submission(st, req);
            student(st, submission, req.param("studentAccId"));
            String imMsgId = req.param("imMsgId");
            if (message(submission, imMsgId) == null) {
                throw new Fail(1, "作业图片不存在");
            }
            List<Req.Part> drawings = req.files("pngimg");
            if (drawings.isEmpty()) {
                throw new Fail(1, "缺少批改图片");
            }
            for (JsonObject old : st.where("corrections", "sessionId", string(submission, "sessionId"))) {
                if (imMsgId.equals(string(old, "imMsgId"))) {
                    old.addProperty("replaced", true);
                }
            }
            JsonObject correction = new JsonObject();
            correction.addProperty("sessionId", string(submission, "sessionId"));
            correction.addProperty("imMsgId", imMsgId);
            correction.addProperty("filename", req.param("filename"));
            correction.addProperty("url", st.store(drawings.get(0).filename, drawings.get(0).bytes));
            String errors = req.param("errors");
            correction.add("errors", errors == null ? new JsonArray() : JsonParser.parseString(errors));
            st.add("corrections", correction);
            return true;
        });

        // Ends the correcting: type "1" sends the homework back (status 4), "0" completes it
        // (status 2). The teacher's corrected pages, the errors and the remarks become messages
        // of the submission, sent by the teacher.
        s.post("/homework/homeworkCorrectComplete", req -> {
            JsonObject submission = submission(st, req);
            JsonObject student = student(st, submission, req.param("studentAccId"));
            String type = req.param("type");
            if (!"0".equals(type) && !"1".equals(type)) {
                throw new Fail(1, "批改类型错误");
            }
            String fontlevel = label(st, "font_level", req.param("fontlevel"));
            String hwlevel = label(st, "hw_level", req.param("hwlevel"));
            String sessionId = string(submission, "sessionId");
            JsonObject account = st.account(req.teacher());
            List<String> errors = new ArrayList<>();
            List<JsonObject> corrections = st.where("corrections", "sessionId", sessionId);
            // In the order of the student's pictures, not of the uploads' arrival.
            List<JsonElement> pages = submission.getAsJsonArray("messages").asList();
            corrections.sort(Comparator.comparingInt(c -> pages.indexOf(message(submission, string(c, "imMsgId")))));
            for (JsonObject correction : corrections) {
                if (correction.has("replaced")) {
                    continue;
                }
                JsonObject image = new JsonObject();
                image.addProperty("url", string(correction, "url"));
                image.addProperty("name", string(correction, "filename"));
                addMessage(submission, string(account, "imAccount"), string(student, "imAccount"), "PICTURE", null,
                        image.toString());
                for (JsonElement reasons : correction.getAsJsonArray("errors")) {
                    List<String> texts = new ArrayList<>();
                    for (JsonElement reason : reasons.getAsJsonArray()) {
                        texts.add(reason.getAsString());
                    }
                    errors.add((errors.size() + 1) + "." + String.join("、", texts));
                }
            }
            for (String error : errors) {
                addMessage(submission, string(account, "imAccount"), string(student, "imAccount"), "TEXT",
                        "错题原因：" + error, null);
            }
            String comments = req.param("comments");
            addMessage(submission, string(account, "imAccount"), string(student, "imAccount"), "TEXT",
                    "书写评分：" + fontlevel + "\\n作业点评：" + hwlevel
                            + (comments == null || comments.isEmpty() ? "" : "\\n老师批语：" + comments), null);
            submission.addProperty("status", "1".equals(type) ? 4 : 2);
            return true;
        });
    }

    /** The submission of the sessionId parameter, of a homework the calling teacher published. */
    static JsonObject submission(State st, Req req) {
        JsonObject teacher = req.teacher();
        JsonObject submission = st.find("submissions", "sessionId", req.param("sessionId"));
        JsonObject homework = submission == null ? null : st.find("homeworks", "id", string(submission, "homework"));
        if (homework == null || !string(teacher, "id").equals(string(homework, "teacher"))) {
            throw new Fail(1, "作业不存在");
        }
        return submission;
    }

    /** The word names of the submission's homework. */
    private static List<String> wordNames(State st, JsonObject submission) {
        List<String> names = new ArrayList<>();
        for (JsonObject word : st.where("homeworkWords", "homework", string(submission, "homework"))) {
            names.add(string(word, "wordName"));
        }
        return names;
    }

    /** The submission's student, who must have the IM account imAccount. */
    private static JsonObject student(State st, JsonObject submission, String imAccount) {
        JsonObject student = st.find("students", "id", string(submission, "student"));
        if (imAccount == null || !imAccount.equals(string(student, "imAccount"))) {
            throw new Fail(1, "学生不存在");
        }
        return student;
    }

    /** A dictionary label of the type; fails for any other text. */
    private static String label(State st, String type, String label) {
        for (JsonObject entry : st.where("dicts", "type", type)) {
            if (string(entry, "label").equals(label)) {
                return label;
            }
        }
        throw new Fail(1, "评分不存在");
    }

    private static JsonObject message(JsonObject submission, String id) {
        for (JsonElement m : submission.getAsJsonArray("messages")) {
            if (id != null && id.equals(string(m.getAsJsonObject(), "id"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addMessage(JsonObject submission, String from, String to, String msgtype, String body,
                                   String attach) {
        JsonArray messages = submission.getAsJsonArray("messages");
        long id = 0;
        for (JsonElement m : messages) {
            id = Math.max(id, Long.parseLong(string(m.getAsJsonObject(), "id")));
        }
        String sessionId = string(submission, "sessionId");
        JsonObject ext = new JsonObject();
        ext.addProperty("sessionId", sessionId);
        messages.add(HomeworkRoutes.chatRecord(String.valueOf(id + 1), sessionId + "-m" + (id + 1), from, to, msgtype,
                body, attach, System.currentTimeMillis(), ext.toString()));
    }
}
