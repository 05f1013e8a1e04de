// Part of the stand-in for the organisation's REST server (see StubServer): routes of the home
// tab of WebRestApi: the teacher's classes and creating one, a class's attendance record (start
// and end of class, signing, evaluations, the paper certificate) and publishing homework.
// State: "classes" {id, name, classno, teacher, course, grade, type 0 class / 1 one-to-one,
// students, courseDate, from, to, classhour, teacherproName, serviceBegan, createDate};
// "classRecords", one lesson of a class {id, classId, classNum, classStartTime, classEndTime,
// signs {studentId: sign type}, evaluations {studentId: {...}}, paperCertificate}: the lesson not
// yet ended is the class's current one; "homeworks" (shape in HomeworkRoutes) with "classRecords",
// the current lessons of the classes it was published to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Fail;

import static stubserver.State.newestFirst;
import static stubserver.State.string;

final class HomeRoutes {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private HomeRoutes() {
    }

    static void install(StubServer s) {
        State st = s.state();

        // type 1: the caller's classes, 2: the caller's one-to-ones (both as SeClass); 0: all of
        // the caller's classes as ClassInfo (class record list). Newest first.
        s.post("/mobile/teacher/getMyClasses", req -> {
            JsonObject teacher = req.teacher();
            String type = req.param("type");
            List<JsonObject> classes = newestFirst(st.where("classes", "teacher", string(teacher, "id")), "createDate");
            JsonObject account = st.account(teacher);
            JsonArray list = new JsonArray();
            for (JsonObject cls : classes) {
                if ("0".equals(type)) {
                    list.add(classInfo(st, cls));
                } else if (String.valueOf(cls.get("type").getAsInt() + 1).equals(type)) {
                    list.add(seClass(st, cls, account));
                }
            }
            return list;
        });

        s.post("/mobile/teacher/getAllGradeAndAllCourse", req -> {
            req.teacher();
            JsonObject data = new JsonObject();
            JsonArray grades = new JsonArray();
            for (JsonObject g : st.all("grades")) {
                grades.add(g);
            }
            JsonArray courses = new JsonArray();
            for (JsonObject c : st.all("courses")) {
                courses.add(c);
            }
            data.add("gredesName", grades);
            data.add("scourseName", courses);
            return data;
        });

        // A new class (type 0) or one-to-one (type 1) of the caller; answers its class code.
        s.post("/mobile/teacher/addClass", req -> {
            JsonObject teacher = req.teacher();
            JsonObject body = req.json();
            int type = Integer.parseInt(req.param("type"));
            JsonObject grade = st.find("grades", "value", string(body, "grade"));
            JsonObject course = st.find("courses", "id", string(body, "course"));
            String from = string(body, "schoolTimeStart");
            String to = string(body, "schoolTimeEnd");
            if (grade == null || course == null) {
                throw new Fail(1, "请选择年级和科目");
            }
            if (from == null || !from.matches("\\d\\d:\\d\\d") || to == null || !to.matches("\\d\\d:\\d\\d")) {
                throw new Fail(1, "请选择上课和下课时间");
            }
            long began = body.has("serviceBegan") ? body.get("serviceBegan").getAsLong() : 0;
            long max = 100000;
            for (JsonObject other : st.all("classes")) {
                max = Math.max(max, Long.parseLong(string(other, "classno")));
            }
            JsonObject cls = new JsonObject();
            cls.addProperty("name", string(grade, "label") + string(course, "name") + (type == 0 ? "班" : "一对一"));
            cls.addProperty("classno", String.valueOf(max + 1));
            cls.addProperty("teacher", string(teacher, "id"));
            cls.addProperty("course", string(course, "id"));
            cls.addProperty("grade", string(grade, "value"));
            cls.addProperty("type", type);
            cls.add("students", new JsonArray());
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(began > 0 ? began : System.currentTimeMillis());
            cls.addProperty("courseDate", "每周" + WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
            cls.addProperty("from", from);
            cls.addProperty("to", to);
            cls.addProperty("classhour", string(body, "classhour"));
            cls.addProperty("teacherproName", string(body, "teachercr"));
            cls.addProperty("serviceBegan", began);
            cls.addProperty("createDate", System.currentTimeMillis());
            st.add("classes", cls);
            return string(cls, "classno");
        });

        // The class's current lesson with its students; a new lesson when the last one ended.
        s.post("/mobile/teacher/getClassRecordAndStudent", req -> {
            JsonObject cls = ownClass(st, req, req.param("classId"));
            JsonObject record = currentRecord(st, cls);
            JsonObject header = new JsonObject();
            header.addProperty("id", string(record, "id"));
            header.add("classStartTime", record.get("classStartTime"));
            header.add("classEndTime", record.get("classEndTime"));
            header.addProperty("className", string(cls, "name"));
            header.addProperty("courseName", string(st.find("courses", "id", string(cls, "course")), "name"));
            header.addProperty("classNum", string(record, "classNum"));
            header.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())
                    + " " + string(cls, "from") + "-" + string(cls, "to"));
            header.addProperty("stuNum", String.valueOf(cls.getAsJsonArray("students").size()));
            int[] counts = new int[9];
            JsonArray students = new JsonArray();
            for (JsonElement id : cls.getAsJsonArray("students")) {
                JsonObject student = studentInfo(st, record, id.getAsString());
                counts[student.get("type").getAsInt()]++;
                students.add(student);
            }
            header.addProperty("attendance", counts[2]);
            header.addProperty("lateNumber", counts[1]);
            header.addProperty("leaveNumber", counts[3]);
            header.addProperty("truantNumber", counts[7]);
            header.addProperty("checked", students.size() - counts[0]);
            JsonObject data = new JsonObject();
            data.add("classRecord", header);
            data.add("seStudent", students);
            List<String> homeworks = homeworksOf(st, record);
            int submitted = 0;
            for (JsonObject sub : st.where("submissions", "class", string(cls, "id"))) {
                submitted += homeworks.contains(string(sub, "homework")) ? 1 : 0;
            }
            data.addProperty("submitCount", submitted);
            data.addProperty("homeWorkStatu", homeworks.isEmpty() ? 0 : 1);
            return data;
        });

        // Whether homework was published to the class's current lesson.
        s.post("/mobile/teacher/getClassHomeworkIsPublish", req -> {
            JsonObject cls = ownClass(st, req, req.param("classId"));
            return !homeworksOf(st, currentRecord(st, cls)).isEmpty();
        });

        // checked 0 starts the lesson (answers its start time), 1 ends it; a one-to-one ends
        // only with its paper certificate.
        s.post("/mobile/teacher/setStartTimeOrEndTime", req -> {
            JsonObject teacher = req.teacher();
            if (!string(teacher, "id").equals(req.param("teacherId"))) {
                throw new Fail(1, "教师信息错误");
            }
            JsonObject record = ownRecord(st, req);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            if ("0".equals(req.param("checked"))) {
                if (string(record, "classStartTime") != null) {
                    throw new Fail(1, "已经在上课了");
                }
                record.addProperty("classStartTime", now);
            } else {
                if (string(record, "classStartTime") == null) {
                    throw new Fail(1, "还没有上课");
                }
                JsonObject cls = st.find("classes", "id", string(record, "classId"));
                if (cls.get("type").getAsInt() == 1 && string(record, "paperCertificate") == null) {
                    throw new Fail(1, "请先上传纸质证明");
                }
                record.addProperty("classEndTime", now);
            }
            return now;
        });

        // Signs one student of the running lesson with the given type.
        s.post("/mobile/teacher/setStudentRecord", req -> {
            JsonObject record = runningRecord(st, req);
            String student = classStudent(st, record, req.param("studentId"));
            record.getAsJsonObject("signs").addProperty(student, Integer.parseInt(req.param("type")));
            return "签到成功";
        });

        // Form field studentId: {"Signed": [ids], "lated": [ids]}; the signed ones get the type,
        // the others 8 (unknown).
        s.post("/mobile/teacher/setAllStudentRecord", req -> {
            JsonObject record = runningRecord(st, req);
            JsonObject lists = JsonParser.parseString(req.param("studentId")).getAsJsonObject();
            int type = Integer.parseInt(req.param("type"));
            JsonObject signs = record.getAsJsonObject("signs");
            for (String key : new String[] {"Signed", "lated"}) {
                for (JsonElement id : lists.has(key) ? lists.getAsJsonArray(key) : new JsonArray()) {
                    signs.addProperty(classStudent(st, record, id.getAsString()), key.equals("Signed") ? type : 8);
                }
            }
            return "签到成功";
        });

        s.post("/mobile/teacher/getStudentEvaluation", req -> {
            JsonObject record = ownRecord(st, req);
            return studentInfo(st, record, classStudent(st, record, req.param("studentId")));
        });

        // position: 0 picture and voice, 1 picture, 2 neither, 3 voice; the files come as parts
        // classShapeImg and classShapeVideo. Only a signed student of the running lesson.
        s.post("/mobile/teacher/setStudentEvaluation/{position}", req -> {
            JsonObject record = runningRecord(st, req);
            String student = classStudent(st, record, req.param("studentId"));
            if (!record.getAsJsonObject("signs").has(student)) {
                throw new Fail(1, "请先给学生签到");
            }
            int position = Integer.parseInt(req.pathParam("position"));
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("classShapeText", req.param("classShapeText"));
            evaluation.addProperty("classPerformanceEvaluation", Integer.parseInt(req.param("classPerformanceEvaluation")));
            evaluation.addProperty("recorderDuration", (int) Float.parseFloat(req.param("recorderDuration")));
            evaluation.addProperty("classShapeImg",
                    position == 0 || position == 1 ? upload(st, req, "classShapeImg", "文件上传失败") : null);
            evaluation.addProperty("classShapeVideo",
                    position == 0 || position == 3 ? upload(st, req, "classShapeVideo", "文件上传失败") : null);
            record.getAsJsonObject("evaluations").add(student, evaluation);
            return "评价成功";
        });

        // The paper certificate (part affirmImg) of the running lesson.
        s.post("/mobile/teacher/paperCertificate", req -> {
            JsonObject record = runningRecord(st, req);
            classStudent(st, record, req.param("studentId"));
            record.addProperty("paperCertificate", upload(st, req, "affirmImg", "文件上传失败"));
            return string(record, "paperCertificate");
        });

        s.post("/homework/publishFromWeb", req -> {
            List<String> classIds = new ArrayList<>();
            classIds.add(req.param("classId"));
            return publish(st, req, classIds);
        });

        s.post("/homework/publishHomeworkFromClasss", req -> publish(st, req, req.params("classIds")));
    }

    /**
     * New homework of the caller for the classes: text "description", parts "files" (pictures and
     * .amr voice; an empty part is no file). It belongs to each class's current lesson.
     */
    private static Object publish(State st, Req req, List<String> classIds) {
        JsonObject teacher = req.teacher();
        if (!string(teacher, "id").equals(req.param("userId"))) {
            throw new Fail(1, "教师信息错误");
        }
        if (classIds.isEmpty()) {
            throw new Fail(1, "请选择班级");
        }
        JsonArray classes = new JsonArray();
        JsonArray records = new JsonArray();
        for (String id : classIds) {
            JsonObject cls = ownClass(st, req, id);
            classes.add(string(cls, "id"));
            records.add(string(currentRecord(st, cls), "id"));
        }
        JsonArray files = new JsonArray();
        for (Req.Part part : req.files("files")) {
            if (part.bytes.length > 0) {
                files.add(st.store(part.filename, part.bytes));
            }
        }
        String description = req.param("description");
        if ((description == null || description.trim().isEmpty()) && files.size() == 0) {
            throw new Fail(1, "作业内容不能为空");
        }
        JsonObject hw = new JsonObject();
        hw.addProperty("teacher", string(teacher, "id"));
        hw.add("classes", classes);
        hw.addProperty("description", description == null ? "" : description);
        hw.add("files", files);
        hw.addProperty("hwCategory", "1");
        hw.addProperty("status", 1);
        hw.addProperty("createDate", System.currentTimeMillis());
        hw.add("classRecords", records);
        st.add("homeworks", hw);
        JsonObject answer = new JsonObject();
        answer.addProperty("homeworkId", string(hw, "id"));
        return answer;
    }

    private static JsonObject seClass(State st, JsonObject cls, JsonObject account) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"id", "name", "classno", "courseDate", "from", "to", "classhour", "teacherproName"}) {
            info.add(field, cls.get(field));
        }
        info.addProperty("directorName", string(account, "userName"));
        info.addProperty("directorAvatar", string(account, "photoUrl"));
        info.addProperty("studentCount", String.valueOf(cls.getAsJsonArray("students").size()));
        info.addProperty("courseName", string(st.find("courses", "id", string(cls, "course")), "name"));
        JsonObject record = lastRecord(st, cls);
        info.addProperty("isInClass", record != null && string(record, "classStartTime") != null
                && string(record, "classEndTime") == null);
        return info;
    }

    private static JsonObject classInfo(State st, JsonObject cls) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"id", "name", "from", "to"}) {
            info.add(field, cls.get(field));
        }
        info.addProperty("classId", string(cls, "classno"));
        info.addProperty("stuNum", cls.getAsJsonArray("students").size());
        info.addProperty("courseName", string(st.find("courses", "id", string(cls, "course")), "name"));
        int lessons = 0;
        for (JsonObject record : st.where("classRecords", "classId", string(cls, "id"))) {
            lessons += string(record, "classStartTime") != null ? 1 : 0;
        }
        info.addProperty("classNum", lessons);
        JsonObject record = lastRecord(st, cls);
        info.addProperty("updateDate", record != null && string(record, "classStartTime") != null
                ? parseTime(string(record, "classStartTime")) : cls.get("createDate").getAsLong());
        info.addProperty("status", cls.get("type").getAsInt());
        info.addProperty("submitCount", st.where("submissions", "class", string(cls, "id")).size());
        return info;
    }

    /** A student of the lesson's class as StudentSignBottomInfo, with the sign and evaluation. */
    private static JsonObject studentInfo(State st, JsonObject record, String studentId) {
        JsonObject student = st.find("students", "id", studentId);
        JsonObject info = new JsonObject();
        info.addProperty("id", studentId);
        info.addProperty("name", string(student, "name"));
        info.addProperty("photoUrl", string(student, "photoUrl"));
        JsonObject signs = record.getAsJsonObject("signs");
        info.addProperty("type", signs.has(studentId) ? signs.get(studentId).getAsInt() : 0);
        info.addProperty("stuState", 0);
        JsonObject evaluation = record.getAsJsonObject("evaluations").getAsJsonObject(studentId);
        for (String field : new String[] {"classShapeText", "classShapeImg", "classShapeVideo",
                "classPerformanceEvaluation", "recorderDuration"}) {
            info.add(field, evaluation == null ? null : evaluation.get(field));
        }
        return info;
    }

    static JsonObject ownClass(State st, Req req, String classId) {
        JsonObject cls = st.find("classes", "id", classId);
        if (cls == null || !string(req.teacher(), "id").equals(string(cls, "teacher"))) {
            throw new Fail(1, "班级不存在");
        }
        return cls;
    }

    private static JsonObject ownRecord(State st, Req req) {
        JsonObject record = st.find("classRecords", "id", req.param("classRecordId"));
        if (record == null) {
            throw new Fail(1, "课堂记录不存在");
        }
        ownClass(st, req, string(record, "classId"));
        return record;
    }

    private static JsonObject runningRecord(State st, Req req) {
        JsonObject record = ownRecord(st, req);
        if (string(record, "classStartTime") == null || string(record, "classEndTime") != null) {
            throw new Fail(1, "上课后才能操作");
        }
        return record;
    }

    private static String classStudent(State st, JsonObject record, String studentId) {
        JsonObject cls = st.find("classes", "id", string(record, "classId"));
        if (studentId == null || !cls.getAsJsonArray("students").contains(new JsonPrimitive(studentId))) {
            throw new Fail(1, "学生不在该班级");
        }
        return studentId;
    }

    private static JsonObject lastRecord(State st, JsonObject cls) {
        List<JsonObject> records = st.where("classRecords", "classId", string(cls, "id"));
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** The lesson not yet ended, or a new one after the last. */
    private static JsonObject currentRecord(State st, JsonObject cls) {
        JsonObject last = lastRecord(st, cls);
        if (last != null && string(last, "classEndTime") == null) {
            return last;
        }
        JsonObject record = new JsonObject();
        record.addProperty("classId", string(cls, "id"));
        record.addProperty("classNum", String.valueOf(st.where("classRecords", "classId", string(cls, "id")).size() + 1));
        record.add("classStartTime", null);
        record.add("classEndTime", null);
        record.add("signs", new JsonObject());
        record.add("evaluations", new JsonObject());
        return st.add("classRecords", record);
    }

    private static List<String> homeworksOf(State st, JsonObject record) {
        List<String> ids = new ArrayList<>();
        for (JsonObject hw : st.all("homeworks")) {
            for (JsonElement r : hw.has("classRecords") ? hw.getAsJsonArray("classRecords") : new JsonArray()) {
                if (r.getAsString().equals(string(record, "id"))) {
                    ids.add(string(hw, "id"));
                }
            }
        }
        return ids;
    }

    /** Stores the file of the part; fails with the message when there is none or it is empty. */
    static String upload(State st, Req req, String part, String message) {
        List<Req.Part> files = req.files(part);
        if (files.isEmpty() || files.get(0).bytes.length == 0) {
            throw new Fail(1, message);
        }
        return st.store(files.get(0).filename, files.get(0).bytes);
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
