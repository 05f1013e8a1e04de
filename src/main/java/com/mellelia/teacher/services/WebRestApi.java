/*
 * Declares the teacher app's HTTP endpoints for Retrofit. They cover login and profile, classes
 * and attendance, questions and answers, homework publishing and correction, mistake collections,
 * notices and versions. Most methods return Call<BaseResult<...>>, whose envelope ResultVerifier
 * can check. getListMsgByaqid, getHomeworkInfor and the cuoti endpoints return bare bodies without
 * the envelope. Whole objects go through @Body and the configured converter, most scalars through
 * @Query, and files through @Multipart with @Part or @PartMap. Nothing is sent until a returned
 * Call is executed or enqueued.
 */
package com.mellelia.teacher.services;

import com.mellelia.teacher.data.requestInfo.AnswerQuestionItem;
import com.mellelia.teacher.data.requestInfo.CreateRequestInfo;
import com.mellelia.teacher.data.requestInfo.ModifyPassword;
import com.mellelia.teacher.data.requestInfo.SysOfficeEntity;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;
import com.mellelia.teacher.data.resultInfo.ClassInfo;
import com.mellelia.teacher.data.resultInfo.ClientCuotiInfo;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.CurrentHomeWorkOutsideInfo;
import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;
import com.mellelia.teacher.data.resultInfo.DictByType;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkClassHourInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.mellelia.teacher.data.resultInfo.HomeworkDetailInfo;
import com.mellelia.teacher.data.resultInfo.InfomMessageInfo;
import com.mellelia.teacher.data.resultInfo.NeteaseIM;
import com.mellelia.teacher.data.resultInfo.PublishHomeworkResurtInfo;
import com.mellelia.teacher.data.resultInfo.RelateHeaderData;
import com.mellelia.teacher.data.resultInfo.SeClass;
import com.mellelia.teacher.data.resultInfo.SeCourse;
import com.mellelia.teacher.data.resultInfo.SeData;
import com.mellelia.teacher.data.resultInfo.StudentSignBottomInfo;
import com.mellelia.teacher.data.resultInfo.StudentSignInfo;
import com.mellelia.teacher.data.resultInfo.VerifyMessageInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.homework.HomeworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebRestApi {



    /**
     * 用户登录 ,type: 0手机号登陆，1 id登陆
     */
    @POST("/mobile/teacher/user/loginNew")
    Call<BaseResult<List<ClientUserInfo>>> login(@Body ClientUserInfo clientUserInfo);


    /**
     * 重置用户凭证
     */
    @POST("/mobile/resetTicket")
    Call<BaseResult<ClientUserInfo>> resetTicket();


    /**
     * 修改用户个人信息
     * 修改手机号，修改地址，修改昵称，头像，密码
     */
    @POST("/mobile/teacher/user/modify")
    Call<BaseResult<ClientUserInfo>> modifyUserInfo(@Body ClientUserInfo clientUserInfo);

    /**
     * 修改密码
     */
    @POST("/mobile/teacher/user/password")
    Call<BaseResult<ClientUserInfo>> modifyPassword(@Body ModifyPassword modifyPassword);


    /**
     * 用户注册用户个人注册,type: 0手机号登陆，1 邮箱登陆，2 id登陆  255表示通讯录同步默认密码
     */
    @POST("/mobile/teacher/user/register")
    Call<BaseResult<Boolean>> personRegister(@Body ClientUserInfo clientUserInfo);


    /**
     * 组织机构注册
     */
    @POST("/mobile/teacher/registerOrganization")
    Call<BaseResult<String>> registerOrganization(@Body SysOfficeEntity sysOfficeEntity);


    /**
     * 用户上传个人头像
     */
    @Multipart
    @POST("/mobile/teacher/user/uploadImage")
    Call<BaseResult<ClientUserInfo>> uploadPhotoImage(@Part MultipartBody.Part file);


    /**
     * 排课老师查看本日课时记录
     */
    @POST("/mobile/teacher/getClassRecordAndStudent")
    Call<BaseResult<StudentSignInfo>> getStudentRecordByClassId(@Query("classId") String classId);


    /**
     * 查询所有机构信息
     */
    @POST("/mobile/company/getAllCompany")
    Call<BaseResult<List<ClientUserInfo>>> getAllCompany();

    /**
     * 查询所有班级信息
     */
    @POST("/mobile/teacher/getMyClasses")
    Call<BaseResult<List<ClassInfo>>> getClassRecordByLoginName(@Query("type") String type);


    /**
     * 查询所有求助信息
     */
    @POST("/mobile/answerquestion/teacher/getTeacherListAQ")
    Call<BaseResult<List<AnswerInfo>>> getRelateAnswerList(@Query("courseId") String courseId,
                                                           @Query("idate") int idate,
                                                           @Query("gradeid") String gradeid);


    /**
     * 查询所有解答信息
     */
    @POST("/mobile/answerquestion/teacher/getTeacherMyListAQ")
    Call<BaseResult<List<AnswerInfo>>> getAnswerListInfo(@Query("courseId") String courseId,
                                                         @Query("idate") int idate,
                                                         @Query("statusid") String statusid);


    /**
     * 解答根据回答的消息id，查询所有对话记录
     */
    @POST("/mobile/answerquestion/getListMsgByaqid")
    Call<List<NeteaseIM>> getListMsgByaqid(@Query("aqId") String aqId);


    /**
     * 查询所有收藏的信息
     */
    @POST("/mobile/answerquestion/getMyAQFavorite")
    Call<BaseResult<List<AnswerInfo>>> getCollectListInfo(@Query("userId") String userId,
                                                          @Query("courseId") String courseId,
                                                          @Query("idate") int idate);


    /**
     * 评价老师的解答
     */
    @POST("/mobile/answerquestion/commentTeacher")
    Call<BaseResult<AnswerQuestionItem>> commentTeacher(@Query("aqId") String aqId,
                                                        @Query("star") int star,
                                                        @Query("comment") String comment);


    /**
     * 老师端设置问答状态(待解答，解答中，已解答)
     */
    @POST("/mobile/answerquestion/setAQStatus")
    Call<BaseResult<String>> setAQStatus(@Query("aqId") String aqId,
                                         @Query("status") String status);


    /**
     * 老师端收藏或取消收藏问答
     */
    @POST("/mobile/answerquestion/setAQFavoriteState")
    Call<BaseResult<String>> setCollectState(@Query("aqId") String aqId,
                                             @Query("collectState") boolean collectState);


    /**
     * 查询个人信息根据电话号码
     */
    @POST("/mobile/teacher/getTeacherInfoByPhone")
    Call<BaseResult<ClientUserInfo>> getOrganizationUserInfo(@Query("loginName") String loginName);


    /**
     * 查询作业
     */
    @GET("/homework/getHomeworkMsgBySessionIdNew")
    Call<BaseResult<HomeworkDetailInfo>> getHomeworkMsgBySessionId(@Query("sessionId") String sessionId);

    /**
     * 查询批改记录状态
     */
    @POST("/homework/queryByClassIdAndHomeworkId")
    Call<BaseResult<HomeworkInfo>> queryByClassIdAndHomeworkId(@Query("classId") String classId,
                                                               @Query("homeworkId") String homeworkId);

    /**
     * 单独查询批改记录状态
     */
    @POST("/homework/queryByClassRecordId")
    Call<BaseResult<HomeworkInfo>> getStudentListByHomeworkID(@Query("classRecordId") String classRecordId);


    /**
     * 批改完成后回调
     */
    @Multipart
    @POST("/homework/homeworkCorrectComplete")
    Call<BaseResult<Boolean>> homeworkCorrectComplete(@Part("sessionId") RequestBody sessionId,
                                                      @Part("studentAccId") RequestBody studentAccId,
                                                      @Part("fontlevel") RequestBody fontlevel,
                                                      @Part("hwlevel") RequestBody hwlevel,
                                                      @Part("comments") RequestBody comments,
                                                      @Part("type") RequestBody type);

    /**
     * 上传进度图片，返回url
     */
    @Multipart
    @POST("/homework/homeworkCorrectupload")
    Call<BaseResult<Boolean>> homeworkCorrectupload(@Part MultipartBody.Part file,
                                                    @Part("filename") RequestBody filename,
                                                    @Part("sessionId") RequestBody sessionId,
                                                    @Part("errors") RequestBody errors,
                                                    @Part("studentAccId") RequestBody studentAccId,
                                                    @Part("imMsgId") RequestBody imMsgId);

    /**
     * 作业停止
     */
    @POST("/homework/homeworkStop")
    Call<BaseResult<Boolean>> homeworkStop(@Query("sessionId") String sessionId);

    /**
     * 作业再留一次
     */
    @POST("/homework/homeworkReplacement")
    Call<BaseResult<Boolean>> homeworkReplacement(@Query("hwId") String homeworkId, @Query("classId") String classId);

    /**
     * 老师端查询本节课是否发布作业
     */
    @POST("/mobile/teacher/getClassHomeworkIsPublish")
    Call<BaseResult<Boolean>> getClassHomeworkIsPublish(@Query("classId") String classId);


    /**
     * 老师端查询当前班级的课时记录作业信息
     */
    @POST("/mobile/teacher/getHistoryHomeworkByClassId")
    Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> getHistoryHomeworkClassHourData(@Query("classId") String classId);


    /**
     * 老师端查询当前班级的课时记录作业信息
     */
    @POST("/homework/findHwPublishByClassId")
    Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> getNewHomeworkClassHourData(@Query("classId") String classId);


    /**
     * 老师端查询本班级所有的课时
     */
    @POST("/mobile/teacher/getAllMyClasses")
    Call<BaseResult<List<HistoryHomeWorkOutsideInfo>>> getHistoryHomeworkOutsideData();

    /**
     * 老师端查询班级作业列表
     */
    @POST("/homework/classlist")
    Call<BaseResult<List<CurrentHomeWorkOutsideInfo>>> getHomeworkOutsideData();

    /**
     * 根据sessionId获取错词列表
     */
    @POST("/homework/getWordsNameBySessionId")
    Call<BaseResult<ArrayList<String>>> getWordsNameBySessionId(@Query("sessionId") String sessionId);


    /**
     * 老师端查询自己发布的作业
     */
    @POST("/homework/findHwPublishByuserId")
    Call<BaseResult<List<CurrentHomeWorkOutsideInfo>>> findHwPublishByuserId();

    /**
     * 批改需求：家长确认作业
     */
    @POST("/homework/confirmFinishByParent")
    Call<BaseResult<Boolean>> confirmFinishByParent(@Query("sessionId") String sessionId);

    /**
     * 批改需求：老师发布作业提交
     */
    @POST("/homework/submit")
    Call<BaseResult<Boolean>> submitHomework(@Query("sessionId") String sessionId);


    /**
     * 绑定错词到单元或作业
     */
    @POST("/homework/boundWrongQuestionsBySessionIdAndWordName")
    Call<BaseResult<Boolean>> boundWrongQuestionsBySessionIdAndWordName(@Query("sessionId") String sessionId,
                                                                        @Query("wordName") String wordName,
                                                                        @Query("studentUserId") String studentUserId);

    /**
     * 老师端上传作业到服务器
     */
    @Multipart
    @POST("/homework/publishFromWeb")
    Call<BaseResult<PublishHomeworkResurtInfo>> publishFromWeb(@Query("userId") String userId,
                                                                                   @Query("description") String description,
                                                                                   @Query("classId") String classId,
                                                                                   @PartMap() Map<String, RequestBody> partMap);

    /**
     * 向多个班级发布作业
     */
    @Multipart
    @POST("/homework/publishHomeworkFromClasss")
    Call<BaseResult<PublishHomeworkResurtInfo>> publishHomeworkFromClasss(@Query("userId") String userId,
                                                                          @Query("description") String description,
                                                                          @Query("classIds") List<String> classIds,
                                                                          @PartMap() Map<String, RequestBody> partMap);

    /**
     * 补发作业上传作业到服务器
     */
    @Multipart
    @POST("/homework/reissuePublish")
    Call<BaseResult<PublishHomeworkResurtInfo>> reissuePublish(@Query("userId") String userId,
                                                                   @Query("description") String description,
                                                                   @Query("classId") String classId,
                                                                   @PartMap() Map<String, RequestBody> partMap,
                                                                   @Query("classRecordId") String classRecordId);


    /**
     * 课时记录设置所有学生为一致
     * <p>
     * type:  0为 - ,1为 √ ,2为旷课
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/setAllStudentRecord")
    Call<BaseResult<String>> batchStudentSign(@Field("studentId") String studentId,
                                              @Query("type") String type,
                                              @Query("classRecordId") String classRecordId);


    /**
     * 提交对学生单个的出勤
     */
    @POST("/mobile/teacher/setStudentRecord")
    Call<BaseResult<String>> singleStudentSign(@Query("studentId") String studentId,
                                               @Query("type") String type,
                                               @Query("classRecordId") String classRecordId);


    /**
     * 老师课后评价，准备评价那个学生,获取之前评价的所有课堂评价
     */
    @POST("/mobile/teacher/getStudentEvaluation")
    Call<BaseResult<StudentSignBottomInfo>> getClassroomEvaluate(@Query("classRecordId") String classRecordId,
                                                                 @Query("studentId") String studentId);


    /**
     * 提交学生课后评价
     */
    @Multipart
    @POST("/mobile/teacher/setStudentEvaluation/{position}")
    Call<BaseResult<String>> classroomEvaluate(@Path("position") int position,
                                               @Part() List<MultipartBody.Part> file,
                                               @Query("classShapeText") String classShapeText,
                                               @Query("classPerformanceEvaluation") int classPerformanceEvaluation,
                                               @Query("classRecordId") String classRecordId,
                                               @Query("studentId") String studentId,
                                               @Query("recorderDuration") float recorderDuration);


    /**
     * 上传小票，返回学生的id
     */
    @Multipart
    @POST("/mobile/teacher/paperCertificate")
    Call<BaseResult<String>> upLoadPaperCertificate(@Query("classRecordId") String classRecordId,
                                                    @Query("studentId") String studentId,
                                                    @Part MultipartBody.Part file);


    /**
     * 校验消息
     */
    @POST("/mobile/teacher/getClassNoticeById")
    Call<BaseResult<List<VerifyMessageInfo>>> getVerifyMessageInfo();

    /**
     * 通知消息
     */
    @POST("/mobile/notice")
    Call<BaseResult<List<InfomMessageInfo>>> getInfomMessageInfo();

    /**
     * 获取当前版本信息
     */
    @POST("/mobile/teacher/version")
    Call<BaseResult<CurrentVersionInfo>> getVersion();


    /**
     * 获取未读消息数量
     */
    @POST("/mobile/teacher/getUnreadSeClassNoticeByUserTeacherId")
    Call<BaseResult<Integer>> getUnreadMessageNumber();

    /**
     * 查询作业信息
     */
    @POST("/homework/query")
    Call<SeData> getHomeworkInfor(@Query("userId") String userId, @Query("classId") String classId, @Query("type") String type);


    /**
     * 获取字典表里id
     */
    @POST("/mobile/getDictByType")
    Call<BaseResult<List<DictByType>>> getDictByType(@Query("type") String type);


    /**
     * 班级下课和上课
     */
    @POST("mobile/teacher/setStartTimeOrEndTime")
    Call<BaseResult<String>> classOverOrUp(@Query("classRecordId") String classRecordId,
                                           @Query("checked") String checked,
                                           @Query("teacherId") String teacherId);

    /**
     * 接受或拒绝加入班级
     */
    @POST("/mobile/ConsentOrRefuseInsertClass")
    Call<BaseResult<Boolean>> agreeOrRejectAddClass(@Query("classNoticeId") String classNoticeId,
                                                    @Query("status") int status);


    /**
     * 合成错题
     */
    @GET("/mobile/cuoti/{userId}/compose")
    Call<String> composeCuoti(@Path("userId") String userId, @Query("subject") String subject,
                              @Query("dateStart") int dateStart, @Query("dateEnd") int dateEnd,
                              @Query("email") String email
    );


    /**
     * 获取错题列表
     */
    @GET("/mobile/cuoti/{userId}/list")
    Call<List<ClientCuotiInfo>> getCuotiList(@Path("userId") String userId,
                                             @Query("date") int date,
                                             @Query("type") int type);


    /**
     * 获取错题
     */
    @GET("/mobile/cuoti/{userId}/{cuotiId}")
    Call<ClientCuotiInfo> getCuoti(@Path("userId") String userId,
                                   @Path("cuotiId") int cuotiId);

    /**
     * Same path as getCuoti but sent as HTTP DELETE. The reply is a bare Boolean, not a
     * BaseResult, so ResultVerifier.isSucceed cannot judge it.
     */
    @DELETE("/mobile/cuoti/{userId}/{cuotiId}")
    Call<Boolean> deleteCuoti(@Path("userId") String userId,
                              @Path("cuotiId") int cuotiId);

    /**
     * Multipart upload for one user. type is sent as its own part, and each map entry becomes a
     * part named by its key. The reply is a bare Boolean.
     */
    @Multipart
    @POST("/mobile/cuoti/{userId}/upload")
    Call<Boolean> uploadCuoti(@Path("userId") String userId,
                              @Part("type") int type,
                              @PartMap() Map<String, RequestBody> map);

    /**
     * 查询所有班级信息
     */
    @POST("/mobile/teacher/getMyClasses")
    Call<BaseResult<List<SeClass>>> getAllClassByUserId(@Query("type") String type);


    /**
     * 查询所有的课程
     */
    @POST("/mobile/teacher/getAllGradeAndAllCourse")
    Call<BaseResult<RelateHeaderData>> getAllGradeAndAllCourse();


    /**
     * 查询老师一级课程下面的二级课程
     */
    @POST("/mobile/teacher/getCourseAndGradeByUserId")
    Call<BaseResult<RelateHeaderData>> getCourseAndGradeByUserId();

    /**
     * 查询头部课程数据
     */
    @POST("/mobile/teacher/getCourseByPhone")
    Call<BaseResult<List<SeCourse>>> getCourseByPhone(@Query("phone") String phone);

    /**
     * Sends the CreateRequestInfo as the request body and type as a URL query parameter; the
     * reply's data is a String.
     */
    @POST("/mobile/teacher/addClass")
    Call<BaseResult<String>> addClass(@Body CreateRequestInfo createRequestInfo, @Query("type") int type);


    /**
     * 撤销信息
     */
    @POST("/mobile/revokeMsg")
    Call<BaseResult<Boolean>> revokeMsg(@Query("msgIdArray") String msgIdArray);


    /**
     * 反馈
     */
    @Multipart
    @POST("/mobile/teacher/feedback")
    Call<BaseResult<Boolean>> feedback(@Query("versionCode") int versionCode,
                                       @Part("feedback") RequestBody feedback);
}
