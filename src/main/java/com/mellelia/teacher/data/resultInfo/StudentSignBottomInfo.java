package com.mellelia.teacher.data.resultInfo;

public class StudentSignBottomInfo  extends BaseStudentSignInfo {
    public String id ;

    public String classRecordId ; //课记录id
    public String classShapeText ; //状态文字
    public String classShapeImg ; //语音答疑图片
    public String classShapeVideo ; //课堂状态视频
    public String name ; //学生姓名
    public String photoUrl ; //学生头像
    public int classPerformanceEvaluation ; //课堂表现评价

    /**
     * UI state kept alongside server data. These start false, and isShowCircleQuan defaults to
     * false as well.
     */
    public boolean isSign = false;
    public boolean isEvaluate = false;
    public boolean isShowCircleQuan;
    public int type = 0 ;  //0 老师布置的练习 1 学生提交的作业
    public int stuState;  //出勤状态 0-正常上课 1-迟到 2-请假 3-旷课
    public boolean isSele;

    public int recorderDuration;
}
