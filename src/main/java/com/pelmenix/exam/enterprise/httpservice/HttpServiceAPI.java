package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.common.MD5;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpServiceAPI {

    public static final int EXAM_DIFFICULTY_DEGREE_1 = 1;
    public static final int EXAM_DIFFICULTY_DEGREE_2 = 1;
    public static final int EXAM_DIFFICULTY_DEGREE_3 = 3;

    public static final int STATUS_CODE_SUCCESS = 10000;
    public static final int STATUS_CODE_SUCCESS_NO_RESULT = 10001;
    public static final int STATUS_CODE_NET_ERROR = 20001;

    public static final int STATUS_CODE_ERROR = 40001;
    public static final int STATUS_CODE_ERROR_PARAMS = 40002;
    public static final int STATUS_CODE_ERROR_REQUEST_REFUSAL = 40003;
    public static final int STATUS_CODE_ERROR_REQUIRE_SHAKE_HANDS = 40004;
    public static final int STATUS_CODE_ERROR_REQUIRE_LOGIN = 40005;
    public static final int STATUS_CODE_ERROR_ACCOUNT_UID = 30001;
    public static final int STATUS_CODE_ERROR_ACCOUNT_NO = 30002;
    public static final int STATUS_CODE_ERROR_ACCOUNT_PASSWORD = 30003;
    public static final int STATUS_CODE_SUCCESS_SUBJECT_NO_SUB = 50001;
    public static final int STATUS_CODE_ERROR_SUBJECT_HAVE_SUB = 50002;
    public static final int STATUS_CODE_ERROR_EXAM_UPDATE_INFO = 60003;
    public static final int STATUS_CODE_SUCCESS_EXAM_NO_RESULT = 60001;//考场 考试记录为空
    public static final int STATUS_CODE_SUCCESS_EXAM_UPDATE_INFO = 60002;
    public static final int STATUS_CODE_SUCCESS_CG_NO_RESULT = 60004;//创岗 考试记录为空
    public static final int STATUS_CODE_SUCCESS_CG_LEVEL_NO_RESULT = 60005;//创岗 分级的岗位等级信息不存在
    public static final int STATUS_CODE_SUCCESS_UPDATE_SUBJECT = 70001;
    public static final String URL_SERVICE_GET_SERVICE_LIST = "http://app.example/mobile_service/index.php/get_service_list";//获取服务列表
    public static final String URL_SERVICE_GET_SERVICE_INFORMATION = "http://app.example/mobile_service/index.php/get_service_information";//获取服务信息

    public static final String URL_SERVICE_NEW_GET_SERVICE_URL = "http://app.example/MapServicesWithServicesCode.asmx/GetServiceUrlByServiceCode";//根据服务码获取服务地址
    public static final String URL_SERVICE_NEW_ADDRESS_PVOPERTATOR = "http://app.example/MapServicesWithServicesCode.asmx/PvOperator";

    public static final String URL_USER_LOGIN = "/login";
    public static final String URL_USER_LOGOUT = "/logout";
    public static final String URL_USER_REGISTER = "/register";

    public static final String URL_SHAKE_HANDS = "/shake_hands";

    public static final String URL_UPDATE_BROWSE_QUESTIONS_COUNT = "/update_browse_questions_count";//增加浏览题目
    public static final String URL_UPDATE_CHECK_POINTS_COUNT = "/update_check_points_count";//增加浏览查漏补缺项
    public static final String URL_UPDATE_MOCK_COUNT = "/update_mock_count";//增加模拟考试次数
    public static final String URL_UPDATE_LIBRARY_COUNT_COUNT = "/update_library_count";//增加题库練習次数

    public static final String URL_SEARCH_QUESTION_AND_ANSWER = "/search_questions_and_answers";

    public static final String URL_SEARCH_QUESTION_AND_ANSWER_DETAIL = "/get_questions_and_answers_detail";

    public static final String URL_LIBRARY_CATEGORY = "/get_mobile_library_category";
    public static final String URL_CG_LIST = "/get_cg";//获取所有岗位
    public static final String URL_CG_LEVEL_INFO = "/get_cg_level_info";//岗位分级信息
    public static final String URL_CG_MAX_LEVEL = "/get_cg_max_level";//获取岗位等级最大值
    public static final String URL_CG_GET_EXAM = "/get_cg_exam";//获取岗位题
    public static final String URL_CG_UPDATE_SCORE = "/update_cg_score";//提交岗位成绩

    public static final String URL_GET_BOOK = "/get_book_list";//获取题库列表
    public static final String URL_QUESTION_DOWNLOAD_BOOK = "/download_book";//获取题库的数据包ZIP
    public static final String URL_GET_ALL_TX_INFO = "/get_all_tx_info";//获取题型信息
    public static final String URL_LIBRARY_DETAIL = "/get_mobile_library_detail";//获取题库详情
    public static final String URL_EXAM_DOWNLOAD_QUESTION_FILE = "/get_exam_zip";//模拟考试试题包

    public static final String URL_SUBJECT_GET = "/get_subjects";//获取所有科目接口

    public static final String URL_LIBRARY = "/get_mobile_library";
    public static final String URL_EXAM_CREATE = "/create_exam";
    public static final String URL_SUBJECT_GET_INFO = "/get_subject_info";//获取具体科目信息

    public static final String URL_GET_PUSH_LIST = "/get_push_list";//消息推送接口

    public static final String URL_QUESTION_INFO_BY_SUBJECT = "/get_question_info_by_subject";//具体科目内容信息汇总
    public static final String URL_QUESTION_DOWNLOAD_BY_SUBJECT = "/download_question_zip";//下载科目包

    public static final String GET_ACCESS_TO_THE_CLASS = "/GetAccessToTheClass";
    public static final String GET_ALL_TECHNOLOGY_CATEGORYBY_LEVEL_TEMP = "/GetAllTechnologyCategorybyLevelTemp";
    public static final String GET_ALL_TECHNOLOGY_CATEGORY_TEMP = "/GetAllTechnologyCategoryTemp";
    public static final String GET_OUT_OF_CLASS = "/GetOutOfClass";
    public static final String GET_RESOURCES_TEMPBY_PAGE = "/GetResourcesTempbyPage";
    public static final String UPDATE_RESOURCE_VIEW_TEMP_TIME = "/UpdateResourceViewTempTime";
    public static final String SECOND_UPDATE_CG_URL = "/UpdateMobileRecordCG";
    public static final String SECOND_URL_CHECK_PDF_URL = "/CheckUrlFileExist";
    public static final String SECOND_URL_GET_ALL_TECHNOLOGY_CATEGORY = "/GetAllTechnologyCategory";
    public static final String SECOND_URL_GET_ANSWER_QUESTIONS_BY_ACCOUNTNAME = "/GetAnswerQuestionsByAccountName";
    public static final String SECOND_URL_GET_QUESTION_BY_PAGE = "/GetReleaseQuestionsbyPage";
    public static final String SECOND_URL_GET_RELEASE_QUESTIONS_BY_CONANDPAGE = "/GetReleaseQuestionsByConandPage";
    public static final String SECOND_URL_GET_RESOURCES_BY_PAGE = "/GetResourcesbyPage";
    public static final String SECOND_URL_GET_SUBMIT_QUESTION = "/GetSubmitQuestionsByAccountName";
    public static final String SECOND_URL_GET_SUBMIT_QUESTIONS_BYACCOUNT_NAMEAND_STATUS = "/GetSubmitQuestionsByAccountNameandStatus";
    public static final String SECOND_URL_GET_UNANWERED_QUESTION_BY_ACCOUNTNAME = "/GetUnanweredQuestionsbyAccountName";
    public static final String SECOND_URL_IS_EXPERT_By_AccountName = "/IsExpert";
    public static final String SECOND_URL_IS_HAVING_PERMISSION_BY__ACCOUNTNAME = "/IsHavingPermissionByAccountName";
    public static final String SECOND_URL_POST_QUESTIOM = "/SubmitQuestion";
    public static final String SECOND_URL_SET_QUESTION_ANSWER_BY_QID = "/SetQuestionAnswerByQID";
    public static final String SECOND_URL_UPDATA_ANSWER_VIEW_TIME = "/UpdateAnswerViewTime";
    public static final String SECOND_URL_UPDATA_GET_ALL_TECHNOLOGY_CATEGORY_BY_LEVEL = "/GetAllTechnologyCategorybyLevel";
    public static final String SECOND_URL_UPDATA_QUESTION_VIEW_TIME = "/UpdateQuestionViewTime";
    public static final String SECOND_URL_UPDATA_RESOURCE_VIEW_TIME = "/UpdateResourceViewTime";
    public static final String SECOND_URL_UPDATE_QUESTION_ANSWER_BY_AID = "/UpdateQuestionAnswerByAID";

    public void initAsyncHttpClient(Context context) {
        if (asyncHttpClient == null) {
            this.context = context;
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(30);
        }
    }

    public static void setService(String serviceAddress, String serviceCodeId) {
        ShareInstance.cache().setServiceAddress(serviceAddress);
        ShareInstance.cache().setServiceCodeID(serviceCodeId);
        ShareInstance.cache().init();
        ShareInstance.dbUtil().init();
    }

    private static String getBaseUrl() {
        return ShareInstance.cache().getServiceAddress();
    }

    public static String getDir() {
        return "data" + ShareInstance.cache().getServiceCodeID();
    }

    public static String getSecondUrl() {
        return ShareInstance.cache().getSecondAddress();
    }

    public static String getSecondCode() {
        return ShareInstance.cache().getSecondCode();
    }

    public static String getCacheName() {
        return "cache-db-" + getDiffrentName();
    }

    public static String getDiffrentName() {
        return ShareInstance.cache().getServiceCodeID();
    }

    private AsyncHttpClient asyncHttpClient;
    private Context context;

    private static String getURL(String apiName) {
        if (apiName != null) {
            return getBaseUrl() + apiName;
        } else {
            return getBaseUrl();
        }
    }

    // Joins the entries as key=value pairs; an empty map yields null
    private static String generateParams(TreeMap<String, String> mParams) {
        if (mParams == null) {
            return "";
        }
        String result = null;
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(key);
            sBuilder.append("=");
            sBuilder.append(value);
            if (result != null) {
                result = sBuilder + "&" + result;
            } else {
                result = sBuilder.toString();
            }
        }
        return result;
    }

    public static String generateURL(String apiName,
                                     TreeMap<String, String> mParams) {
        String params = "";
        StringBuilder bulider = new StringBuilder();
        String url = getURL(apiName);
        params = generateParams(mParams);
        if (params != null && params.length() > 0) {
            bulider.append(url).append("?")
                    .append(generateIdAndCode(apiName + "?" + params));
        } else {
            bulider.append(url).append("?").append(generateIdAndCode(apiName));
        }
        System.out.println("requestURL==:" + bulider.toString());
        return bulider.toString();
    }

    public static String generateURLNew(String apiName,
                                        TreeMap<String, String> mParams) {
        String params = "";
        StringBuilder bulider = new StringBuilder();
        String url = getSecondUrl() + apiName;
        params = generateParams(mParams);
        if (params != null && params.length() > 0) {
            bulider.append(url).append("?")
                    .append(generateIdAndCode(apiName + "?" + params));
        } else {
            bulider.append(url).append("?").append(generateIdAndCode(apiName));
        }
        System.out.println("requestURL==:" + bulider.toString());
        return bulider.toString();
    }

    public static String generateGetURL(String apiName,
                                        TreeMap<String, String> mParams) {
        String params = "";
        StringBuilder bulider = new StringBuilder();
        String url = getURL(apiName);
        params = generateParams(mParams);
        if (params != null && params.length() > 0) {
            bulider.append(url).append("?").append(params).append("&")
                    .append(generateIdAndCode(apiName + "?" + params));
        } else {
            bulider.append(url).append("?").append(generateIdAndCode(apiName));
        }
        return bulider.toString();
    }

    private static String generateIdAndCode(String apiName) {
        String code = MD5.getMD5(Utils.getUUID());
        String id;
        if (apiName.contains("?")) {
            id = MD5.getMD5(apiName + "&code=" + code, 2);
        } else {
            id = MD5.getMD5(apiName + "?code=" + code, 2);
        }
        return "code=" + code + "&id=" + id;
    }

    private int parseResponseStatusCode(JSONObject object) {
        return object.optInt("status", STATUS_CODE_ERROR);
    }

    private int parseStatusCode(JSONObject object) {
        return object.optInt("StatusCode", STATUS_CODE_ERROR);
    }

    private void responseSuccessHandle(HttpResponseHandler handle,
                                       int statusCode, Object result) {
        if (handle != null) {
            handle.onSuccess(statusCode, result);
        }
    }

    private void responseFailureHandle(HttpResponseHandler handle,
                                       int statusCode, String message, Object result) {
        if (handle != null) {
            handle.onFailure(statusCode, message, result);
        }
    }

    private void responseProgressHandle(HttpResponseHandler handle, int written,
                                        int total) {
        if (handle != null) {
            handle.onProgress(written, total);
        }
    }

    // 握手
    public void shakeHands(final HttpResponseHandler handle, Context context) {
        TreeMap<String, String> mParams = new TreeMap<String, String>();
        System.out.println("Utils.getDeviceID()==:" + Utils.getDeviceID(context));
        mParams.put("device_id", Utils.getDeviceID(context));
        mParams.put("os", "1");
        mParams.put("app_version", "" + Utils.getAppVersionCode());

        String cachedAccount = ShareInstance.cache().getAccount();
        String cachedPwd = ShareInstance.cache().getPasswordMd5();
        if (cachedAccount != null && cachedAccount.length() > 0 && cachedPwd != null
                && cachedPwd.length() > 0) {
            mParams.put("account", cachedAccount);
            mParams.put("pwd", cachedPwd);
        }

        String url = generateURL(URL_SHAKE_HANDS, mParams);
        generateGetURL(URL_SHAKE_HANDS, mParams);
        RequestParams params = new RequestParams(mParams);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] array) {
                        try {
                            if (array != null && array.length > 0) {
                                String _string = new String(array);
                                JSONObject _object = new JSONObject(_string);
                                int status = parseResponseStatusCode(_object);
                                if (status == STATUS_CODE_SUCCESS) {
                                    JSONObject resultObject = _object
                                            .optJSONObject("result");
                                    if (resultObject != null
                                            && resultObject.length() > 0) {
                                        JSONObject userInfo = resultObject
                                                .optJSONObject("user_info");
                                        if (userInfo != null && !"".equals(userInfo)) {
                                            UserInfo info = new UserInfo();
                                            info.setUid(userInfo.optInt("uid"));
                                            info.setAccount(userInfo
                                                    .optString("account"));
                                            info.setUserName(userInfo
                                                    .optString("uname"));
                                            ShareInstance.cache().setUserInfo(
                                                    info);
                                        }
                                        if (resultObject.optInt(
                                                "subject_version",
                                                STATUS_CODE_SUCCESS_NO_RESULT) > ShareInstance
                                                .cache().getSubjectVersion()) {
                                            status = STATUS_CODE_SUCCESS_UPDATE_SUBJECT;
                                            responseSuccessHandle(handle,
                                                    status, null);
                                            return;
                                        }
                                    }
                                    responseSuccessHandle(handle, status, null);
                                } else {
                                    String errorMsg = _object.optString(
                                            "message", "");
                                    responseFailureHandle(handle, status,
                                            errorMsg, null);
                                }

                            } else {
                                responseFailureHandle(handle,
                                        STATUS_CODE_ERROR, "数据异常", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            responseFailureHandle(handle, STATUS_CODE_ERROR,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] array, Throwable throwable) {
                        throwable.printStackTrace();
                        responseFailureHandle(handle, STATUS_CODE_NET_ERROR,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int arg0, int arg1) {
                        super.onProgress(arg0, arg1);
                        responseProgressHandle(handle, arg0, arg1);
                    }
                });
    }

    public void login(final String user_account, final String user_pwd, final HttpResponseHandler handle) {
        if ((user_account == null) || (user_account.length() == 0)) {

            responseFailureHandle(handle, STATUS_CODE_ERROR, "", null);

            return;

        }

        if ((user_pwd == null) || (user_pwd.length() == 0)) {

            responseFailureHandle(handle, STATUS_CODE_ERROR, "", null);

            return;

        }

        TreeMap<String, String> mParams = new TreeMap<String, String>();

        mParams.put("account", user_account);

        mParams.put("pwd", MD5.getMD5(user_pwd));

        String url = generateURL(URL_USER_LOGIN, null);

        RequestParams params = new RequestParams(mParams);

        asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] array) {

                try {

                    if ((array != null) && (array.length > 0)) {

                        String _string = new String(array);
                        JSONObject _object = new JSONObject(_string);
                        int status = parseResponseStatusCode(_object);
                        if (status == STATUS_CODE_SUCCESS) {
                            JSONObject resultObject = _object.optJSONObject("result");
                            if ((resultObject != null) && (resultObject.length() > 0)) {

                                ShareInstance.cache().saveAccountInfo(user_account, MD5.getMD5(user_pwd));

                                JSONObject userInfo = resultObject.optJSONObject("user_info");
                                if (userInfo != null) {

                                    UserInfo info = new UserInfo();

                                    info.setUid(userInfo.optInt("uid"));

                                    info.setAccount(user_account);

                                    info.setUserName(userInfo.optString("uname"));

                                    ShareInstance.cache().setUserInfo(info);

                                }

                            }
                            ShareInstance.cache().setMyServiceCodeID(ShareInstance.cache().getMyServiceCodeID());
                            ShareInstance.cache().setMyServiceAddress(ShareInstance.cache().getMyServiceAddress());

                            responseSuccessHandle(handle, status, null);

                        } else {
                            String errorMsg = _object.optString("message", "");

                            responseFailureHandle(handle, status, errorMsg, null);

                        }
                    } else {
                        responseFailureHandle(handle, STATUS_CODE_ERROR, "数据异常", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, STATUS_CODE_ERROR, "数据异常", null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] array, Throwable throwable) {
                responseFailureHandle(handle, STATUS_CODE_ERROR, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    public void register(final String account, final String pwd,
                         final String phone, final HttpResponseHandler handle) {

        if ((account == null) || (account.length() == 0)) {
            responseFailureHandle(handle, STATUS_CODE_ERROR, "", null);
            return;
        }
        if ((pwd == null) || (pwd.length() == 0)) {
            responseFailureHandle(handle, STATUS_CODE_ERROR, "", null);
            return;
        }
        if ((phone == null) || (phone.length() == 0)) {
            responseFailureHandle(handle, STATUS_CODE_ERROR, "", null);
            return;
        }
        TreeMap<String, String> mParams = new TreeMap<String, String>();
        mParams.put("account", account);
        mParams.put("pwd", pwd);
        mParams.put("phone", phone);
        String url = generateURL(URL_USER_REGISTER, null);
        RequestParams params = new RequestParams(mParams);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] array) {
                        try {
                            if (array != null && array.length > 0) {
                                String _string = new String(array);
                                JSONObject _object = new JSONObject(_string);
                                int status = parseResponseStatusCode(_object);
                                if (status == STATUS_CODE_SUCCESS) {
                                    responseSuccessHandle(handle, status, null);
                                } else {
                                    String errorMsg = _object.optString(
                                            "message", "");
                                    responseFailureHandle(handle, status,
                                            errorMsg, null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        STATUS_CODE_ERROR, "数据异常", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            responseFailureHandle(handle, STATUS_CODE_ERROR,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] array, Throwable throwable) {
                        responseFailureHandle(handle, STATUS_CODE_ERROR,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int arg0, int arg1) {
                        super.onProgress(arg0, arg1);
                        responseProgressHandle(handle, arg0, arg1);
                    }
                });
    }

    public void logout(final HttpResponseHandler handle) {
        TreeMap<String, String> mParams = new TreeMap<String, String>();
        String url = generateURL(URL_USER_LOGOUT, null);
        RequestParams params = new RequestParams(mParams);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] array) {
                        try {
                            if (array != null && array.length > 0) {
                                String _string = new String(array);
                                JSONObject _object = new JSONObject(_string);
                                int status = parseResponseStatusCode(_object);
                                if (status == STATUS_CODE_SUCCESS) {
                                    responseSuccessHandle(handle, status, null);
                                } else {
                                    String errorMsg = _object.optString(
                                            "message", "");
                                    responseFailureHandle(handle, status,
                                            errorMsg, null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        STATUS_CODE_ERROR, "数据异常", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            responseFailureHandle(handle, STATUS_CODE_ERROR,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] array, Throwable throwable) {
                        responseFailureHandle(handle, STATUS_CODE_ERROR,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int arg0, int arg1) {
                        super.onProgress(arg0, arg1);
                        responseProgressHandle(handle, arg0, arg1);
                    }
                });
    }
}
