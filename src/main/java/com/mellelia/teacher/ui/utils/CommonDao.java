/*
 * Loads dictionaries once from the asset document.json and answers id-to-name lookups and
 * parent/child listings from them. getInstance builds the single instance and runs init. init
 * parses the whole file with Jackson into generic maps, then fills one SparseArray each from the
 * "zw", "adcd", "dictionary" and "hy" sections. After that the getters only read those arrays.
 * Most of them return "" or an empty result for an unknown id. Company scale, company kind and
 * education labels come from fixed static tables, not from the file.
 */
package com.mellelia.teacher.ui.utils;

import android.content.Context;
import android.util.SparseArray;

import com.zennoza.zhuoxiao.basics.utils.JsonUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CommonDao {
    /**
     * One "adcd" record. mParentId points at another area's mAreaId, and a chain ends where that
     * parent id is not in mAreaInfo.
     */
    public static class AreaInfo {

        public int mAreaId;
        public String mAreaName;
        public int mParentId;
        public int mLevel;
    }

    /**
     * One "zw" record, linked to its parent through mParentId in the same way as areas.
     */
    public static class PostionInfo {

        public int mPosId;
        public String mPosName;
        public int mParentId;
        public int mLevel;
    }

    /**
     * Built from a "dictionary" entry by writing the entry to JSON and parsing it back as this
     * class. The lookup arrays key it by id.
     */
    public static class DictInfo {

        public int id;
        public String name;
        public int pid;
        public String code;
        public String subsystem;
        public int ordernum;
        public String descinfor;
    }

    /**
     * The raw "hy" and "dictionary" sections as Jackson returned them. The generic types are not
     * checked, and the list elements are Jackson maps, which is why initDicInfo and initHYInfo
     * convert each one through JSON.
     */
    private Map<String, List<DicItem>> hy;
    private Map<String, List<DictInfo>> dict;

    /**
     * An industry entry. mParentId is not taken from the file; initHYInfo sets it to the id of a
     * synthetic category.
     */
    public static class DicItem {

        public int id;
        public int mParentId;
        public String name;
    }

    /**
     * Fixed id/label pair for the static tables below. The static lookups scan a table for the
     * first entry whose id matches.
     */
    public static class NameValue {
        NameValue(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int id;
        public String value;
    }

    /**
     * Like the other two tables, it begins with an id 0 entry.
     */
    public static final NameValue[] sCompanyScale = {new NameValue(0,  "不限"),
            new NameValue(10000032,  "1-49人"),
            new NameValue(10000033,  "50-99人"),
            new NameValue(10000034,  "100-499人"),
            new NameValue(10000035,  "500-999人"),
            new NameValue(10000036,  "1000-2000人"),
            new NameValue(10000037,  "2000-5000人"),
            new NameValue(10000038,  "5000-10000人"),
            new NameValue(10000039,  "10000人以上")};

    public static final NameValue[] sCompanyKind = {new NameValue(0,  "不限"),
            new NameValue(10000023,  "外商独资/外企办事处"),
            new NameValue(10000024,  "中外合营(合资/合作)"),
            new NameValue(10000025,  "私营/民营企业"),
            new NameValue(10000026,  "私营/民营企业"),
            new NameValue(10000027,  "国内上市公司"),
            new NameValue(10000028,  "政府机关／非盈利机构"),
            new NameValue(10000029,  "事业单位"),
            new NameValue(10000030,  "其他")};

    public static final NameValue[] sEducation = {new NameValue(0,  "不限"),
            new NameValue(10,  "博士"),
            new NameValue(20,  "硕士"),
            new NameValue(30,  "本科"),
            new NameValue(40,  "大专"),
            new NameValue(50,  "中技"),
            new NameValue(60,  "高中")};

    /**
     * Each array maps an id to its record and keeps its keys in ascending order, so every list
     * getter returns entries sorted by id. A repeated id in the file keeps the last record put.
     */
    private SparseArray<AreaInfo> mAreaInfo = new SparseArray<AreaInfo>();
    private SparseArray<PostionInfo> mPosInfo = new SparseArray<PostionInfo>();
    private SparseArray<DicItem> mHyInfo = new SparseArray<DicItem>();
    private SparseArray<DictInfo> mWantjobInfo = new SparseArray<DictInfo>();
    private SparseArray<DictInfo> mClassInfo = new SparseArray<DictInfo>();
    private SparseArray<DictInfo> mEduInfo = new SparseArray<DictInfo>();

    private static CommonDao instance;

    private CommonDao() {}

    /**
     * Synchronized so that two first callers cannot both build the instance and load the file. The
     * context is used only on the first call, to open the asset.
     */
    public static synchronized CommonDao getInstance(Context context) {
        if (instance == null) {
            // instance is assigned before init runs. If init throws an unchecked exception, such
            // as a bad number or cast, the next call returns the partly filled object and does not
            // load again.
            instance = new CommonDao();
            instance.init(context);
        }
        return instance;
    }

    private void init(Context context) {
        ObjectMapper mapper = new ObjectMapper();
        // Sections load in the order zw, adcd, dictionary, hy. A JSON or I/O exception is only
        // printed, so every array not yet filled stays empty and its lookups return "".
        try {
            InputStream in = context.getAssets().open("document.json");
            Map<String, Object> allData = mapper.readValue(in,
                    Map.class);

            hy = (Map<String, List<DicItem>>) allData.get("hy");
            dict = (Map<String, List<DictInfo>>) allData
                    .get("dictionary");

            List<Map<String, Object>> zw = (List<Map<String, Object>>) allData
                    .get("zw");
            initZWInfo(zw);

            List<Map<String, Object>> adcd = (List<Map<String, Object>>) allData
                    .get("adcd");
            initAreaInfo(adcd);

            initDicInfo(dict);

            initHYInfo(hy);

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initZWInfo(List<Map<String, Object>> zw) {
        if (zw != null) {
            for (Map<String, Object> item : zw) {
                PostionInfo info = new PostionInfo();
                // "id" and "pid" must arrive as JSON strings and are parsed, while "lev" must
                // already be a JSON number. A missing key or a value in another form throws.
                info.mPosId = Integer.parseInt((String) item.get("id"));
                info.mPosName = (String) item.get("name");
                info.mLevel = (Integer) item.get("lev");
                info.mParentId = Integer.parseInt((String) item.get("pid"));

                mPosInfo.put(info.mPosId, info);
            }
        }
    }

    private void initDicInfo(Map<String, List<DictInfo>> dict) {
        if (dict != null) {
            for (String key : dict.keySet()) {
                // Only the "jobHope", "class" and "education" keys are loaded; any other
                // dictionary key is skipped.
                if (key.equals("jobHope")) {
                    List<DictInfo> list = dict.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        // The element is really a Jackson map, so it is written to JSON and read
                        // back to get a typed DictInfo.
                        String json = JsonUtils.toJson(list.get(i), false);
                        DictInfo info = JsonUtils.fromJson(
                                json, DictInfo.class);
                        mWantjobInfo.put(info.id, info);
                    }
                } else if (key.equals("class")) {
                    List<DictInfo> list = dict.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        String json = JsonUtils.toJson(list.get(i), false);
                        DictInfo info = JsonUtils.fromJson(
                                json, DictInfo.class);
                        mClassInfo.put(info.id, info);
                    }
                } else if (key.equals("education")) {
                    List<DictInfo> list = dict.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        String json = JsonUtils.toJson(list.get(i), false);
                        DictInfo info = JsonUtils.fromJson(
                                json, DictInfo.class);
                        mEduInfo.put(info.id, info);
                    }
                }
            }
        }
    }

    private void initHYInfo(Map<String, List<DicItem>> hy) {
        if (hy != null) {
            // Synthetic category ids count up from 1 in the map's key order and advance only for
            // non-empty lists. For example, with keys "A" (3 items), "B" (empty) and "C" (2
            // items), A gets id 1, B gets no entry, and C gets id 2.
            int topid = 1;
            for (String key : hy.keySet()) {
                List<DicItem> list = hy.get(key);
                if (list.size() > 0) {
                    DicItem top = new DicItem();
                    top.mParentId = 0;
                    top.id = topid;
                    top.name = key;
                    // Categories get parent 0, so getHyList(0) lists them.
                    mHyInfo.put(top.id, top);

                    for (int i = 0; i < list.size(); i++) {
                        String json = JsonUtils.toJson(list.get(i), false);
                        DicItem info = JsonUtils.fromJson(
                                json, DicItem.class);
                        // Replaces any parent value from the file, so each item hangs under the
                        // category of its key.
                        info.mParentId = topid;
                        mHyInfo.put(info.id, info);
                    }
                    topid++;
                }
            }
        }
    }

    private void initAreaInfo(List<Map<String, Object>> adcd) {
        if (adcd != null) {
            for (Map<String, Object> item : adcd) {
                AreaInfo info = new AreaInfo();
                // All four area fields are strings in the file and are parsed to ints. A
                // non-numeric value throws NumberFormatException.
                info.mAreaId = Integer.parseInt((String) item.get("adcd"));
                info.mAreaName = (String) item.get("adnm");
                info.mLevel = Integer.parseInt((String) item.get("adlevel"));
                info.mParentId = Integer
                        .parseInt((String) item.get("parentid"));

                mAreaInfo.put(info.mAreaId, info);
            }
        }
    }

    /**
     * Answers for both synthetic categories and their items, since both live in mHyInfo.
     */
    public String getHyName(int hyId) {
        DicItem info = mHyInfo.get(hyId);
        return info != null ? info.name : "";
    }

    public String getPositionName(int poId) {
        PostionInfo info = mPosInfo.get(poId);
        return info != null ? info.mPosName : "";
    }

    /**
     * Copies the id/name pairs of mClassInfo, the "class" dictionary, into a new array on each
     * call.
     */
    public SparseArray<String> getMartialInfo() {
        SparseArray<String> result = new SparseArray<String>();

        for (int i = 0; i < mClassInfo.size(); i++) {
            DictInfo info = mClassInfo.valueAt(i);
            result.put(info.id, info.name);
        }
        return result;
    }


    /**
     * Builds a new array on each call, so callers can change it without touching the cached data.
     */
    public SparseArray<String> getEduInfo() {
        SparseArray<String> result = new SparseArray<String>();

        for (int i = 0; i < mEduInfo.size(); i++) {
            DictInfo info = mEduInfo.valueAt(i);
            result.put(info.id, info.name);
        }
        return result;
    }

    public SparseArray<String> getClassInfo() {
        SparseArray<String> result = new SparseArray<String>();

        for (int i = 0; i < mClassInfo.size(); i++) {
            DictInfo info = mClassInfo.valueAt(i);
            result.put(info.id, info.name);
        }
        return result;
    }

    public SparseArray<String> getHopeJobInfo() {
        SparseArray<String> result = new SparseArray<String>();

        for (int i = 0; i < mWantjobInfo.size(); i++) {
            DictInfo info = mWantjobInfo.valueAt(i);
            result.put(info.id, info.name);
        }
        return result;
    }

    public String getHopeJob(int id) {
        DictInfo info = mWantjobInfo.get(id);
        return info != null ? info.name : "";
    }
    public String getClassName(int code) {
        DictInfo info = mClassInfo.get(code);
        return info != null ? info.name : "";
    }

    public String getEduName(int code) {
        DictInfo info = mEduInfo.get(code);
        return info != null ? info.name : "";
    }

    public String getAreaName(int areaId) {
        AreaInfo info = mAreaInfo.get(areaId);
        return info != null ? info.mAreaName : "";
    }

    /**
     * Walks the parent chain and prepends "/name" at each step. Example: area 30 has parent 20,
     * whose parent 10 has a parent id not in the map. The buffer grows "/C", then "/B/C", then
     * "/A/B/C", and dropping the first slash gives "A/B/C". An unknown id gives "".
     */
    public String getAreaFullName(int areaId) {
        AreaInfo info = mAreaInfo.get(areaId);
        StringBuffer buffer = new StringBuffer();
        while (info != null) {
            buffer.insert(0, info.mAreaName).insert(0, "/");
            info = mAreaInfo.get(info.mParentId);
        }

        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }

        return buffer.toString();
    }

    /**
     * Pushes ids from the given area up to its root, so popping yields the root first. With the
     * chain 30→20→10, it pushes 30, 20, 10, and pops return 10, 20, 30. An unknown id gives an
     * empty stack.
     */
    public Stack<Integer> getAreaFullId(int areaId) {
        Stack<Integer> result = new Stack<Integer>();
        AreaInfo info = mAreaInfo.get(areaId);
        while (info != null) {
            result.push(info.mAreaId);
            info = mAreaInfo.get(info.mParentId);
        }
        return result;
    }

    /**
     * Finds direct children by scanning every area, because there is no index by parent. Passing
     * the parent id of the top-level areas lists those areas.
     */
    public SparseArray<String> getAreaList(int areaId) {
        SparseArray<String> result = new SparseArray<String>();
        for (int i = 0; i < mAreaInfo.size(); i++) {
            AreaInfo info = mAreaInfo.valueAt(i);
            if (info.mParentId == areaId) {
                result.put(info.mAreaId, info.mAreaName);
            }
        }

        return result;
    }

    /**
     * Same scan as getAreaList, over positions.
     */
    public SparseArray<String> getZwList(int zwId) {
        SparseArray<String> result = new SparseArray<String>();
        for (int i = 0; i < mPosInfo.size(); i++) {
            PostionInfo info = mPosInfo.valueAt(i);
            if (info.mParentId == zwId) {
                result.put(info.mPosId, info.mPosName);
            }
        }

        return result;
    }

    /**
     * getHyList(0) returns the synthetic categories, and a category id returns its items.
     */
    public SparseArray<String> getHyList(int HyId) {
        SparseArray<String> result = new SparseArray<String>();
        for (int i = 0; i < mHyInfo.size(); i++) {
            DicItem info = mHyInfo.valueAt(i);
            if (info.mParentId == HyId) {
                result.put(info.id, info.name);
            }
        }
        return result;
    }

    /**
     * Scans the fixed table in order. The first matching id wins, and an unknown code returns "".
     * getCompanyScal and getEducation work the same way on their tables.
     */
    public static String getCompanyType(int code) {
        for (NameValue nv : sCompanyKind){
            if (nv.id == code) {
                return nv.value;
            }
        }
        return "";
    }
    public static String getCompanyScal(int code) {
        for (NameValue nv : sCompanyScale){
            if (nv.id == code) {
                return nv.value;
            }
        }
        return "";
    }

    public static String getEducation(int code) {
        for (NameValue nv : sEducation){
            if (nv.id == code) {
                return nv.value;
            }
        }
        return "";
    }
}
