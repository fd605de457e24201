/*
 * Client-side gateway between the exam app and two kinds of server: the main service, whose paths
 * are joined to the cached service address and signed with a fresh code and id pair, and a second
 * service, whose base address getSecondServiceUrl looks up and caches. One AsyncHttpClient and
 * Context, set once by initAsyncHttpClient, carry every request, and every URL is built from
 * whatever addresses ShareInstance.cache() holds at call time. Each request method fills a TreeMap
 * of form fields and posts it. In the library callback it decodes the body and reads a status
 * field, "status" for the main service or "StatusCode" for the second. It then reports through the
 * null-tolerant success, failure and progress wrappers. Many calls also rewrite local tables
 * through ShareInstance.dbUtil(), and the handshake, login and service lookups update cached
 * account and service settings that later calls read back.
 */
package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.bean.AcquisitionOfClassEvaluationRecordsBean;
import com.pelmenix.exam.enterprise.bean.CompletedTestPaperBean;
import com.pelmenix.exam.enterprise.bean.DetailsOfTheTrainingClassBean;
import com.pelmenix.exam.enterprise.bean.DisplayCourseEvaluationListBean;
import com.pelmenix.exam.enterprise.bean.GetAllTrainingRequestionVoteBean;
import com.pelmenix.exam.enterprise.bean.GetDetailsOfTheInvestigationBean;
import com.pelmenix.exam.enterprise.bean.GetListOfTestsToBeTestedBean;
import com.pelmenix.exam.enterprise.bean.GetOutOfClassBean;
import com.pelmenix.exam.enterprise.bean.GetTestQuestionsBean;
import com.pelmenix.exam.enterprise.bean.GetTheClassSignToRecordBean;
import com.pelmenix.exam.enterprise.bean.GetTheDetailsOfTheExamBean;
import com.pelmenix.exam.enterprise.bean.InquireOfClassCoursesBean;
import com.pelmenix.exam.enterprise.bean.ObtainingQuestionBankBean;
import com.pelmenix.exam.enterprise.bean.ResultBean;
import com.pelmenix.exam.enterprise.bean.SubmissionOfTestResultBean;
import com.pelmenix.exam.enterprise.common.MD5;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.common.Utils;
import com.pelmenix.exam.enterprise.db.Book;
import com.pelmenix.exam.enterprise.db.BrowseQuestionCount;
import com.pelmenix.exam.enterprise.db.CgLevelInfo;
import com.pelmenix.exam.enterprise.db.CgList;
import com.pelmenix.exam.enterprise.db.CgQuestion;
import com.pelmenix.exam.enterprise.db.CheckPointsCount;
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.db.Library;
import com.pelmenix.exam.enterprise.db.LibraryCategory;
import com.pelmenix.exam.enterprise.db.LibraryCount;
import com.pelmenix.exam.enterprise.db.MockCount;
import com.pelmenix.exam.enterprise.db.Push;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Service;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.db.Tx;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.document.PdfCategoryModel;
import com.pelmenix.exam.enterprise.exam.expert_consult.AllTechnologyCategoryModel;
import com.pelmenix.exam.enterprise.exam.expert_consult.GetReleaseQuestionsbyPageModel;
import com.pelmenix.exam.enterprise.exam.question_answer.QuestionAndAnswer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络访问
 *
 * 接口定位类
 *
 * Wraps the server calls. Each one posts its parameters, reads a JSON envelope with a status code,
 * and reports to the given handler. Status 10000 is success. Code 40001 stands for an empty or
 * unreadable body and 20001 for a transport failure. Any other status is passed on with the
 * server's message.
 *
 * Wraps the server endpoints used by the app. Each method posts form parameters through
 * asyncHttpClient with context, decodes the reply as GB2312 JSON, and reports to the
 * HttpResponseHandler through responseSuccessHandle or responseFailureHandle; status 10000 means
 * success. Calls return at once, and handle is invoked later from the library callbacks.
 *
 * Wraps the exam server's POST endpoints. Every call is asynchronous and answers through
 * HttpResponseHandler. For the bean-based calls the codes are: 10000 with the parsed bean on
 * success; the server's own status with "服务器异常" when it is not 10000; 40001 with "数据异常" for an
 * empty body or any decode or parse error; and 20001 with "网络异常" when the request itself fails.
 * Upload progress is forwarded as bytes written out of total size.
 */
public class HttpServiceAPI {

    public static final int EXAM_DIFFICULTY_DEGREE_1 = 1;
    public static final int EXAM_DIFFICULTY_DEGREE_2 = 2;
    public static final int EXAM_DIFFICULTY_DEGREE_3 = 3;

    /**
     * Status codes shared with the servers. Most handlers compare against the bare numbers 10000,
     * 40001 and 20001 rather than these names. Only shakeHands, login, register, logout and the
     * two parse helpers read the constants, so editing a value here does not change how the other
     * methods classify replies.
     */
    public static final int STATUS_CODE_SUCCESS = 10000;
    /**
     * 10001 is also the fallback subject version in shakeHands, and getQuestionAndAnswer uses it
     * as the success code for an empty search.
     */
    public static final int STATUS_CODE_SUCCESS_NO_RESULT = 10001;
    /**
     * 20001 normally marks a failed transport. Several second-service calls also receive 20001
     * inside a well-formed reply and pass it to the success callback, so a handler has to look at
     * which callback fired as well as the code.
     */
    public static final int STATUS_CODE_NET_ERROR = 20001;

    /**
     * 40001 is the default both parse helpers return when the status key is absent or not numeric,
     * so a reply without a readable status ends up as a failure with this code.
     */
    public static final int STATUS_CODE_ERROR = 40001;
    /**
     * The update*Count methods report 40002 on the caller's thread when the list they were given
     * is null or empty, and no request is sent.
     */
    public static final int STATUS_CODE_ERROR_PARAMS = 40002;
    public static final int STATUS_CODE_ERROR_REQUEST_REFUSAL = 40003;
    public static final int STATUS_CODE_ERROR_REQUIRE_SHAKE_HANDS = 40004;
    public static final int STATUS_CODE_ERROR_REQUIRE_LOGIN = 40005;
    /**
     * Account codes in the 30000 range arrive from the server. Methods that forward the server's
     * status pass them to the failure callback unchanged.
     */
    public static final int STATUS_CODE_ERROR_ACCOUNT_UID = 30001;
    public static final int STATUS_CODE_ERROR_ACCOUNT_NO = 30002;
    public static final int STATUS_CODE_ERROR_ACCOUNT_PASSWORD = 30003;
    /**
     * 50001 is the one non-10000 status that getSubjectInfo sends to the success callback, with an
     * empty string as data.
     */
    public static final int STATUS_CODE_SUCCESS_SUBJECT_NO_SUB = 50001;
    public static final int STATUS_CODE_ERROR_SUBJECT_HAVE_SUB = 50002;
    public static final int STATUS_CODE_ERROR_EXAM_UPDATE_INFO = 60003;
    public static final int STATUS_CODE_SUCCESS_EXAM_NO_RESULT = 60001;//考场 考试记录为空
    public static final int STATUS_CODE_SUCCESS_EXAM_UPDATE_INFO = 60002;
    public static final int STATUS_CODE_SUCCESS_CG_NO_RESULT = 60004;//创岗 考试记录为空
    public static final int STATUS_CODE_SUCCESS_CG_LEVEL_NO_RESULT = 60005;//创岗 分级的岗位等级信息不存在
    /**
     * shakeHands reports 70001 in place of 10000 when the reply's subject_version is higher than
     * the cached one.
     */
    public static final int STATUS_CODE_SUCCESS_UPDATE_SUBJECT = 70001;
    /**
     * These are complete addresses rather than paths, so they are not joined to getBaseUrl.
     */
    public static final String URL_SERVICE_GET_SERVICE_LIST = "http://app.example/mobile_service/index.php/get_service_list";//获取服务列表
    public static final String URL_SERVICE_GET_SERVICE_INFORMATION = "http://app.example/mobile_service/index.php/get_service_information";//获取服务信息

    /**
     * Also complete addresses. One looks up a second service by its code and the other counts page
     * views.
     */
    public static final String URL_SERVICE_NEW_GET_SERVICE_URL = "http://app.example/MapServicesWithServicesCode.asmx/GetServiceUrlByServiceCode";//根据服务码获取服务地址
    public static final String URL_SERVICE_NEW_ADDRESS_PVOPERTATOR = "http://app.example/MapServicesWithServicesCode.asmx/PvOperator";

    /**
     * Paths on the main service. generateURL prefixes them with the cached service address, so
     * each begins with its own slash.
     */
    public static final String URL_USER_LOGIN = "/login";
    public static final String URL_USER_LOGOUT = "/logout";
    public static final String URL_USER_REGISTER = "/register";

    public static final String URL_SHAKE_HANDS = "/shake_hands";

    /**
     * Upload paths for the usage counters. Each takes a JSON-encoded list in one form field, plus
     * the uid when a user is cached.
     */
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

    /**
     * Paths on the second service. They are appended to getSecondUrl, either directly or through
     * generateURLNew, which also adds a code and id.
     */
    public static final String GET_ACCESS_TO_THE_CLASS = "/GetAccessToTheClass";
    public static final String GET_ALL_TECHNOLOGY_CATEGORYBY_LEVEL_TEMP = "/GetAllTechnologyCategorybyLevelTemp";
    public static final String GET_ALL_TECHNOLOGY_CATEGORY_TEMP = "/GetAllTechnologyCategoryTemp";
    public static final String GET_OUT_OF_CLASS = "/GetOutOfClass";
    public static final String GET_RESOURCES_TEMPBY_PAGE = "/GetResourcesTempbyPage";
    public static final String UPDATE_RESOURCE_VIEW_TEMP_TIME = "/UpdateResourceViewTempTime";
    /**
     * This path is used by both newUpdateCheckPointsCount and updateCg, which send the same field
     * names.
     */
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

    /**
     * Only the first call does anything. While the client exists, later calls return at once and
     * keep the original context even if a different one is passed. All requests made through this
     * instance share the client and context set here.
     */
    public void initAsyncHttpClient(Context context) {
        if (asyncHttpClient == null) {
            this.context = context;
            asyncHttpClient = new AsyncHttpClient();
            // The value 30 is passed straight to the library's setTimeout. No other connection
            // setting is changed.
            asyncHttpClient.setTimeout(30);
        }
    }

    /**
     * Writes the chosen service's address and code into the cache, then re-runs init on the cache
     * and the database helper. The setters run first, so both init calls see the new values.
     * getCacheName and getDir derive their names from the code stored here.
     */
    public static void setService(String serviceAddress, String serviceCodeId) {
        ShareInstance.cache().setServiceAddress(serviceAddress);
        ShareInstance.cache().setServiceCodeID(serviceCodeId);
        ShareInstance.cache().init();
        ShareInstance.dbUtil().init();
    }

    /**
     * The address is read from the cache on every call, so a change made through setService or
     * getServiceInformation applies to the next URL that is built.
     */
    private static String getBaseUrl() {
        return ShareInstance.cache().getServiceAddress();
    }

    /**
     * Directory name for the current service. For example, a service code of 12 gives data12.
     */
    public static String getDir() {
        return "data" + ShareInstance.cache().getServiceCodeID();
    }

    /**
     * Base address of the second service. getSecondServiceUrl caches it from the
     * service_second_address field, and the second-service calls append their paths to it.
     */
    public static String getSecondUrl() {
        return ShareInstance.cache().getSecondAddress();
    }

    /**
     * The second code that getSecondServiceUrl caches before it sends its request.
     */
    public static String getSecondCode() {
        return ShareInstance.cache().getSecondCode();
    }

    /**
     * Database name for each service. For example, a code of 7 gives cache-db-7, so switching
     * services points at a different cache name.
     */
    public static String getCacheName() {
        return "cache-db-" + getDiffrentName();
    }

    /**
     * Returns the cached service code unchanged. getCacheName uses it as the suffix.
     */
    public static String getDiffrentName() {
        return ShareInstance.cache().getServiceCodeID();
    }

    /**
     * Every request method posts through this client, so it must be set before any of them is
     * called, or the post call throws.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Passed to each post call. loopj ties the request to this context so that requests can be
     * cancelled per context.
     */
    private Context context;

    /**
     * Base and path are joined with no separator added, which is why every path constant starts
     * with a slash. A null path gives the bare base address.
     */
    private static String getURL(String apiName) {
        if (apiName != null) {
            return getBaseUrl() + apiName;
        } else {
            return getBaseUrl();
        }
    }

    // Joins the entries as key=value pairs; an empty map yields null
    private static String generateParams(TreeMap<String, String> mParams) {
        // A null map returns the empty string, while an empty map leaves result null. generateURL
        // treats both as having no parameters and signs the bare path.
        if (mParams == null) {
            return "";
        }
        String result = null;
        // The TreeMap yields keys in ascending order, but each new pair is placed in front of the
        // earlier ones, so the output is in descending key order. For example, {a=1, b=2} becomes
        // b=2&a=1. Values are neither escaped nor encoded, so a value containing & or = changes
        // how the string reads.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(key);
            sBuilder.append("=");
            sBuilder.append(value);
            if (result != null) {
                // Prepending here is what reverses the order. generateIdAndCode hashes this exact
                // text, so appending instead would change every id.
                result = sBuilder + "&" + result;
            } else {
                result = sBuilder.toString();
            }
        }
        return result;
    }

    /**
     * The parameters only feed the id. The query string carries just code and id, and the values
     * themselves travel in the posted body. For example, /get_cg with subject_id=5 gives
     * base/get_cg?code=C&id=H, where H hashes /get_cg?subject_id=5&code=C.
     */
    public static String generateURL(String apiName,
                                     TreeMap<String, String> mParams) {
        String params = "";
        StringBuilder bulider = new StringBuilder();
        String url = getURL(apiName);
        params = generateParams(mParams);
        // A null map (empty string) and an empty map (null) both fall to the else branch, which
        // signs the path on its own.
        if (params != null && params.length() > 0) {
            bulider.append(url).append("?")
                    .append(generateIdAndCode(apiName + "?" + params));
        } else {
            bulider.append(url).append("?").append(generateIdAndCode(apiName));
        }
        // The full URL, with its new code and id, goes to standard output for each request built
        // here.
        System.out.println("requestURL==:" + bulider.toString());
        return bulider.toString();
    }

    /**
     * Signs the same way as generateURL, but starts from the second service's base. Only the path
     * enters the hash, so the id does not depend on which base address is cached.
     */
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

    /**
     * Unlike generateURL, this puts the parameters themselves in the query ahead of the signature.
     * The result reads base/path?p=v&code=C&id=H, the form a GET request would carry.
     */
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

    /**
     * Every call makes a new code, the MD5 of a fresh random UUID, so code and id differ from one
     * request to the next. The id is the two-argument MD5 of the signed text with the code
     * appended. It uses &code= when the text already has a query and ?code= when it is a bare
     * path. For example, /login gives id = MD5("/login?code=" + code, 2).
     */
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

    /**
     * Reads the main service's status key. optInt also accepts a numeric string such as "10000". A
     * missing or non-numeric value gives 40001, so the reply is handled as a data failure.
     */
    private int parseResponseStatusCode(JSONObject object) {
        return object.optInt("status", STATUS_CODE_ERROR);
    }

    /**
     * Same as above for the second service, which names its status StatusCode.
     */
    private int parseStatusCode(JSONObject object) {
        return object.optInt("StatusCode", STATUS_CODE_ERROR);
    }

    /**
     * All three wrappers ignore a null handler, so a caller may pass null to fire a request and
     * drop the outcome. They run the handler on whichever thread calls them.
     */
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
        // The form carries the device id, an os value fixed at 1 and the app version code. The
        // cached account and password are added only when both are non-empty, so an anonymous
        // handshake sends three fields.
        TreeMap<String, String> mParams = new TreeMap<String, String>();
        System.out.println("Utils.getDeviceID()==:" + Utils.getDeviceID(context));
        mParams.put("device_id", Utils.getDeviceID(context));
        mParams.put("os", "1");
        mParams.put("app_version", "" + Utils.getAppVersionCode());

        // login stores the MD5 of the entered password through saveAccountInfo. The value read
        // back here is sent without hashing again.
        String cachedAccount = ShareInstance.cache().getAccount();
        String cachedPwd = ShareInstance.cache().getPasswordMd5();
        if (cachedAccount != null && cachedAccount.length() > 0 && cachedPwd != null
                && cachedPwd.length() > 0) {
            mParams.put("account", cachedAccount);
            mParams.put("pwd", cachedPwd);
        }

        // With all five fields the id signs
        // /shake_hands?pwd=P&os=1&device_id=D&app_version=V&account=A. The keys are reversed
        // because generateParams prepends each pair.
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
                                // Decoded with the platform default charset, unlike the GB2312
                                // decoding used for second-service replies.
                                String _string = new String(array);
                                JSONObject _object = new JSONObject(_string);
                                int status = parseResponseStatusCode(_object);
                                if (status == STATUS_CODE_SUCCESS) {
                                    JSONObject resultObject = _object
                                            .optJSONObject("result");
                                    // An empty or missing result object skips both the user update
                                    // and the version check, so the call ends as a plain 10000.
                                    if (resultObject != null
                                            && resultObject.length() > 0) {
                                        JSONObject userInfo = resultObject
                                                .optJSONObject("user_info");
                                        if (userInfo != null && !"".equals(userInfo)) {
                                            UserInfo info = new UserInfo();
                                            // The cached user is rebuilt from uid, account and
                                            // uname in the reply. optInt gives 0 for a missing
                                            // uid, and optString gives an empty string for a
                                            // missing name.
                                            info.setUid(userInfo.optInt("uid"));
                                            info.setAccount(userInfo
                                                    .optString("account"));
                                            info.setUserName(userInfo
                                                    .optString("uname"));
                                            ShareInstance.cache().setUserInfo(
                                                    info);
                                        }
                                        // A subject_version higher than the cached version turns
                                        // success into 70001. A missing field is compared as
                                        // 10001. For example, cached 3 and reply 4 give 70001,
                                        // while equal versions give 10000.
                                        if (resultObject.optInt(
                                                "subject_version",
                                                STATUS_CODE_SUCCESS_NO_RESULT) > ShareInstance
                                                .cache().getSubjectVersion()) {
                                            status = STATUS_CODE_SUCCESS_UPDATE_SUBJECT;
                                            responseSuccessHandle(handle,
                                                    status, null);
                                            // Returning here means the handler gets exactly one
                                            // success call, with either 70001 or 10000, never
                                            // both.
                                            return;
                                        }
                                    }
                                    responseSuccessHandle(handle, status, null);
                                } else {
                                    // A non-success reply keeps the server's status and message,
                                    // and the message is an empty string when none is given.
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
                        // A transport failure prints the throwable and reports 20001. The HTTP
                        // status and body are not passed on.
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
        // A null or empty account, like a null or empty password below, fails at once with 40001
        // and an empty message. No request is made, and the handler runs on the caller's thread.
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

        // Only the MD5 of the password is posted. The URL is signed over the bare path because
        // null is passed as the map, so account and pwd shape the body but not the id.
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

                                // Account and hashed password are cached only when the result
                                // object has content. A 10000 reply with an empty result still
                                // reports success but leaves the stored credentials as they were.
                                ShareInstance.cache().saveAccountInfo(user_account, MD5.getMD5(user_pwd));

                                JSONObject userInfo = resultObject.optJSONObject("user_info");
                                if (userInfo != null) {

                                    UserInfo info = new UserInfo();

                                    info.setUid(userInfo.optInt("uid"));

                                    // The account stored is the one the user typed, not a value
                                    // taken from the reply.
                                    info.setAccount(user_account);

                                    info.setUserName(userInfo.optString("uname"));

                                    ShareInstance.cache().setUserInfo(info);

                                }

                            }
                            // This runs for every 10000 reply, even one with an empty result. It
                            // copies the current service code and address into the "my service"
                            // slots, which getServiceList later sends as current_service_code_id.
                            ShareInstance.cache().setMyServiceCodeID(ShareInstance.cache().getServiceCodeID());
                            ShareInstance.cache().setMyServiceAddress(ShareInstance.cache().getServiceAddress());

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
                // Unlike shakeHands, the throwable is not printed. The handler gets 20001 and
                // nothing else.
                responseFailureHandle(handle, STATUS_CODE_NET_ERROR, "网络异常", null);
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

        // Each of the three inputs is checked in turn. The first one that is null or empty fails
        // at once with 40001 and an empty message, and no request is sent.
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
        // The id signs only /register. Account, password and phone travel in the body.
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
                                // On success the handler gets null, and nothing is cached. The
                                // reply's result, if any, is not read.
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
        // An empty form is posted, and the URL is signed over /logout alone. Nothing in the cache
        // is changed here, whatever the reply says.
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

    /**
     * 生成试题
     */
    public void createExam(final int cid, final int sid, final HttpResponseHandler handle) {
        // A TreeMap hands its keys out in sorted order. The same map feeds both the URL built
        // below and the request body, so both carry identical values.
        TreeMap<String, String> params = new TreeMap<String, String>();
        // cid and sid are sent as decimal text. The same values are stamped on every stored
        // Question and on the Exam row.
        params.put("course_id", String.valueOf(cid));
        params.put("subject_id", String.valueOf(sid));
        // The three type values are sent as one comma-separated string.
        params.put("type", "1,2,3");

        // The URL is built from the same parameters that are posted in the body.
        String url = HttpServiceAPI.generateURL("/create_exam", params);

        // The body carries the three fields as form data, while the URL from the previous line
        // carries only code and id. For cid 3 and sid 8, the id signs
        // /create_exam?type=1,2,3&subject_id=8&course_id=3, with the pairs reversed by
        // generateParams.
        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));

                        int status = parseResponseStatusCode(resultSet);

                        // The literal 10000 here is the same value as STATUS_CODE_SUCCESS.
                        if (status == 10000) {

                            JSONArray resultArray = resultSet.optJSONArray("result");

                            if (resultArray != null && resultArray.length() > 0) {

                                int count = resultArray.length();

                                // Built as "id," pairs with a trailing comma. For example, qids
                                // 12, 0 and 7 give "12,7,". It stays empty if every qid is 0.
                                String questionIds = "";

                                for (int i = 0; i < count; i++) {
                                    // optJSONObject returns null for an element that is not an
                                    // object. Such elements are skipped, neither stored nor added
                                    // to the id list.
                                    JSONObject data = resultArray.optJSONObject(i);

                                    if (data != null) {
                                        int qid = data.optInt("qid", 0);

                                        // A qid of 0 (missing or non-numeric) is left out of the
                                        // exam's id list.
                                        if (qid != 0) {
                                            questionIds += qid + ",";
                                        }

                                        // The question is still stored even when qid is 0, so
                                        // stored questions can outnumber the ids recorded on the
                                        // exam.
                                        Question question = new Question();

                                        // The question's cid comes from the argument, while its
                                        // sid is read from the row. A row can therefore carry a
                                        // sid different from the one requested.
                                        question.setCid(cid);
                                        question.setQid(qid);
                                        question.setSid(data.optInt("sid", 0));
                                        question.setScore(data.optInt("score", 0));
                                        question.setType(data.optInt("type", 0));
                                        // Only an exact 1 counts as correct. A missing field or
                                        // any other number gives false.
                                        question.setCorrect(data.optInt("correct", 0) == 1);
                                        // Without a fallback, optInt gives 0 for a missing or
                                        // non-numeric field, and optString gives "".
                                        question.setAnswerCount(data.optInt("answerCount"));
                                        question.setCorrectAnswer(data.optString("correctAnswer"));

                                        // Each question is written as soon as it is parsed. If a
                                        // later step throws, the earlier questions stay stored, no
                                        // Exam is added, and the handler gets 40001.
                                        ShareInstance.dbUtil().getQuestionDao().insertOrReplace(question);
                                    }
                                }

                                Exam examInfo = new Exam();

                                examInfo.setCid(cid);
                                examInfo.setSid(sid);

                                // This name is kept when the subject is not in the local database.
                                String subjectName = "试题";

                                // The local lookup uses the method's own cid and sid, not values
                                // from the reply.
                                Subject current = ShareInstance.dbUtil().getSubject(cid, sid);

                                if (current != null) {
                                    subjectName = current.getName();

                                    // The parent is looked up by the current subject's own cid and
                                    // pid. When found, the name becomes "parent-current", e.g.
                                    // "A-B".
                                    Subject parent = ShareInstance.dbUtil().getSubject(current.getCid(), current.getPid());

                                    if (parent != null) {
                                        subjectName = parent.getName() + "-" + subjectName;
                                    }
                                }

                                examInfo.setSubjectName(subjectName);

                                // The id list keeps its trailing comma, for example "12,7,".
                                // Splitting it on commas gives an empty last piece.
                                examInfo.setExamQids(questionIds);
                                // The creation time is in milliseconds since the epoch, unlike the
                                // seconds sent by updateCgScore.
                                examInfo.setCreateTime(System.currentTimeMillis());

                                // addExam runs before the handler is told, so by the time the
                                // success callback fires the Exam row is already stored.
                                ShareInstance.dbUtil().addExam(examInfo);

                                // On success the handler receives the saved Exam object, not the
                                // raw JSON.
                                responseSuccessHandle(handle, status, examInfo);

                            } else {
                                // An empty or missing result array is reported as failure 40001,
                                // and nothing is stored.
                                responseFailureHandle(handle, 40001, "创建试题失败", null);
                            }

                        } else {
                            // The server's message is passed on when present. Otherwise the
                            // default text is used.
                            String msg = resultSet.optString("message", "创建试题失败");
                            // A non-10000 reply keeps the server's status code, unlike the upload
                            // methods, which turn every rejection into 40001.
                            responseFailureHandle(handle, status, msg, null);
                        }

                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport-level failure is reported as 20001, whatever the HTTP status code
                // or body.
                error.printStackTrace();
                // Nothing is written to the database on this path, because storing happens only
                // inside onSuccess.
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // The base class is called first, then progress is forwarded to the caller's
                // handler as bytes written against total size.
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 下载试题信息
     */
    public void getQuestionInfoBySubject(final int cid, final int sid, final HttpResponseHandler handle) {

        // The same course_id and subject_id pair is posted here and used after the reply to delete
        // the old local questions.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("course_id", String.valueOf(cid));
        params.put("subject_id", String.valueOf(sid));

        // For cid 3 and sid 8 the id signs /get_question_info_by_subject?subject_id=8&course_id=3.
        String url = HttpServiceAPI.generateURL("/get_question_info_by_subject", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is turned into a String on the callback thread, using the platform
                // default charset, and the worker only sees the text. A null body becomes null and
                // leads to the 40001 branch.
                final String responseBodyData = responseBody != null ? new String(responseBody) : null;

                // Parsing and storing the questions runs off the callback thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (responseBodyData != null && responseBodyData.length() > 0) {

                                JSONObject resultSet = new JSONObject(responseBodyData);

                                int status = parseResponseStatusCode(resultSet);

                                // Status and the full response go to standard output, not the
                                // Android log.
                                System.out.println("status==:" + status);
                                System.out.println("response==:" + resultSet);

                                if (status == 10000) {

                                    JSONArray resultArray = resultSet.optJSONArray("result");

                                    if (resultArray != null && resultArray.length() > 0) {

                                        int count = resultArray.length();

                                        // Questions are gathered here and written only after the
                                        // loop, so nothing is deleted unless every element has
                                        // been read.
                                        List<Question> questions = new ArrayList<Question>();

                                        for (int i = 0; i < count; i++) {
                                            JSONObject data = resultArray.optJSONObject(i);

                                            if (data != null) {
                                                // Unlike createExam, a qid of 0 gets no special
                                                // treatment here. The question is stored with qid 0
                                                // like any other.
                                                int qid = data.optInt("qid", 0);

                                                Question question = new Question();

                                                question.setCid(cid);
                                                question.setQid(qid);
                                                question.setSid(data.optInt("sid", 0));
                                                question.setScore(data.optInt("score", 0));
                                                question.setType(data.optInt("type", 0));
                                                question.setCorrect(data.optInt("correct", 0) == 1);
                                                question.setAnswerCount(data.optInt("answerCount"));
                                                question.setCorrectAnswer(data.optString("correctAnswer"));

                                                questions.add(question);
                                            }
                                        }

                                        // Existing questions for this course and subject are
                                        // deleted first so the stored set matches the response
                                        // exactly. This runs only after the whole array has
                                        // parsed, so an exception while parsing leaves the old
                                        // questions in place.
                                        ShareInstance.dbUtil().deleteQuestionWithSubjectId(cid, sid);

                                        // All parsed questions go in with one batch call. That is
                                        // why the loop above collects them into a list instead of
                                        // writing each one.
                                        ShareInstance.dbUtil().getQuestionDao().insertOrReplaceInTx(questions);

                                        // The success and failure calls in this method run on the
                                        // worker thread started above, not on the HTTP callback
                                        // thread.
                                        responseSuccessHandle(handle, status, null);

                                    } else {
                                        // An empty or missing array fails with 40001 and leaves
                                        // the stored questions untouched, because the deletion
                                        // comes later.
                                        responseFailureHandle(handle, 40001, "下载试题信息失败", null);
                                    }

                                } else {
                                    String msg = resultSet.optString("message", "下载试题信息失败");

                                    // The server's failure message is printed before it is passed
                                    // on.
                                    System.out.println("message==:" + msg);
                                    // The server's status is forwarded unchanged, with its message
                                    // or the default text.
                                    responseFailureHandle(handle, status, msg, null);
                                }

                            } else {
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            responseFailureHandle(handle, 40001, "数据异常", null);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取章节信息
     */
    public void getSubjectInfo(int version, final HttpResponseHandler handle) {

        // For version 5 the body carries version=5, and the id signs /get_subject_info?version=5.
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The caller's version number is sent as-is, and the server's reply decides between 10000
        // and 50001.
        params.put("version", String.valueOf(version));

        String url = HttpServiceAPI.generateURL("/get_subject_info", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));
                        int status = parseResponseStatusCode(resultSet);

                        // 10000 is the only status treated as plain success across these calls.
                        if (status == 10000) {

                            // The result is passed on as whatever JSON value it holds (object,
                            // array, or null if absent), without being parsed.
                            Object object = resultSet.opt("result");

                            responseSuccessHandle(handle, status, object);

                        } else if (status == 50001) {

                            // 50001 reaches the success callback with an empty string, not null,
                            // as data. A handler can tell it from 10000 only by the code.
                            responseSuccessHandle(handle, status, "");

                        } else {
                            // Any other status goes to the failure callback with the server's
                            // message, or an empty string when none is given.
                            String msg = resultSet.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }

                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取全部Tx信息
     */
    public void getAllTxInfo(final HttpResponseHandler handle) {

        // This call has no parameters, so no request body is posted.
        String url = HttpServiceAPI.generateURL("/get_all_tx_info", null);

        // A null RequestParams is passed, and the id signs /get_all_tx_info on its own.
        asyncHttpClient.post(context, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));
                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

                            // optJSONArray returns null when result is absent or not an array. An
                            // empty array still clears the table and then adds nothing.
                            JSONArray result = resultSet.optJSONArray("result");

                            // Local Tx rows are cleared only when a result array is present. If
                            // "result" is missing, the old rows stay and success is still
                            // reported.
                            if (result != null) {
                                // Clearing before adding makes the stored Tx set a copy of this
                                // response instead of a merge.
                                ShareInstance.dbUtil().clearTxInfo();

                                int count = result.length();

                                for (int i = 0; i < count; i++) {
                                    // Elements are cast straight to JSONObject. Anything else
                                    // throws into the catch below, after the Tx rows have already
                                    // been cleared.
                                    JSONObject data = (JSONObject) result.opt(i);

                                    Tx tx = new Tx();

                                    // A missing cid or tid defaults to 0, and a missing name to an
                                    // empty string.
                                    tx.setCid(data.optInt("cid", 0));
                                    tx.setTid(data.optInt("tid", 0));
                                    tx.setName(data.optString("name"));

                                    ShareInstance.dbUtil().addTx(tx);
                                }
                            }

                            // Unlike the other calls, the handler gets the whole response object,
                            // not just the result array.
                            responseSuccessHandle(handle, status, resultSet);
                        } else {
                            String msg = resultSet.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取CG信息列表
     */
    public void getCgList(int subjectId, final HttpResponseHandler handle) {

        TreeMap<String, String> params = new TreeMap<String, String>();
        // The subject id goes out as subject_id and is also signed. For example, id 4 gives
        // /get_cg?subject_id=4.
        params.put("subject_id", String.valueOf(subjectId));

        String url = HttpServiceAPI.generateURL("/get_cg", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));

                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

                            // A missing or empty result still counts as success and delivers an
                            // empty list.
                            List<CgList> cgList = new ArrayList<CgList>();

                            JSONArray result = resultSet.optJSONArray("result");

                            if (result != null && result.length() > 0) {

                                int count = result.length();

                                for (int i = 0; i < count; i++) {

                                    JSONObject data = result.optJSONObject(i);

                                    if (data != null) {
                                        CgList item = new CgList();

                                        // optInt without a fallback gives 0, and optString gives
                                        // an empty string, for any missing field.
                                        item.setCid(data.optInt("cid"));
                                        item.setName(data.optString("name"));
                                        item.setZgs(data.optInt("zgs"));

                                        cgList.add(item);

                                        // Each item is stored one by one as it is parsed, as well
                                        // as returned in the list.
                                        ShareInstance.dbUtil().addCgList(item);
                                    }
                                }
                            }

                            // The handler gets the freshly built list. There is no clearing step
                            // in this method, so nothing stored earlier is deleted here.
                            responseSuccessHandle(handle, status, cgList);

                        } else {
                            String msg = resultSet.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }

                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取某个CG最高级别
     */
    public void getCgMaxLevel(int cid, final HttpResponseHandler handle) {

        TreeMap<String, String> params = new TreeMap<String, String>();
        // The single cid field is posted and signed. For example, cid 6 gives
        // /get_cg_max_level?cid=6.
        params.put("cid", String.valueOf(cid));

        String url = HttpServiceAPI.generateURL("/get_cg_max_level", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));

                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

                            // optInt gives 0 when "result" is missing or not numeric, and that 0
                            // is reported as success.
                            int maxLevel = resultSet.optInt("result");

                            // The level reaches the handler as a boxed Integer, not as the JSON
                            // value.
                            responseSuccessHandle(handle, status, maxLevel);

                        } else {
                            String msg = resultSet.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }

                    } else {
                        // An empty body here is reported as 40001 with an empty message, unlike
                        // the other calls.
                        responseFailureHandle(handle, 40001, "", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取CG等级信息
     */
    public void getCgLevelInfo(int cid, final HttpResponseHandler handle) {

        TreeMap<String, String> params = new TreeMap<String, String>();
        // Same single-field request as getCgMaxLevel, but sent to /get_cg_level_info.
        params.put("cid", String.valueOf(cid));

        String url = HttpServiceAPI.generateURL("/get_cg_level_info", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));

                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

                            // A missing or empty result still counts as success and delivers an
                            // empty list.
                            List<CgLevelInfo> cgLevelList = new ArrayList<CgLevelInfo>();

                            JSONArray result = resultSet.optJSONArray("result");

                            if (result != null && result.length() > 0) {

                                int count = result.length();

                                for (int i = 0; i < count; i++) {
                                    JSONObject data = result.optJSONObject(i);

                                    if (data != null) {
                                        CgLevelInfo item = new CgLevelInfo();

                                        // Missing numeric fields become 0 and a missing name
                                        // becomes an empty string, so a level entry is never
                                        // skipped for missing data.
                                        item.setCid(data.optInt("cid"));
                                        item.setLid(data.optInt("lid"));
                                        item.setLevel(data.optInt("level"));
                                        // The server field is "pass_score", while the other level
                                        // fields use the same name as their setters.
                                        item.setPassScore(data.optInt("pass_score"));
                                        item.setName(data.optString("name"));
                                        item.setLx(data.optInt("lx"));

                                        cgLevelList.add(item);

                                        // Each level is stored one by one as it is parsed, as well
                                        // as returned in the list.
                                        ShareInstance.dbUtil().addCgLevelInfo(item);
                                    }
                                }
                            }

                            // As in getCgList, nothing is cleared before the levels are added.
                            responseSuccessHandle(handle, status, cgLevelList);

                        } else {
                            String msg = resultSet.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }

                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取专用试题
     */
    public void getCgExam(final int cid, final int lid, final int lx, final HttpResponseHandler handler) {
        // cid, lid and lx are posted and stamped on every saved CgQuestion. For cid 1, lid 2 and
        // lx 3 the id signs /get_cg_exam?lx=3&lid=2&cid=1, with the pairs reversed.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("cid", String.valueOf(cid));
        parameters.put("lid", String.valueOf(lid));
        parameters.put("lx", String.valueOf(lx));
        String url = generateURL("/get_cg_exam", parameters);
        asyncHttpClient.post(context, url, new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONArray result = root.optJSONArray("result");
                            // An empty or missing array fails with 40001 and "获取试题失败", and nothing
                            // is stored.
                            if (null != result && result.length() > 0) {
                                int size = result.length();
                                List<CgQuestion> examDetailList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jObj = result.optJSONObject(i);
                                    if (null != jObj) {
                                        // A qid of 0, meaning missing or non-numeric, is not
                                        // filtered. The entry is still stored in both tables.
                                        int qid = jObj.optInt("qid", 0);
                                        CgQuestion examDetail = new CgQuestion();
                                        examDetail.setCid(cid);
                                        examDetail.setLid(lid);
                                        examDetail.setLx(lx);
                                        examDetail.setQid(qid);
                                        examDetail.setSid(jObj.optInt("sid", 0));
                                        examDetail.setScore(jObj.optInt("score", 0));
                                        examDetail.setType(jObj.optInt("type", 0));
                                        examDetail.setCorrect(jObj.optInt("correct", 0) == 1);
                                        examDetail.setAnswerCount(jObj.optInt("answerCount"));
                                        examDetail.setCorrectAnswer(jObj.optString("correctAnswer"));
                                        // The list given to the handler holds only the CgQuestion
                                        // objects, not the plain Question copies.
                                        examDetailList.add(examDetail);
                                        //入库
                                        ShareInstance.dbUtil().getCgQuestionDao().insertOrReplace(examDetail);

                                        //以专用试题的数据构造对应的普通试题
                                        Question exam = new Question();
                                        // The plain Question copies the shared fields but is given
                                        // no cid, so it keeps whatever default Question has.
                                        // insertOrReplace replaces a stored row with the same key.
                                        exam.setQid(qid);
                                        exam.setSid(jObj.optInt("sid", 0));
                                        exam.setScore(jObj.optInt("score", 0));
                                        exam.setType(jObj.optInt("type", 0));
                                        exam.setCorrect(jObj.optInt("correct", 0) == 1);
                                        exam.setAnswerCount(jObj.optInt("answerCount"));
                                        exam.setCorrectAnswer(jObj.optString("correctAnswer"));
                                        //入库
                                        ShareInstance.dbUtil().getQuestionDao().insertOrReplace(exam);
                                    }
                                }
                                // Rows are written one at a time inside the loop. An exception
                                // partway leaves the earlier rows of both tables stored and ends
                                // as 40001.
                                responseSuccessHandle(handler, statusCode, examDetailList);
                            } else {
                                responseFailureHandle(handler, 40001, "获取试题失败", null);
                            }
                        } else {
                            String msg = root.optString("message", "");
                            responseFailureHandle(handler, statusCode, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);
            }
        });

    }

    /**
     * 提交考试分数
     */
    public void updateCgScore(int cid, int lid, int score, int state, long startTime, long endTime, int lx, final HttpResponseHandler handler) {
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("cid", String.valueOf(cid));
        parameters.put("lid", String.valueOf(lid));
        parameters.put("score", String.valueOf(score));
        parameters.put("state", String.valueOf(state));
        // The times arrive in milliseconds and are sent in whole seconds, truncated toward zero.
        // For example, 1500000000999 becomes 1500000000.
        parameters.put("start_time", String.valueOf(startTime / 1000));
        parameters.put("end_time", String.valueOf(endTime / 1000));
        parameters.put("lx", String.valueOf(lx));
        // All seven fields enter the signature, so the id changes with any score or time.
        String url = generateURL("/update_cg_score", parameters);
        asyncHttpClient.post(context, url, new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            // Success carries an empty string. The reply's result is not read.
                            responseSuccessHandle(handler, statusCode, "");
                        } else {
                            String msg = root.optString("message", "");
                            responseFailureHandle(handler, statusCode, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 查询推送消息
     */
    public void getPushList(final HttpResponseHandler handler) {
        // No parameters: the id signs /get_push_list alone and a null body is posted.
        String url = generateURL("/get_push_list", null);
        asyncHttpClient.post(context, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONArray result = root.optJSONArray("result");
                            // Stored pushes are cleared only when result is an array. A missing
                            // result leaves them in place and still reports success.
                            if (null != result) {
                                ShareInstance.dbUtil().clearPush();
                                int size = result.length();
                                for (int i = 0; i < size; i++) {
                                    // This is a cast, not optJSONObject. An element that is not an
                                    // object throws ClassCastException after the table was
                                    // cleared, and the catch reports 40001, so only the pushes
                                    // added so far remain.
                                    JSONObject jObj = (JSONObject) result.opt(i);
                                    Push p = new Push();
                                    p.setPushId(jObj.optString("push_id"));
                                    p.setPushTitle(jObj.optString("push_title"));
                                    p.setPushContent(jObj.optString("push_content"));
                                    // A missing timestamp falls back to the current time in
                                    // milliseconds. A supplied value is stored in whatever unit
                                    // the server sends.
                                    p.setPushTimestamp(jObj.optLong("push_timestamp", System.currentTimeMillis()));
                                    ShareInstance.dbUtil().addPush(p);
                                }
                            }
                            // The handler gets an empty string, so callers read the pushes from
                            // the database.
                            responseSuccessHandle(handler, statusCode, "");
                        } else {
                            String msg = root.optString("message", "");
                            responseFailureHandle(handler, statusCode, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);
            }
        });
    }


    /**
     * 检索问题与答案
     */
    public void getQuestionAndAnswer(String name, final HttpResponseHandler handler) {
        TreeMap<String, String> parameters = new TreeMap<>();
        // The keyword travels only in the body. Because null is passed to generateURL, the id
        // signs the bare path.
        parameters.put("keyword", name);
        String url = generateURL("/search_questions_and_answers", null);
        asyncHttpClient.post(context, url, new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONArray result = root.optJSONArray("result");
                            if (null != result && result.length() > 0) {
                                List<QuestionAndAnswer> array = new ArrayList<>();
                                int size = result.length();
                                for (int i = 0; i < size; i++) {
                                    // The element is cast as in getPushList. A non-object element
                                    // throws and ends as 40001.
                                    JSONObject jObj = (JSONObject) result.opt(i);
                                    QuestionAndAnswer p = new QuestionAndAnswer();
                                    // The reply's id field is stored as qaId, and a missing id
                                    // gives 0.
                                    p.setQaId(jObj.optInt("id"));
                                    p.setName(jObj.optString("name"));
                                    array.add(p);
                                }
                                responseSuccessHandle(handler, 10000, array);
                            } else {
                                // An empty or missing array is reported like a server 10001:
                                // success with code 10001 and a message string as data. A handler
                                // must therefore check the code before treating the data as a
                                // list.
                                responseSuccessHandle(handler, 10001, "没有检索到相关结果");
                            }
                        } else if (statusCode == 10001) {
                            responseSuccessHandle(handler, 10001, "没有检索到相关结果");
                        } else {
                            String msg = root.optString("message", "");
                            responseFailureHandle(handler, statusCode, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);

            }
        });

    }


    //获取二级地址及试题数量
    public void getSecondServiceUrl(String secondCode, final HttpResponseHandler handler) {
        //把二级编码缓存起来
        ShareInstance.cache().setSecondCode(secondCode);
        // The code is cached in the unnumbered line above, before the request is sent. It stays
        // stored even if this lookup fails or never answers.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("strCode", secondCode);
        // The request posts to a fixed directory address instead of one built from the cache, and
        // no code and id signature is added. This handler has no onProgress override, so no
        // progress reaches the caller.
        asyncHttpClient.post(context, "http://app.service.example/MapServicesWithServicesCode.asmx/GetServiceUrlByServiceCode", new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // There is no else branch, so a null or empty body ends without any callback
                    // to the handler.
                    if (response != null && response.length > 0) {
                        JSONObject rs = new JSONObject(new String(response));
                        // The directory names its status StatusCode, so the second-service parser
                        // is used here.
                        int code = parseStatusCode(rs);
                        if (code == 10000) {
                            JSONObject jresult = rs.optJSONObject("result");
                            // A 10000 reply without a result object still reports success but
                            // leaves the cached second address and question count unchanged.
                            if (null != jresult) {
                                // optString gives an empty string for a missing field, and that
                                // empty value is cached as is.
                                String second_address = jresult.optString("service_second_address");
                                String que_number = jresult.optString("service_questionsno");
                                //把问题数量,二级地址缓存到本地
                                ShareInstance.cache().setQuestion_number(que_number);
                                ShareInstance.cache().setSecondAddress(second_address);
                                System.out.println("second_address==:" + second_address);
                                System.out.println("que_number==:" + que_number);
                            }
                            // The data is the status itself, boxed as the Integer 10000.
                            responseSuccessHandle(handler, 10000, code);
                        } else {
                            responseFailureHandle(handler, code, rs.optString("message", ""), null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON parse error, prints only a blank line and
                    // reports 40001.
                    System.out.println("");
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    //增加访问量
    public void addPageView(String secondCode) {
        // Fire-and-forget: no handler is taken, client is fixed at 0, and the reply's status is
        // only printed. A transport failure is ignored entirely.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("strCode", secondCode);
        parameters.put("client", "0");
        asyncHttpClient.post(context, "http://app.service.example/MapServicesWithServicesCode.asmx/PvOperator", new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (response != null && response.length > 0) {
                        JSONObject jobj = new JSONObject(new String(response));
                        int code = parseStatusCode(jobj);
                        System.out.println(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

            }
        });
    }



    /**
     * 获取服务编码与服务地址
     */
    public void getServiceInformation(String code, final HttpResponseHandler handler) {
        // The code the caller supplies is posted to a fixed directory address, with no signature
        // added.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("code", code);
        asyncHttpClient.post(context, "http://app.service.example/mobile_service/index.php/get_service_information", new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONObject result = root.optJSONObject("result");
                            if (null != result) {
                                String code = result.optString("service_code_id");
                                String address = result.optString("service_address");
                                // Both values must be non-empty for the cache to change, and
                                // TextUtils.isEmpty treats null and "" alike. If either is missing
                                // the result is 40001, with the server's message or "请正确输入编码".
                                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(address)) {
                                    //把服务编码和地址缓存起来
                                    ShareInstance.cache().setServiceCodeID(code);
                                    // Only the two cache fields are set here. setService would
                                    // also re-run init on the cache and the database helper, and
                                    // this path does not.
                                    ShareInstance.cache().setServiceAddress(address);
                                    responseSuccessHandle(handler, 10000, null);
                                } else {
                                    String msg = root.optString("message", "请正确输入编码");
                                    responseFailureHandle(handler, 40001, msg, null);
                                }
                            } else {
                                String msg = root.optString("message", "请正确输入编码");
                                responseFailureHandle(handler, 40001, msg, null);
                            }
                        } else {
                            // A non-10000 status is reported as 40001 rather than the server's own
                            // code, with the server's message or "未知错误".
                            String msg = root.optString("message", "未知错误");
                            responseFailureHandle(handler, 40001, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);
            }
        });
    }



    /**
     * 获取服务的列表
     */
    public void getServiceList(final HttpResponseHandler handler) {
        TreeMap<String, String> parameters = new TreeMap<>();
        // This sends the code that login saved through setMyServiceCodeID, not the currently
        // selected service code.
        parameters.put("current_service_code_id", ShareInstance.cache().getMyServiceCodeID());
        asyncHttpClient.post(context, "http://app.service.example/mobile_service/index.php/get_service_list", new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONArray result = root.optJSONArray("result");
                            if (null != result) {
                                List<Service> array = new ArrayList<>();
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jObj = result.optJSONObject(i);
                                    // An element that is not an object makes optJSONObject return
                                    // null, so this line throws. The catch then reports 40001 and
                                    // no list is delivered.
                                    String code = jObj.optString("service_code_id");
                                    String name = jObj.optString("service_name");
                                    String address = jObj.optString("service_address");
                                    array.add(new Service(code, name, address));
                                }
                                // An empty array still counts as success and delivers an empty
                                // list. Only a missing array fails.
                                responseSuccessHandle(handler, 10000, array);
                            } else {
                                String msg = root.optString("message", "未知错误");
                                responseFailureHandle(handler, 40001, msg, null);
                            }
                        } else {
                            String msg = root.optString("message", "未知错误");
                            responseFailureHandle(handler, 40001, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);

            }
        });

    }


    /**
     * 获取图书列表
     */
    public void getBookList(final HttpResponseHandler handler) {
        TreeMap<String, String> parameters = new TreeMap<>();
        // An empty form is posted, and the id signs /get_book_list alone.
        String url = generateURL("/get_book_list", null);
        asyncHttpClient.post(context, url, new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
                            JSONArray result = root.optJSONArray("result");
                            if (null != result && result.length() > 0) {
                                int size = result.length();
                                List<Book> bookList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    // An element that is not an object gives null here and throws
                                    // on the next line. That ends as 40001 before the book table
                                    // is touched.
                                    JSONObject jObj = result.optJSONObject(i);
                                    int id = jObj.optInt("bid");
                                    String title = jObj.optString("title");
                                    String description = jObj.optString("description");
                                    String author = jObj.optString("author");
                                    // optLong gives 0 when add_time is missing, and the value is
                                    // boxed to Long for the constructor.
                                    Long addTime = jObj.optLong("add_time");
                                    String fileName = jObj.optString("file_name");
                                    String imageUrl = jObj.optString("image_url");
                                    int size1 = jObj.optInt("size");
                                    // The constructor receives, in order, the id widened from bid
                                    // to Long, then title, description, add time, author, file
                                    // name, image URL and size.
                                    Book book = new Book(new Long(id), title, description, addTime, author, fileName, imageUrl, size1);
                                    bookList.add(book);
                                }
                                //先清空图书表,然后再把集合写进数据库
                                ShareInstance.dbUtil().clearBook();
                                // The table is cleared only after the whole array has parsed. A
                                // bad element, or an empty array that never reaches this point,
                                // leaves the old books in place.
                                ShareInstance.dbUtil().getBookDao().insertOrReplaceInTx(bookList);
                                responseSuccessHandle(handler, 10000, null);
                            } else {
                                String msg = root.optString("message", "未知错误");
                                responseFailureHandle(handler, 40001, msg, null);
                            }
                        } else {
                            String msg = root.optString("message", "未知错误");
                            responseFailureHandle(handler, 40001, msg, null);
                        }
                    } else {
                        responseFailureHandle(handler, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                e.printStackTrace();
                responseFailureHandle(handler, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handler, bytesWritten, totalSize);

            }
        });
    }

    /**
     * 更新浏览数据
     *
     * @param list
     * @param handle
     */
    public void updateBrowseQuestionsCount(List<BrowseQuestionCount> list, final HttpResponseHandler handle) {
        // A null or empty list is rejected with code 40002 and an empty message, and no request is
        // sent.
        if (list == null || list.size() < 1) {
            responseFailureHandle(handle, 40002, "", null);
            return;
        }
        Gson gson = new Gson();
        // The whole list travels as one JSON string inside a single form field.
        String questions = gson.toJson(list);
        // TreeMap keeps the form parameters in key order.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("browse_questions_count", questions + "");
        // uid is added only when a user is cached. Otherwise the request goes out without it.
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // The id signs the path alone. The JSON list and the uid travel in the body and are not
        // covered by it.
        String url = generateURL("/update_browse_questions_count", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An empty body counts as a data failure (40001), the same as an unreadable
                    // one.
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        // Only 10000 means success. Any other result code becomes 40001, carrying
                        // the server's message or "未知错误" when none is given.
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures are reported as 20001. This keeps them apart from 40001,
                // which means a response arrived but was rejected or unreadable.
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Upload and download progress is forwarded to the caller's handler after the base
                // class has handled it.
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 更新模拟考试成绩
     *
     * @param list
     * @param handle
     */
    public void updateMockCount(List<MockCount> list, final HttpResponseHandler handle) {
        if (list == null || list.size() < 1) {
            responseFailureHandle(handle, 40002, "", null);
            return;
        }
        // Without a cached user this method returns before building the request, and the handler
        // is not called at all. Callers get neither a success nor a failure callback in that case.
        if (ShareInstance.cache().getUserInfo() == null) {
            return;
        }
        // Gson turns the list into a JSON array of each item's fields, and the array text travels
        // as the mock_count field.
        Gson gson = new Gson();
        // The list is serialized before the uid is added. Both end up as separate form fields.
        String mockCount = gson.toJson(list);
        TreeMap<String, String> parameters = new TreeMap<>();
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        parameters.put("mock_count", mockCount + "");
        // As with the browse counts, the id covers only /update_mock_count.
        String url = generateURL("/update_mock_count", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            // A rejection is mapped as in updateBrowseQuestionsCount, so the
                            // server's own code is replaced by 40001.
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * Sends a single record field by field rather than as a JSON list. cid goes out as course_id,
     * sid as mulu_id, the total level as total_gs and the current level as current_gs. There is no
     * null or empty check on the argument before its getters are called.
     */
    public void newUpdateCheckPointsCount(CheckPointsCount checkPointsCount, final HttpResponseHandler handle) {
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("course_id", checkPointsCount.getCid() + "");
        parameters.put("mulu_id", checkPointsCount.getSid() + "");
        parameters.put("total_gs", checkPointsCount.getTotalLevel() + "");
        parameters.put("current_gs", checkPointsCount.getLevel() + "");
        // The timestamp is sent in whole seconds. For example, 1500123456789 ms becomes
        // 1500123456.
        long time = new Date().getTime() / 1000;
        parameters.put("timestamp", time + "");
        if (ShareInstance.cache().getUserInfo() != null) {
            // This server is sent the account name under AccountName, not the uid used by the
            // generateURL endpoints.
            parameters.put("AccountName", String.valueOf(ShareInstance.cache().getUserInfo().getAccount()));
        }
        // The base comes from getSecondUrl, not generateURL, so this path is appended directly.
        String url = getSecondUrl() + "/UpdateMobileRecordCG";
        // No code and id are added here, so the URL is just the second base plus the path.
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        // The second service names its status StatusCode, so parseStatusCode is
                        // used here, unlike the neighbouring upload methods.
                        int resultCode = parseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            // Any non-10000 status becomes 40001, carrying the server's message or
                            // "未知错误".
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 更新关卡成绩
     *
     * @param list
     * @param handle
     */
    public void updateCheckPointsCount(List<CheckPointsCount> list, final HttpResponseHandler handle) {
        if (list == null || list.size() < 1) {
            responseFailureHandle(handle, 40002, "", null);
            return;
        }
        Gson gson = new Gson();
        // The whole list is sent as one JSON string under check_points.
        String checkPointsCount = gson.toJson(list);
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("check_points", checkPointsCount + "");
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // The id signs /update_check_points_count alone. Both check_points and uid travel only in
        // the body.
        String url = generateURL("/update_check_points_count", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            // Mapped the same way as the other upload methods: only 10000
                            // succeeds, and every other code is reported as 40001.
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 更新已读资料信息
     *
     * @param list
     * @param handle
     */
    public void updateLibraryCount(List<LibraryCount> list, final HttpResponseHandler handle) {
        if (list == null || list.size() < 1) {
            responseFailureHandle(handle, 40002, "", null);
            return;
        }
        Gson gson = new Gson();
        // The list of library counts is serialised whole, in its current order, as the
        // library_count field.
        String libraryCount = gson.toJson(list);
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("library_count", libraryCount + "");
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // Signed over the path alone, as in the other upload calls.
        String url = generateURL("/update_library_count", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any exception thrown while logging or inside the handler's failure callback is
                // caught and dropped here.
                try {
                    error.printStackTrace();
                    responseFailureHandle(handle, 20001, "网络异常", null);
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取资料分类
     *
     * @param handle
     */
    public void getLibraryCategory(final HttpResponseHandler handle) {
        TreeMap<String, String> parameters = new TreeMap<>();
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // Only the uid travels, in the body. The signed path carries no parameters, so the URL
        // does not vary with the user.
        String url = generateURL("/get_mobile_library_category", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            // The list is rebuilt from scratch on every response. Array entries
                            // that are not JSON objects are skipped, and missing numeric fields
                            // default to 0.
                            List<LibraryCategory> list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.optJSONArray("result");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int l = jsonArray.length();
                                for (int i = 0; i < l; i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    if (object != null) {
                                        LibraryCategory libraryCategory = new LibraryCategory();
                                        // category_id is read as an int and widened into a Long
                                        // for the entity, and a missing value becomes 0.
                                        libraryCategory.setCategory_id(new Long(object.optInt("category_id", 0)));
                                        libraryCategory.setCategory_name(object.optString("category_name"));
                                        libraryCategory.setParent_category_id(object.optInt("parent_category_id", 0));
                                        libraryCategory.setUpdate_time(object.optInt("update_time", 0));
                                        list.add(libraryCategory);
                                    }
                                }
                            }
                            // The category table is cleared and refilled only after a 10000
                            // response has been parsed. A missing or empty result array therefore
                            // leaves the table empty. Any other result code, or a parse exception,
                            // leaves the table untouched.
                            ShareInstance.dbUtil().clearLibraryCategory();
                            ShareInstance.dbUtil().addLibraryCategory(list);
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取分类下的资料列表
     *
     * @param categoryId
     * @param handle
     */
    public void getLibrary(final int categoryId, final HttpResponseHandler handle) {
        TreeMap<String, String> parameters = new TreeMap<>();
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        // categoryId is sent as text, and the same value later selects which local rows are
        // replaced.
        parameters.put("category_id", categoryId + "");
        // The uid and category_id go in the body only. The id covers /get_mobile_library alone.
        String url = generateURL("/get_mobile_library", null);
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = parseResponseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                            List<Library> list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.optJSONArray("result");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int l = jsonArray.length();
                                for (int i = 0; i < l; i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    if (object != null) {
                                        // Entries without a lid read as 0 and are looked up and
                                        // stored under that id.
                                        int lid = object.optInt("lid", 0);
                                        // An existing local row is reused, so only the fields set
                                        // below are overwritten and any other state kept on that
                                        // row carries over into the re-added entry.
                                        Library library = ShareInstance.dbUtil().getLibraryById(lid);
                                        if (library == null) {
                                            library = new Library();
                                        }
                                        library.setLid(new Long(lid));
                                        library.setCategory_id(object.optInt("category_id", 0));
                                        library.setTitle(object.optString("title"));
                                        library.setDescription(object.optString("description"));
                                        library.setAuthor(object.optString("author"));
                                        library.setAdd_time(object.optInt("add_time", 0));
                                        list.add(library);
                                    }
                                }
                            }
                            // The deletion uses the requested categoryId, while each added row
                            // keeps the category_id from the reply, and the two can differ.
                            ShareInstance.dbUtil().deleteLibrary(categoryId);
                            ShareInstance.dbUtil().addLibrary(list);
                            // The handler gets null, so callers read the refreshed rows from the
                            // database.
                            responseSuccessHandle(handle, 10000, null);
                        } else {
                            String message = jsonObject.optString("message", "未知错误");
                            responseFailureHandle(handle, 40001, message, null);
                        }
                    } else {
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }
    /**
     * 第二版  获取专业技术子目录
     */
    public void getSecondTechnologyCategory(String type,final HttpResponseHandler handler) {
        // The default endpoint is kept for TYPE2, for a null type and for any other value. Only
        // TYPE1 selects the Temp variant.
        String pra="/GetAllTechnologyCategory";
        if(type!=null){
            if(type.equals(PdfCatalogActivity.TYPE1)){
                pra="/GetAllTechnologyCategoryTemp";
               }else if(type.equals(PdfCatalogActivity.TYPE2)){
                 pra="/GetAllTechnologyCategory";
               }
        }
        // This request sends no form parameters, not even the uid.
        TreeMap<String, String> parameters = new TreeMap<String, String>();
        // The path is appended to the second base with no code and id.
        String url = getSecondUrl()+pra;
        RequestParams requestParams = new RequestParams(parameters);
        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        // This response is decoded as GB2312. The other calls here use new
                        // String(byte[]), which takes the platform default charset.
                        String json = new String(responseBody,"GB2312");
                        JSONObject jsonObject = new JSONObject(json);
                        // The status here is read with parseStatusCode, not
                        // parseResponseStatusCode as in the other calls.
                        int resultCode = parseStatusCode(jsonObject);
                        if (resultCode == 10000) {
                             JSONArray array = jsonObject.optJSONArray("result");
                             List < AllTechnologyCategoryModel > list=new ArrayList<>();
                            // 先加一个“全部”项
                             AllTechnologyCategoryModel categoryModel=new AllTechnologyCategoryModel();
                             // The leading item has only its name set, and its other fields keep
                             // the model's defaults. For example, entries with isleaf 1, 0 and 1
                             // give three items: 全部, the first entry and the third entry.
                             categoryModel.setCategoryname("全部");
                             list.add(categoryModel);
                             if(array!=null&&array.length()>0){
                                 int l=array.length();
                                 for(int i=0;i<l;i++){
                                     JSONObject s=array.optJSONObject(i);
                                     if(s!=null){
                                         // Only leaf categories are kept. An entry with no isleaf
                                         // field reads as 0 and is skipped.
                                         if(s.optInt("isleaf")==1) {
                                             AllTechnologyCategoryModel bean = new AllTechnologyCategoryModel();
                                             bean.setCategoryname(s.optString("categoryname"));
                                             list.add(bean);
                                         }
                                     }
                                 }
                             }
                            // This call passes the built list to the handler. The other calls here
                            // pass null.
                            responseSuccessHandle(handler, 10000, list);
                        }  else if (resultCode == 20001) {
                            // The reply's own 20001 is reported like a transport failure. A
                            // missing StatusCode parses as 40001 and, like any status other than
                            // 10000 and 20001, gets no callback. The same is true of an empty body
                            // and an encoding error.
                            responseFailureHandle(handler, 20001, "网络异常", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 询问文档
     * @param tempDocFlag
     * @param startIndex
     * @param endIndex
     * @param strFiled
     * @param handler
     */
    public void getResourcesbyPage(final String tempDocFlag, final int startIndex, final int endIndex, final String strFiled, final HttpResponseHandler handler){
        String TempResourcesPart;
        // equals is called on tempDocFlag directly, so it must not be null. TYPE1 picks the Temp
        // path, and any other value picks the regular one.
        if (tempDocFlag.equals(PdfCatalogActivity.TYPE1))
        {
            TempResourcesPart = "/GetResourcesTempbyPage";
        }else {
            TempResourcesPart = "/GetResourcesbyPage";
        }
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        // The indices are sent as decimal text and strFiled as the where field, unchecked. The
        // fields are posted, not signed.
        paramMap.put("startIndex", "" + startIndex);
        paramMap.put("endIndex", "" + endIndex);
        paramMap.put("where",strFiled);
        String url = HttpServiceAPI.getSecondUrl();
        System.out.println("getResourcesbyPage  url:"+url+TempResourcesPart);

        asyncHttpClient.post(context, url + TempResourcesPart, new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        // The reply is decoded as GB2312 before parsing.
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        // domain is read once per reply and put in front of every htmlpath. For
                        // example, domain D/ with htmlpath a.html gives D/a.html. A missing domain
                        // gives an empty prefix.
                        String domain = response.optString("domain");
                        if (status == 10000) {
                            JSONArray result = response.optJSONArray("result");
                            List<PdfCategoryModel> list = new ArrayList<>();
                            if (result != null && result.length() > 0) {
                                int size = result.length();
                                JSONObject tmp;
                                PdfCategoryModel model;
                                for (int i = 0; i < size; i++) {
                                    tmp = result.optJSONObject(i);
                                    if (tmp != null) {
                                        model = new PdfCategoryModel();
                                        model.setResourcetypename(tmp.optString("resourcetypename"));
                                        model.setResourceid(tmp.optInt("resourceid"));
                                        model.setResourcetype(tmp.optInt("resourcetype"));
                                        model.setProducername(tmp.optString("producername"));
                                        model.setUploadtime(tmp.optString("uploadtime"));
                                        model.setVerifiername(tmp.optString("verifiername"));
                                        model.setHtmlpath(domain+tmp.optString("htmlpath"));
                                        model.setVerifytime(tmp.optString("verifytime"));
                                        model.setUploadusername(tmp.optString("uploadusername"));
                                        // optDouble gives NaN when ratevalue is missing or not
                                        // numeric.
                                        model.setRatevalue(tmp.optDouble("ratevalue"));
                                        model.setResourcename(tmp.optString("resourcename"));
                                        model.setResourcedesc(tmp.optString("resourcedesc"));
                                        model.setViews(tmp.optInt("views"));
                                        model.setVerifydesc(tmp.optString("verifydesc"));
                                        model.setUploadusername(tmp.optString("uploadusername"));
                                        list.add(model);
                                    }
                                }
                            }

                            // An empty or missing array gives success with an empty list.
                            responseSuccessHandle(handler, 10000, list);
                        } else if (status == 10001) {
                            // 10001 reaches the success callback with the literal text null as
                            // data, so a handler must check the code before casting to a list.
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            // Here a 20001 in the reply goes to the failure callback with the same
                            // code and text as a transport failure. Any other status gets no
                            // callback.
                            responseFailureHandle(handler, 20001, "网络异常", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }
    //第二次http服务类型文档
    /**
     * 获取全部技术分类
     *
     * @param handler
     */
    public void getSecondTechnologyCategory2(final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();
        String url = HttpServiceAPI.getSecondUrl();
        // The path is always the regular one, with no type switch and no leading 全部 item, and
        // every entry is kept whatever its isleaf value.
        asyncHttpClient.post(context, url + "/GetAllTechnologyCategory", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            JSONArray result = response.optJSONArray("result");
                            List<AllTechnologyCategoryModel> list = new ArrayList<>();
                            if (result != null && result.length() > 0) {
                                int size = result.length();
                                JSONObject tmp;
                                AllTechnologyCategoryModel model;
                                for (int i = 0; i < size; i++) {
                                    tmp = result.optJSONObject(i);
                                    if (tmp != null) {
                                        model = new AllTechnologyCategoryModel();
                                        model.setCategoryname(tmp.optString("categoryname"));
                                        model.setCategorycode(tmp.optInt("categorycode"));
                                        model.setCategoryid(tmp.optInt("categoryid"));
                                        model.setParentid(tmp.optInt("parentid"));
                                        model.setState(tmp.optInt("state"));
                                        model.setIsleaf(tmp.optInt("isleaf"));
                                        model.setLevelcode(tmp.optInt("levelcode"));
                                        // The description key is Description, with a capital D, in
                                        // this reply.
                                        model.setDescription(tmp.optString("Description"));
                                        list.add(model);
                                    }
                                }
                            }

                            // Only 10000 is answered. Other statuses, an empty body and encoding
                            // errors end without a callback.
                            responseSuccessHandle(handler, 10000, list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }



    //问答模块分割

    /**
     * 获取专家问答
     *
     * @param startIndex
     * @param endIndex
     * @param where
     * @param handler
     */
    public void getSecondQuestionByPage(final int startIndex, final int endIndex, final String where,final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();
        // Concatenating with "" turns a null filter into the text null. The three fields are
        // posted but not signed.
        paramMap.put("where",""+where);
        paramMap.put("startIndex",""+startIndex);
        paramMap.put("endIndex",""+endIndex);

        String url = HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/GetReleaseQuestionsbyPage", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            JSONArray result = response.optJSONArray("result");
                            List<GetReleaseQuestionsbyPageModel> list = new ArrayList<>();
                            if (result != null && result.length() > 0) {
                                int size = result.length();
                                JSONObject tmp;
                                GetReleaseQuestionsbyPageModel model;
                                for (int i = 0; i < size; i++) {
                                    tmp = result.optJSONObject(i);
                                    if (tmp != null) {
                                        model = new GetReleaseQuestionsbyPageModel();
                                        // Row is read with a capital R. It is the server's row
                                        // number, and 0 when missing.
                                        model.setRow(tmp.optInt("Row"));
                                        model.setQuestionid(tmp.optInt("questionid"));
                                        model.setQuestiontypename(tmp.optString("questiontypename"));
                                        model.setTitle(tmp.optString("title"));
                                        model.setSubmitusername(tmp.optString("submitusername"));
                                        model.setQuestioncontent(tmp.optString("questioncontent"));
                                        model.setSubmittime(tmp.optString("submittime"));
                                        model.setAnswertime(tmp.optString("answertime"));
                                        model.setQuestionstatename(tmp.optString("questionstatename"));
                                        model.setAnswerid(tmp.optInt("answerid"));
                                        model.setAnswercontent(tmp.optString("answercontent"));
                                        model.setAnswerusername(tmp.optString("answerusername"));
                                        model.setQuestionviews(tmp.optInt("questionviews"));
                                        model.setViews(tmp.optInt("views"));
                                        model.setAnswerAccountName(tmp.optString("answerAccountName"));
                                        list.add(model);
                                    }
                                }
                            }

                            responseSuccessHandle(handler, 10000, list);
                        } else if (status == 10001) {
                            // 10001 is delivered as success with the literal text null as data.
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            // Here 20001 goes to the success callback with the text null, unlike
                            // getResourcesbyPage, which reports it as a failure.
                            responseSuccessHandle(handler, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 根据状态分页拿取提问列表
     *
     * @param startIndex
     * @param endIndex
     * @param status
     * @param handler
     */
    public void getSubmitQuestionByStatus(final int startIndex, final int endIndex, final int status,final HttpResponseHandler handler)
    {
        TreeMap<String,String>paramMap=new TreeMap<>();
        // A cached user is required, because the account is read from it with no null check. The
        // upload methods test getUserInfo() first.
        String strAccountName = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strAccountName",strAccountName);
        paramMap.put("startIndex",""+startIndex);
        paramMap.put("endIndex",""+endIndex);
        // The status argument is sent as text. Inside onSuccess a local variable of the same name
        // holds the reply's code, so the argument cannot be seen there.
        paramMap.put("status",""+status);

        String url= HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/GetSubmitQuestionsByAccountNameandStatus", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            JSONArray result = response.optJSONArray("result");
                            List<GetReleaseQuestionsbyPageModel> list = new ArrayList<>();
                            if (result != null && result.length() > 0) {
                                int size = result.length();
                                JSONObject tmp;
                                GetReleaseQuestionsbyPageModel model;
                                for (int i = 0; i < size; i++) {
                                    tmp = result.optJSONObject(i);
                                    if (tmp != null) {
                                        model = new GetReleaseQuestionsbyPageModel();
                                        model.setRow(tmp.optInt("Row"));
                                        // isreleasename is read here and in getMyAnswer, but not
                                        // in getSecondQuestionByPage.
                                        model.setIsreleasename(tmp.optString("isreleasename"));
                                        model.setQuestionid(tmp.optInt("questionid"));
                                        model.setQuestiontypename(tmp.optString("questiontypename"));
                                        model.setTitle(tmp.optString("title"));
                                        model.setSubmitusername(tmp.optString("submitusername"));
                                        model.setQuestioncontent(tmp.optString("questioncontent"));
                                        model.setSubmittime(tmp.optString("submittime"));
                                        model.setAnswertime(tmp.optString("answertime"));
                                        model.setAnswerid(tmp.optInt("answerid"));
                                        model.setQuestionstatename(tmp.optString("questionstatename"));
                                        model.setAnswercontent(tmp.optString("answercontent"));
                                        model.setAnswerusername(tmp.optString("answerusername"));
                                        model.setQuestionviews(tmp.optInt("questionviews"));
                                        model.setViews(tmp.optInt("views"));
                                        model.setAnswerAccountName(tmp.optString("answerAccountName"));
                                        list.add(model);
                                    }
                                }
                            }

                            responseSuccessHandle(handler, 10000, list);
                        } else if (status == 10001) {
                            // 10001 and 20001 both reach the success callback with the text null.
                            // Any other status gets no callback.
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            responseSuccessHandle(handler, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 获取我的回答
     *
     * @param startIndex
     * @param endIndex
     * @param handler
     */
    public void getMyAnswer(int startIndex, int endIndex, final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();
        // The same cached-user requirement as getSubmitQuestionByStatus applies.
        String strAccountName = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strAccountName",strAccountName);
        paramMap.put("startIndex",""+startIndex);
        paramMap.put("endIndex",""+endIndex);

        String url = HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/GetAnswerQuestionsByAccountName", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            JSONArray result = response.optJSONArray("result");
                            List<GetReleaseQuestionsbyPageModel> list = new ArrayList<>();
                            if (result != null && result.length() > 0) {
                                int size = result.length();
                                JSONObject tmp;
                                GetReleaseQuestionsbyPageModel model;
                                for (int i = 0; i < size; i++) {
                                    tmp = result.optJSONObject(i);
                                    if (tmp != null) {
                                        model = new GetReleaseQuestionsbyPageModel();
                                        model.setRow(tmp.optInt("Row"));
                                        model.setIsreleasename(tmp.optString("isreleasename"));
                                        model.setQuestionid(tmp.optInt("questionid"));
                                        model.setQuestiontypename(tmp.optString("questiontypename"));
                                        model.setTitle(tmp.optString("title"));
                                        model.setSubmitusername(tmp.optString("submitusername"));
                                        model.setQuestioncontent(tmp.optString("questioncontent"));
                                        model.setSubmittime(tmp.optString("submittime"));
                                        model.setAnswertime(tmp.optString("answertime"));
                                        model.setAnswerid(tmp.optInt("answerid"));
                                        model.setQuestionstatename(tmp.optString("questionstatename"));
                                        model.setAnswercontent(tmp.optString("answercontent"));
                                        model.setAnswerusername(tmp.optString("answerusername"));
                                        model.setQuestionviews(tmp.optInt("questionviews"));
                                        model.setViews(tmp.optInt("views"));
                                        model.setAnswerAccountName(tmp.optString("answerAccountName"));
                                        list.add(model);
                                    }
                                }
                            }

                            responseSuccessHandle(handler, 10000, list);
                        } else if (status == 10001) {
                            // Only 10000 and 10001 produce a callback. A 20001 reply, or any other
                            // status, ends silently.
                            responseSuccessHandle(handler, 10001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 提交问题
     *
     * @param strTitle
     * @param strType
     * @param strContent
     * @param handler
     */
    public void postQuestion(final String strTitle, final String strType, final String strContent,final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();
        // Concatenating with "" turns each null argument into the text null. strType is sent under
        // the key intQuestionType.
        paramMap.put("strTitle",""+strTitle);
        paramMap.put("intQuestionType",""+strType);
        paramMap.put("strQuestionContent",""+strContent);
        // The submit time comes from the device clock in its default time zone, formatted as
        // yyyy-MM-dd HH:mm:ss. For example, five past two in the afternoon ends with 14:05:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        paramMap.put("strSubmitTime",sdf.format(new Date()));
        // The submitter is the cached user's account, read with no null check.
        String strSubmitUser = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strSubmitUser",strSubmitUser);

        String url = HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/SubmitQuestion", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        // Only 10000 is answered, with a fixed confirmation text. Any other status
                        // or an empty body gets no callback.
                        if (status == 10000) {
                            responseSuccessHandle(handler, 10000, "提交成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 根据QID评论问题
     *
     * @param QID
     * @param isrelease
     * @param strAnswerContent
     * @param handler
     */
    public void setQuestionAnswerByQID(final int QID,final int isrelease,final String strAnswerContent,final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strAnswerTime = sdf.format(new Date());
        // QID and isrelease are sent as decimal text, and isrelease is passed through without a
        // range check.
        paramMap.put("QID",""+QID);
        paramMap.put("isrelease",""+isrelease);
        paramMap.put("strAnswerContent",""+strAnswerContent);
        paramMap.put("strAnswerTime",strAnswerTime);

        // The answering account comes from the cached user, read with no null check.
        String strAccountName = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strAccountName",strAccountName);

        String url = HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/SetQuestionAnswerByQID", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            responseSuccessHandle(handler, 10000, "答案已提交");
                        } else {
                            // Every non-10000 status goes to the success callback as 20001 with
                            // "网络错误", so a handler must check the code even on success.
                            responseSuccessHandle(handler, 20001, "网络错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    /**
     * 根据AID更新答案
     *
     * @param AID
     * @param isrelease
     * @param strAnswerContent
     * @param handler
     */
    public void updataAnswerByAID(final int AID, final int isrelease,final String strAnswerContent,final HttpResponseHandler handler){

        TreeMap<String,String> paramMap = new TreeMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strAnswerTime = sdf.format(new Date());
        // The same fields as setQuestionAnswerByQID, with AID in place of QID.
        paramMap.put("AID",""+AID);
        paramMap.put("isrelease",""+isrelease);
        paramMap.put("strAnswerContent",""+strAnswerContent);
        paramMap.put("strAnswerTime",strAnswerTime);
        String strAccountName = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strAccountName",strAccountName);

        String url = HttpServiceAPI.getSecondUrl();
        asyncHttpClient.post(context, url + "/UpdateQuestionAnswerByAID", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            // Mapped as in setQuestionAnswerByQID: 10000 with a confirmation text,
                            // and anything else as success with 20001.
                            responseSuccessHandle(handler, 10000, "答案已修改");
                        } else {
                            responseSuccessHandle(handler, 20001, "网络错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }


    /**
     * 验证下载的文件是否存在
     *
     * @param url
     * @param handler
     * 服务返回成功时回调 0，否则回调 1
     */
    public void checkurlfilexist(String url,final HttpResponseHandler handler){
        TreeMap<String,String> paramMap = new TreeMap<>();
        // The URL to check is sent as a form field on the second service, with no signature.
        paramMap.put("url",url);

        String serviceurl = HttpServiceAPI.getSecondUrl();
        System.out.println("checkurlfilexist==:"+serviceurl + "/CheckUrlFileExist");
        asyncHttpClient.post(context, serviceurl + "/CheckUrlFileExist", new RequestParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    if (binaryData != null && binaryData.length > 0) {
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
                        if (status == 10000) {
                            // Both outcomes use code 10000 on the success callback, so the Integer
                            // data is the only signal. An empty body or an encoding error produces
                            // no callback at all.
                            responseSuccessHandle(handler, 10000, 0);
                        } else {
                            responseSuccessHandle(handler, 10000, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handler, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handler, 20001, "网络异常", null);
            }
        });
    }

    //************************专家互动********************************
    /*获取可回答的悬赏问题（仅未回答状态）*/
    public void getcananswerquestion(int startIndex, int endIndex, final HttpResponseHandler handle) {
        // Posts the account and the start/end index range. On 10000 it delivers a
        // List<GetReleaseQuestionsbyPageModel>, which may be empty.
        TreeMap<String, String> map = new TreeMap<>();
        // The account comes from the cached user with no null check, so a cached user is needed
        // before this call.
        map.put("strAccountName", ShareInstance.cache().getUserInfo().getAccount());
        map.put("startIndex", startIndex + "");
        map.put("endIndex", endIndex + "");
        String url = getSecondUrl();
        asyncHttpClient.post(context, url + "/GetUnanweredQuestionsbyAccountName", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        // Every reply in this class is decoded as GB2312, so keep the charset the
                        // same across methods. UnsupportedEncodingException is caught even though
                        // the charset name is fixed.
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJSON);
                        // A status other than 10000, 10001 or 20001, an empty body, or a parse
                        // error ends without calling handle.
                        if (status == 10000) {
                            JSONArray jsonArray = responseJSON.optJSONArray("result");
                            List<GetReleaseQuestionsbyPageModel> tempList = new ArrayList<>();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int length = jsonArray.length();
                                for (int j = 0; j < length; j++) {
                                    JSONObject row = jsonArray.optJSONObject(j);
                                    if (row != null) {
                                        // A row without questionstate reads as 0 and is kept.
                                        int questionstate = row.optInt("questionstate");
                                        // Only unanswered rows (questionstate 0) are kept, so the
                                        // list can be shorter than the page the server returned.
                                        // For example, if 3 of 10 returned rows are answered, the
                                        // handler gets 7.
                                        if (questionstate == 0) {
                                            GetReleaseQuestionsbyPageModel model;
                                            model = new GetReleaseQuestionsbyPageModel();
                                            model.setRow(row.optInt("Row"));
                                            model.setQuestionid(row.optInt("questionid"));
                                            model.setQuestiontypename(row.optString("questiontypename"));
                                            model.setTitle(row.optString("title"));
                                            model.setSubmitusername(row.optString("submitusername"));
                                            model.setQuestioncontent(row.optString("questioncontent"));
                                            model.setSubmittime(row.optString("submittime"));
                                            model.setViews(row.optInt("views"));
                                            model.setQuestionstatename(row.optString("questionstatename"));
                                            model.setAnswerid(row.optInt("answerid"));
                                            model.setAnswertime(row.optString("answertime"));
                                            model.setAnswercontent(row.optString("answercontent"));
                                            model.setAnswerusername(row.optString("answerusername"));
                                            model.setQuestionviews(row.optInt("questionviews"));
                                            tempList.add(model);
                                        }
                                    }
                                }
                            }
                            responseSuccessHandle(handle, 10000, tempList);
                        } else if (status == 10001) {
                            // For 10001 and 20001 the data is the literal text "null", not a null
                            // reference.
                            responseSuccessHandle(handle, 10001, "null");
                        } else if (status == 20001) {
                            responseSuccessHandle(handle, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here does not call handle.
            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }
    //判断登录账号是否拥有某项权限

    public void getHavingPermission(final HttpResponseHandler handle) {
        // Posts only the account name. Network failure is reported as 20001.
        final TreeMap<String, String> map = new TreeMap<>();
        // A cached user is needed here as well, because its account is read directly.
        map.put("strAccountName", ShareInstance.cache().getUserInfo().getAccount());
        String url = getSecondUrl();
        asyncHttpClient.post(context, url + "/IsHavingPermissionByAccountName", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject responseJSON = null;
                try {
                    if (bytes != null && bytes.length > 0) {
                        responseJSON = new JSONObject(new String(bytes, "GB2312"));
                        int status = parseStatusCode(responseJSON);
                        if (status == 10000) {
                            JSONObject jsonobj = responseJSON.optJSONObject("result");
                            String isHavingPermission = jsonobj.optString("isHavingPermission");
                            // The permission is forwarded as a string, not a boolean; a missing
                            // key gives "".
                            responseSuccessHandle(handle, 10000, isHavingPermission);
                        } else if (status == 20001) {//按无权限处理
                            // This fallback is delivered with code 10000, so a handler cannot tell
                            // it from a real "false" answer.
                            responseSuccessHandle(handle, 10000, "false");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }

    //更新课程学时记录
    public void updateCg(int course_id, int mulu_id, long timestamp, int total_gs, int current_gs, final HttpResponseHandler handle) {
        // Sends study-hour progress for one course and catalog entry, with timestamp sent as the
        // decimal text of the long. On 10000 the raw result string is passed on. Network failure
        // does not reach handle.
        TreeMap<String, String> map = new TreeMap<>();
        // Concatenating with "" turns a null account into the text "null" rather than dropping the
        // parameter.
        map.put("AccountName", "" + ShareInstance.cache().getUserInfo().getAccount());
        // Posts to the same path, with the same field names, as newUpdateCheckPointsCount, but
        // takes the values as arguments. The timestamp is not divided here, so the caller chooses
        // its unit.
        map.put("course_id", "" + course_id);
        map.put("mulu_id", "" + mulu_id);
        map.put("timestamp", "" + timestamp);
        map.put("total_gs", "" + total_gs);
        map.put("current_gs", "" + current_gs);
        String url = getSecondUrl();
        asyncHttpClient.post(context, url + "/UpdateMobileRecordCG", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJSON);
                        if (status == 10000) {
                            // optString gives the result as text, or an empty string when it is
                            // absent. An object result arrives as its JSON text.
                            String result = responseJSON.optString("result");
                            responseSuccessHandle(handle, 10000, result);
                        } else if (status == 10001) {
                            responseSuccessHandle(handle, 10001, "null");
                        } else if (status == 20001) {
                            responseSuccessHandle(handle, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }


    /**
     * Asks whether the current account is an expert. Status 20001 and network failure are handled
     * as in getHavingPermission.
     */
    public void getIsExpert(final HttpResponseHandler handle) {
        final TreeMap<String, String> map = new TreeMap<>();
        // A null account is sent as the text null. A cached user is still required, because
        // getAccount is called on it.
        map.put("strAccountName", "" + ShareInstance.cache().getUserInfo().getAccount());
        String url = getSecondUrl();
        asyncHttpClient.post(context, url + "/IsExpert", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJSON);
                        if (status == 10000) {
                            // optString turns an object or array result into its JSON text, which
                            // the tokener parses back. A missing result gives an empty string,
                            // which the tokener cannot read, so the JSONException catch reports
                            // 40001.
                            String result = responseJSON.optString("result");
                            // result 可能是对象也可能是数组
                            Object json = new JSONTokener(result).nextValue();
                            // A result that parses to a string, number or boolean matches neither
                            // branch, and no callback is made.
                            if (json instanceof JSONObject) {
                                // In the object form the isExpert value is passed on as a string;
                                // optString gives "" when the key is missing.
                                String isExpert = ((JSONObject) json).optString("isExpert");
                                responseSuccessHandle(handle, 10000, isExpert);
                            } else if (json instanceof JSONArray) {
                                JSONArray list = (JSONArray) json;
                                if (result != null && result.length() > 0) {
                                    int length = list.length();
                                    for (int j = 0; j < length; j++) {
                                        // Only the first element that is an object delivers its
                                        // isExpert. If the array holds no objects, the handler is
                                        // never called.
                                        JSONObject jsonobj = list.optJSONObject(j);
                                        if (jsonobj != null) {
                                            responseSuccessHandle(handle, 10000, jsonobj.optString("isExpert"));
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (status == 20001) {//按非专家处理
                            // Like getHavingPermission, this fallback uses code 10000 and the text
                            // false.
                            responseSuccessHandle(handle, 10000, "false");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }

    /**
     * Searches released questions by the given text within the index range. Only 10000 and 10001
     * reach handle; 10001 carries "无结果".
     */
    public void searchExpertQuestion(String query, int startIndex, int endIndex, final HttpResponseHandler handle) {
        TreeMap<String, String> map = new TreeMap<>();
        String url = getSecondUrl();
        // A null query is sent as the text "null".
        map.put("con", query + "");
        // The indices are sent as decimal text. Neither they nor the query are signed.
        map.put("startIndex", startIndex + "");
        map.put("endIndex", endIndex + "");
        asyncHttpClient.post(context, url + "/GetReleaseQuestionsByConandPage", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        // The status comes from StatusCode. A missing value gives 40001, which
                        // matches neither branch and gets no callback.
                        int status = parseStatusCode(responseJSON);
                        if (status == 10000) {
                            JSONArray jsonArray = responseJSON.optJSONArray("result");
                            List<GetReleaseQuestionsbyPageModel> tempList = new ArrayList<>();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int length = jsonArray.length();
                                for (int j = 0; j < length; j++) {
                                    JSONObject row = jsonArray.optJSONObject(j);
                                    if (row != null) {
                                        GetReleaseQuestionsbyPageModel model = new GetReleaseQuestionsbyPageModel();
                                        model.setRow(row.optInt("Row"));
                                        model.setQuestionid(row.optInt("questionid"));
                                        model.setQuestiontypename(row.optString("questiontypename"));
                                        model.setTitle(row.optString("title"));
                                        model.setSubmitusername(row.optString("submitusername"));
                                        model.setQuestioncontent(row.optString("questioncontent"));
                                        model.setSubmittime(row.optString("submittime"));
                                        model.setViews(row.optInt("views"));
                                        model.setQuestionstatename(row.optString("questionstatename"));
                                        model.setAnswerid(row.optInt("answerid"));
                                        model.setAnswertime(row.optString("answertime"));
                                        model.setAnswercontent(row.optString("answercontent"));
                                        model.setAnswerusername(row.optString("answerusername"));
                                        model.setQuestionviews(row.optInt("questionviews"));
                                        // Unlike getcananswerquestion, rows are not filtered by
                                        // state, and answerAccountName is also read.
                                        model.setAnswerAccountName(row.optString("answerAccountName"));
                                        tempList.add(model);
                                    }
                                }
                            }
                            responseSuccessHandle(handle, 10000, tempList);
                        } else if (status == 10001) {
                            responseSuccessHandle(handle, 10001, "无结果");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }


    /**
     * Records one view of question qid. On 10000 the data is null.
     */
    public void updataQuestionViews(final int qid, final HttpResponseHandler handle) {
        TreeMap<String, String> map = new TreeMap<>();
        String url = getSecondUrl();
        // The id is sent under QID as decimal text, for example 42 becomes "42".
        map.put("QID", "" + qid);
        asyncHttpClient.post(context, url + "/UpdateQuestionViewTime", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJson = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJson = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJson);
                        if (status == 10000) {
                            // The code passed is the reply's status, which is 10000 in this
                            // branch.
                            responseSuccessHandle(handle, status, null);
                        } else {
                            // Any other status goes to the failure path with the server's message,
                            // or "" when it has none.
                            String msg = responseJson.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }
                    }
                } catch (JSONException je) {
                    // JSON and encoding errors are only printed, so the handler gets no callback,
                    // and an empty body gets none either.
                    je.printStackTrace();
                } catch (UnsupportedEncodingException ue) {
                    ue.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failure is reported as 40001 here and in updataResourceViews, while the
                // permission, expert, search and external-class calls use 20001.
                responseFailureHandle(handle, 40001, "网络异常", null);
            }
        });
    }

    /**
     * 调用上传资源阅读人数的接口
     *
     * @param type
     * @param rd_id
     * @param rd_name
     * @param handle
     */
    public void updataResourceViews(String type, final int rd_id, String rd_name, final HttpResponseHandler handle) {
        // type must not be null because equals is called on it directly. TYPE1 selects the temp
        // endpoint; any other value selects the regular one.
        String str = "/UpdateResourceViewTime";
        if (type.equals(PdfCatalogActivity.TYPE1)) {
            str = "/UpdateResourceViewTempTime";
        }
        // The view time is the device clock at the moment of the call, not a value from the
        // caller.
        long viewtime = System.currentTimeMillis();
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The time
        // uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(viewtime);
        String time = sdf.format(date);
        TreeMap<String, String> map = new TreeMap<>();
        String url = getSecondUrl();
        // rd_id is sent as decimal text, and a null rd_name becomes the text null.
        map.put("resourceid", "" + rd_id);
        map.put("resourcename", "" + rd_name);
        // The key is accoutName as written here. The account comes from the cached user, read with
        // no null check.
        map.put("accoutName", "" + ShareInstance.cache().getUserInfo().getAccount());
        map.put("viewtime", "" + time);
        asyncHttpClient.post(context, url + str, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJson = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJson = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJson);
                        if (status == 10000) {
                            // Success and failure are mapped the same way as in
                            // updataQuestionViews.
                            responseSuccessHandle(handle, status, null);
                        } else {
                            String msg = responseJson.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (UnsupportedEncodingException ue) {
                    ue.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure uses 40001 here, the same as updataQuestionViews.
                responseFailureHandle(handle, 40001, "网络异常", null);
            }
        });
    }

    /**
     * 获取所有的技术分类目录（最多四级），每一级的目录列表分别加入结果列表
     *
     * @param str
     * @param handle
     */
    public void getCategoryByLevel(String str, final HttpResponseHandler handle) {
        String url = "/GetAllTechnologyCategorybyLevel";
        // A null value or any value other than TYPE1 keeps the regular endpoint; the TYPE2 branch
        // sets the same value as the default.
        if (str != null) {
            if (str.equals(PdfCatalogActivity.TYPE1)) {
                url = "/GetAllTechnologyCategorybyLevelTemp";
            } else if (str.equals(PdfCatalogActivity.TYPE2)) {
                url = "/GetAllTechnologyCategorybyLevel";
            }
        }
        // This endpoint takes no parameters, so an empty map is posted.
        TreeMap<String, String> map = new TreeMap<>();
        String urlRoot = getSecondUrl();
        asyncHttpClient.post(context, urlRoot + url, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        int status = parseStatusCode(responseJSON);
                        if (status == 10000) {
                            // A new outer list is made for every reply, so results from separate
                            // calls never mix.
                            List<List<AllTechnologyCategoryModel>> alllist = new ArrayList<>();
                            JSONArray jsonlist = responseJSON.optJSONArray("result");
                            if (jsonlist != null && jsonlist.length() > 0) {
                                List<AllTechnologyCategoryModel> list;
                                AllTechnologyCategoryModel model;
                                int length1 = jsonlist.length();
                                list = new ArrayList<>();
                                for (int j = 0; j < length1; j++) {
                                    // Each node contributes its name, id, parent id and isleaf.
                                    // Its other model fields keep their defaults.
                                    JSONObject jsonobj1 = jsonlist.optJSONObject(j);
                                    model = new AllTechnologyCategoryModel();
                                    model.setCategoryname(jsonobj1.optString("categoryname"));
                                    model.setCategoryid(jsonobj1.optInt("categoryid"));
                                    model.setParentid(jsonobj1.optInt("parentid"));
                                    model.setIsleaf(jsonobj1.optInt("isleaf"));
                                    list.add(model);

                                    // A missing or empty children array adds no list for that
                                    // node, so leaf nodes leave no empty groups behind.
                                    JSONArray list1 = jsonobj1.optJSONArray("children");//第二级
                                    if (list1 != null && list1.length() > 0) {
                                        List<AllTechnologyCategoryModel> list2;
                                        AllTechnologyCategoryModel model2;
                                        int length = list1.length();
                                        // A fresh list is made for each parent, so each node's
                                        // children form their own group instead of being merged
                                        // with their cousins.
                                        list2 = new ArrayList<>();
                                        for (int i1 = 0; i1 < length; i1++) {
                                            JSONObject jsonobj = list1.optJSONObject(i1);
                                            model2 = new AllTechnologyCategoryModel();
                                            model2.setCategoryname(jsonobj.optString("categoryname"));
                                            model2.setCategoryid(jsonobj.optInt("categoryid"));
                                            model2.setParentid(jsonobj.optInt("parentid"));
                                            model2.setIsleaf(jsonobj.optInt("isleaf"));
                                            list2.add(model2);

                                            JSONArray list3 = jsonobj.optJSONArray("children");//第三级
                                            if (list3 != null && list3.length() > 0) {
                                                List<AllTechnologyCategoryModel> list4;
                                                AllTechnologyCategoryModel model4;
                                                int length2 = list3.length();
                                                list4 = new ArrayList<>();
                                                for (int i2 = 0; i2 < length2; i2++) {
                                                    JSONObject jsonobj3 = list3.optJSONObject(i2);
                                                    model4 = new AllTechnologyCategoryModel();
                                                    model4.setCategoryname(jsonobj3.optString("categoryname"));
                                                    model4.setCategoryid(jsonobj3.optInt("categoryid"));
                                                    model4.setParentid(jsonobj3.optInt("parentid"));
                                                    model4.setIsleaf(jsonobj3.optInt("isleaf"));
                                                    list4.add(model4);

                                                    // Only four levels are read. A children array under
                                                    // a fourth-level node is ignored.
                                                    JSONArray list5 = jsonobj3.optJSONArray("children");//第四级
                                                    if (list5 != null && list5.length() > 0) {
                                                        List<AllTechnologyCategoryModel> list6;
                                                        AllTechnologyCategoryModel model6;
                                                        int length3 = list5.length();
                                                        list6 = new ArrayList<>();
                                                        for (int i3 = 0; i3 < length3; i3++) {
                                                            JSONObject jsonobj4 = list5.optJSONObject(i3);
                                                            model6 = new AllTechnologyCategoryModel();
                                                            model6.setCategoryname(jsonobj4.optString("categoryname"));
                                                            model6.setCategoryid(jsonobj4.optInt("categoryid"));
                                                            model6.setParentid(jsonobj4.optInt("parentid"));
                                                            model6.setIsleaf(jsonobj4.optInt("isleaf"));
                                                            list6.add(model6);
                                                        }
                                                        // Lists are appended only after their children have
                                                        // been walked, so alllist holds one list per
                                                        // non-empty sibling group in post-order, not one
                                                        // list per level. Example: top level [A], A's
                                                        // children [B1, B2], B1's children [C1] gives [[C1],
                                                        // [B1, B2], [A]].
                                                        alllist.add(list6);
                                                    }
                                                }
                                                // list4 is added only after every fourth-level group
                                                // beneath it, which keeps the post-order described
                                                // below.
                                                alllist.add(list4);

                                            }
                                        }
                                        // list2 follows all groups from deeper levels under the
                                        // same top-level node.
                                        alllist.add(list2);

                                    }
                                }
                                // The top-level list is always the last element. An empty or
                                // missing result leaves alllist empty, and that is still reported
                                // as status 10000.
                                alllist.add(list);
                            }
                            // Only 10000 is answered. Any other status or an empty body ends
                            // without a callback.
                            responseSuccessHandle(handle, status, alllist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here does not call handle.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                responseFailureHandle(handle, 20001, "网络异常", null);
            }
        });
    }


    /**
     * 获取外训课程
     *
     * @param saccount
     * @param startIndex
     * @param endIndex
     * @param handle
     */
    public void getOutOfClass(String saccount, String startIndex, String endIndex, final HttpResponseHandler handle) {
        // The index range is passed through as the caller's strings without conversion.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("saccount", saccount);
        map.put("startIndex", startIndex);
        map.put("endIndex", endIndex);
        // This call builds its URL with generateURLNew instead of getSecondUrl.
        String url = generateURLNew("/GetOutOfClass", null);
        // The URL is the second base, the path, and a code and id signed over the path alone,
        // because null is passed as the map. The three fields travel in the body.
        asyncHttpClient.post(context, url, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        // The body is decoded twice, once for this log line and once for parsing.
                        System.out.println("responseBody" + new String(responseBody, "GB2312"));
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
                        // StatusCode is read with getString and parseInt rather than
                        // parseStatusCode, so a missing or non-numeric code throws and is reported
                        // as 40001 by the catch below.
                        int status = Integer.parseInt(responseJSON.getString("StatusCode"));
                        System.out.println("status==:" + status);
                        if (status == 10000) {
                            JSONArray jsonArray = responseJSON.optJSONArray("result");
                            List<GetOutOfClassBean> tempList = new ArrayList<>();
                            // getJSONObject, getString and getInt throw on any missing or mistyped
                            // field, so one malformed row drops the whole page with 40001 instead
                            // of skipping that row. A missing result array ends the same way.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonobj = jsonArray.getJSONObject(j);
                                GetOutOfClassBean model = new GetOutOfClassBean();
                                model.setBmStatus(jsonobj.getString("bmStatus"));
                                model.setPxbID(jsonobj.getInt("pxbID"));
                                model.setPxendDate(jsonobj.getString("pxendDate"));
                                model.setPxName(jsonobj.getString("pxName"));
                                model.setPxstartDate(jsonobj.getString("pxstartDate"));
                                model.setRow(jsonobj.getInt("Row"));
                                tempList.add(model);
                            }
                            // An empty result array gives success with an empty list.
                            responseSuccessHandle(handle, 10000, tempList);
                        } else {
                            // A non-10000 status keeps the server's code and message, and an
                            // absent message becomes an empty string.
                            String msg = responseJSON.optString("message", "");
                            responseFailureHandle(handle, status, msg, null);
                        }
                    } else {
                        // An empty body is reported as 40001 rather than ignored as in the other
                        // methods.
                        responseFailureHandle(handle, 40001, "数据异常", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailureHandle(handle, 40001, "数据异常", null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                responseFailureHandle(handle, 20001, "网络异常", null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Transfer progress is forwarded to the handler after the library's default
                // handling.
                responseProgressHandle(handle, bytesWritten, totalSize);
            }
        });
    }

    /**
     * 获取已参加的班级
     *
     * @param saccount
     * @param startIndex 开始行数
     * @param endIndex 结束行数
     * @param handle
     */
    public void getAccessToTheClass(String saccount, String startIndex, String endIndex, final HttpResponseHandler handle) {

        // Rules shared by every method in this class: 10000 from the server means success, any
        // other server code is handed on unchanged, 40001 means an empty or unparseable body, and
        // 20001 means the transport failed.
        String serviceName = "/GetAccessToTheClass";
        // TreeMap keeps the keys in sorted order, so here they come out as endIndex, saccount,
        // startIndex.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("startIndex", startIndex);
        param.put("endIndex", endIndex);
        // The id signs /GetAccessToTheClass on its own. The three fields are posted but not
        // covered by it.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        // The call is asynchronous and the method returns at once. The outcome arrives later
        // through the callbacks below.
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {

                            // A null or zero-length body is reported as 40001 (data error), not as
                            // a network error, even though the HTTP exchange succeeded.
                            if (responseBody != null && responseBody.length > 0) {
                                // The body is decoded as GB2312 both for this log line and for
                                // parsing. Keep the two decodes on the same charset so the log
                                // matches what is parsed.
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                JSONObject json = new JSONObject(new String(
                                        responseBody, "GB2312"));
                                // Success is decided only by this body field; the HTTP statusCode
                                // argument is never read. A missing key or non-numeric text throws
                                // here and ends as 40001.
                                int status = Integer.parseInt((String) json.getString("StatusCode"));
                                System.out.println("status==:" + status);
                                // 10000 is the only success value. Any other number goes to the
                                // failure handler as the status.
                                if (status == 10000) {
                                    // optJSONArray gives null when result is missing or is not an
                                    // array. ja.length() then throws, so a 10000 reply without a
                                    // result array reaches the caller as 40001.
                                    JSONArray ja = json.optJSONArray("result");
                                    List<GetOutOfClassBean> mList = new ArrayList<>();
                                    // An empty result array produces an empty list, which is still
                                    // passed on as success.
                                    for (int j = 0; j < ja.length(); j++) {
                                        JSONObject object = ja.getJSONObject(j);
                                        GetOutOfClassBean bean = new GetOutOfClassBean();
                                        // getString and getInt throw on a missing key. One
                                        // incomplete row fails the whole reply with 40001, and no
                                        // partial list is delivered. getInt also accepts numeric
                                        // strings such as "12".
                                        bean.setBmStatus(object.getString("bmStatus"));
                                        bean.setPxbID(object.getInt("pxbID"));
                                        bean.setPxendDate(object.getString("pxendDate"));
                                        bean.setPxName(object.getString("pxName"));
                                        bean.setPxstartDate(object.getString("pxstartDate"));
                                        bean.setRow(object.getInt("Row"));
                                        mList.add(bean);
                                    }
                                    // 成功处理，传回结果
                                    responseSuccessHandle(handle, status, mList);
                                } else {
                                    // When the server sends no message, the failure carries an
                                    // empty string rather than null.
                                    String mesage = json.optString("message", "");
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, mesage, null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            // Every exception in the try block lands here, including one thrown by
                            // the handle's success callback. Such a handle therefore also receives
                            // a 40001 failure call.
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);
                        }

                    }

                    // HTTP error statuses and connection failures both become 20001. The HTTP
                    // status, body and error are not passed to the handle.
                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Progress is forwarded unchanged and can fire many times before the final
                        // success or failure call.
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取已完成的班级
     *
     * @param saccount
     * @param startIndex 开始行数
     * @param endIndex 结束行数
     * @param handle
     */
    public void getTheFinishedClass(String saccount, String startIndex,
                                    String endIndex, final HttpResponseHandler handle) {

        // Same request and response rules as getAccessToTheClass, and the same GetOutOfClassBean
        // row type.
        String serviceName = "/GetTheFinishedClass";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("startIndex", startIndex);
        param.put("endIndex", endIndex);
        // Signed over the path alone, like the other class calls, with the three fields in the
        // body.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                JSONObject json = new JSONObject(new String(
                                        responseBody, "GB2312"));
                                // getString returns the text of a numeric StatusCode as well, so
                                // both 10000 and "10000" parse to the same value.
                                int status = Integer.parseInt((String) json.getString("StatusCode"));
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    JSONArray ja = json.optJSONArray("result");
                                    List<GetOutOfClassBean> mList = new ArrayList<>();
                                    for (int j = 0; j < ja.length(); j++) {
                                        JSONObject object = ja.getJSONObject(j);
                                        GetOutOfClassBean bean = new GetOutOfClassBean();
                                        // Unlike getAccessToTheClass, bmStatus is not read here,
                                        // so beans from this call are never given it by this
                                        // method.
                                        bean.setPxbID(object.getInt("pxbID"));
                                        bean.setPxendDate(object.getString("pxendDate"));
                                        bean.setPxName(object.getString("pxName"));
                                        bean.setPxstartDate(object.getString("pxstartDate"));
                                        bean.setRow(object.getInt("Row"));
                                        mList.add(bean);
                                    }
                                    // 成功处理，传回结果
                                    responseSuccessHandle(handle, status, mList);
                                } else {
                                    String mesage = json.optString("message", "");
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, mesage, null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 报名加入班级
     *
     * @param saccount 用户名
     * @param pxbID 班级ID
     * @param handle
     */
    public void studentRegistration(String saccount, String pxbID, final HttpResponseHandler handle) {

        // Keys are sent in sorted order: pxbID, then saccount.
        String serviceName = "/StudentRegistration";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("pxbID", pxbID);
        // The two fields go in the body, and the id signs /StudentRegistration alone.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                // Gson fills only the fields that match ResultBean.
                                // If StatusCode comes back null or non-numeric, parsing on the
                                // next line throws and the caller gets 40001.
                                ResultBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), ResultBean.class);
                                // Success is decided by this parsed value alone. The HTTP status
                                // passed to onSuccess is not read.
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    // On success the handle receives the result string, not the
                                    // bean. The same string serves as the message on failure.
                                    String mesage = json.getResult();
                                    // 成功处理，传回结果
                                    responseSuccessHandle(handle, status, mesage);
                                } else {
                                    // On failure the result text becomes the message, so the
                                    // message is null when the reply has no result.
                                    String mesage = json.getResult();
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, mesage, null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 课程签到
     *
     * @param saccount 用户名
     * @param pxbID    班级ID
     * @param kcID     课程ID
     * @param handle
     */
    public void courseCheck(String saccount, String pxbID, String kcID, final HttpResponseHandler handle) {

        // The reply has the same shape as registration, so it is parsed into
        // ResultBean. A change to that bean affects both calls.
        String serviceName = "/CourseCheck";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("pxbID", pxbID);
        param.put("kcID", kcID);
        // The keys go out sorted as kcID, pxbID, saccount, because capital letters and earlier
        // letters sort first. The id covers the path only.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));

                                ResultBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), ResultBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                // As in studentRegistration, the result text is the payload on
                                // success and the message on failure.
                                if (status == 10000) {
                                    // The handler gets the result text rather than the whole
                                    // ResultBean.
                                    String mesage = json.getResult();
                                    // 成功处理，传回结果
                                    responseSuccessHandle(handle, status, mesage);
                                } else {
                                    String mesage = json.getResult();
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, mesage, null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 获取所有的培训项目投票
     *
     * @param saccount   用户名
     * @param startIndex 开始行数
     * @param endIndex   结束行数
     * @param isjoin
     * @param handle
     */
    public void getAllTrainingRequestionVote(String saccount, String startIndex, String endIndex, String isjoin, final HttpResponseHandler handle) {

        // isjoin is forwarded as given. Here startIndex and endIndex are strings, while the record
        // methods below take ints. The keys go out as endIndex, isjoin, saccount, startIndex.
        String serviceName = "/GetAllTrainingRequestionVote";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("startIndex", startIndex);
        param.put("endIndex", endIndex);
        param.put("isjoin", isjoin);
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                // The reply is parsed with Gson, and on 10000 only its result part
                                // is delivered, not the whole bean.
                                GetAllTrainingRequestionVoteBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), GetAllTrainingRequestionVoteBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json.getResult());
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 获取培训班级详情
     *
     * @param pxbID 班级ID
     * @param handle
     */
    public void getTheDetailsOfTheTrainingClass(String pxbID,
                                                final HttpResponseHandler handle) {

        // The class ID is the only parameter; it is sent as given, with no check for null or
        // empty.
        String serviceName = "/GetTheDetailsOfTheTrainingClass";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("pxbID", pxbID);
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                // Unlike getAllTrainingRequestionVote, the whole bean is delivered
                                // on 10000.
                                DetailsOfTheTrainingClassBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), DetailsOfTheTrainingClassBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json);
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 获取班级签到记录
     *
     * @param saccount   用户名
     * @param pxbID      班级ID
     * @param startIndex 开始行数
     * @param endIndex   结束行数
     * @param handle
     */
    public void getTheClassSignToRecord(String saccount, String pxbID, int startIndex,
                                        int endIndex, final HttpResponseHandler handle) {

        // Same rules as the other methods. The ints are turned into strings before sending.
        String serviceName = "/GetTheClassSignToRecord";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("pxbID", pxbID);
        // For example, 0 and 20 go out as "0" and "20". There is no range check, so negative or
        // reversed bounds are sent as they are.
        param.put("startIndex", startIndex + "");
        param.put("endIndex", endIndex + "");
        // Signed over /GetTheClassSignToRecord alone. The four fields travel only in the body.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                // Gson fills the bean's matching fields and ignores any others in
                                // the reply.
                                GetTheClassSignToRecordBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), GetTheClassSignToRecordBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                // The whole GetTheClassSignToRecordBean is passed on; any
                                // non-10000 status reports 服务器异常 instead of a server message.
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json);
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 班级评教记录获取
     *
     * @param saccount   用户名
     * @param pxbID      班级ID
     * @param startIndex 开始行数
     * @param endIndex   结束行数
     * @param handle
     */
    public void acquisitionOfClassEvaluationRecords(String saccount, String pxbID, int startIndex,
                                                    int endIndex, final HttpResponseHandler handle) {

        // Same parameters and handling as getTheClassSignToRecord, with the reply parsed into
        // AcquisitionOfClassEvaluationRecordsBean.
        String serviceName = "/AcquisitionOfClassEvaluationRecords";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("pxbID", pxbID);
        // The int bounds are sent as decimal strings, for example 10 becomes "10", with no range
        // check.
        param.put("startIndex", startIndex + "");
        param.put("endIndex", endIndex + "");
        // The id covers the path only, as in getTheClassSignToRecord.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody" + new String(responseBody, "GB2312"));
                                AcquisitionOfClassEvaluationRecordsBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), AcquisitionOfClassEvaluationRecordsBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                // The whole bean is passed, as in the other record calls.
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json);
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 获取待考试列表
     *
     * @param saccount 用户名
     * @param handle
     */
    public void getListOfTestsToBeTested(String saccount,
                                         final HttpResponseHandler handle) {

        // Only saccount is sent, so any paging is left to the server.
        String serviceName = "/GetListOfTestsToBeTested";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        // The account travels in the body, and the id signs /GetListOfTestsToBeTested alone.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                // This bean type is shared with getTheListOfExams, so a change to
                                // its fields affects both endpoints.
                                GetListOfTestsToBeTestedBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), GetListOfTestsToBeTestedBean.class);
                                // The status string is parsed here. A null or non-numeric value
                                // throws and becomes 40001.
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json);
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * 获取考试列表
     *
     * @param saccount 用户名
     * @param handle
     */
    public void getTheListOfExams(String saccount,
                                  final HttpResponseHandler handle) {

        // The reply is parsed into GetListOfTestsToBeTestedBean, the same type as
        // getListOfTestsToBeTested, so both endpoints must keep that shape.
        String serviceName = "/GetTheListOfExams";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        // Same request form as getListOfTestsToBeTested, only the path differs.
        String url = generateURLNew(serviceName, null);
        RequestParams params = new RequestParams(param);
        asyncHttpClient.post(context, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        try {

                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));
                                GetListOfTestsToBeTestedBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), GetListOfTestsToBeTestedBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                // Success and failure handling match getListOfTestsToBeTested: the
                                // whole bean on 10000, otherwise the fixed 服务器异常 text with the
                                // server's code.
                                if (status == 10000) {
                                    // 传回结果
                                    responseSuccessHandle(handle, status, json);
                                } else {
                                    // 失败处理：输出的异常信息
                                    responseFailureHandle(handle, status, "服务器异常", null);
                                }
                            } else {// 数据异常
                                // 失败处理：输出的异常信息
                                responseFailureHandle(handle, 40001, "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 失败处理：输出的异常信息
                            responseFailureHandle(handle, 40001, "数据异常", null);

                        }

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // 失败处理：输出的异常信息
                        responseFailureHandle(handle, 20001, "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }

                });
    }

    /**
     * Posts voteid and saccount as form fields and delivers a GetDetailsOfTheInvestigationBean on
     * status 10000.
     */
    public void getDetailsOfTheInvestigation(String voteid, String saccount,
                                             final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // The two fields go out sorted as saccount, voteid. The id covers the path only.
        parameter.put("voteid", voteid);
        parameter.put("saccount", saccount);
        String url = generateURLNew("/GetDetailsOfTheInvestigation", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            // A null or zero-length body is treated as bad data (40001), not as a
                            // success with nothing in it.
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));

                                // The body is decoded as GB2312 before Gson sees it. Decoding the
                                // same bytes with another charset would garble any Chinese text in
                                // the reply. Malformed JSON throws and is reported as 40001.
                                GetDetailsOfTheInvestigationBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                GetDetailsOfTheInvestigationBean.class);

                                // The status arrives as a string. A missing or non-numeric value
                                // throws here and lands in the catch as 40001. A JSON body of null
                                // makes fromJson return null, and the call on bean then also ends
                                // in the catch.
                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                // Only the exact value 10000 counts as success. Every other
                                // number, including 10001, is passed on as a failure carrying the
                                // server's code.
                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    // The server's own status is forwarded so callers can tell
                                    // server-reported errors from the local codes 40001 and 20001.
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            // Any exception from decoding, parsing or status conversion ends here,
                            // so such errors reach the handler as 40001 instead of leaving
                            // onSuccess.
                            ex.printStackTrace();
                            // If responseSuccessHandle itself throws, that exception is caught
                            // here as well, and the handler then also receives a 40001 failure
                            // after the success call.
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Prints the transport error, then reports 20001 whatever HTTP status code
                        // was received.
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        // The superclass call runs first so the library's own progress handling is
                        // kept. The handler then gets the same counts, for example 512 of 2048
                        // bytes.
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Sends the caller's JSON string unchanged as the single form field "json". The reply is
     * parsed as ResultBean, so only its status matters to the checks below.
     */
    public void insetreDetailsOfTheInvestigation(String json,
                                                 final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // A null json argument goes straight into the map, and the id signs
        // /InsetreDetailsOfTheInvestigation alone.
        parameter.put("json", json);
        String url = generateURLNew("/InsetreDetailsOfTheInvestigation", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));

                                // Gson reads only the fields ResultBean declares and ignores the
                                // rest of the reply.
                                ResultBean bean = new Gson().fromJson(
                                        new String(responseBody, "GB2312"),
                                        ResultBean.class);

                                // A null or non-numeric StatusCode throws NumberFormatException,
                                // which the catch below reports as 40001.
                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    // The literal 10000 equals status here, since this branch only
                                    // runs when status is 10000.
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    // Every non-10000 status is forwarded as the failure code with
                                    // the fixed text "服务器异常". The server's own message is not
                                    // used.
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Looks up one exam by kaoshiID and delivers GetTheDetailsOfTheExamBean on 10000. The failure
     * codes match the other bean-based calls.
     */
    public void getTheDetailsOfTheExam(String kaoshiID,
                                       final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // kaoshiID is sent as given, with no null or empty check.
        parameter.put("kaoshiID", kaoshiID);
        String url = generateURLNew("/GetTheDetailsOfTheExam", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));

                                // The GB2312 text is parsed straight into
                                // GetTheDetailsOfTheExamBean.
                                GetTheDetailsOfTheExamBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                GetTheDetailsOfTheExamBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    // As in the other bean calls, the server's status is forwarded
                                    // with a fixed text.
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取考试试题
     */
    public void obtainingQuestionBank(String RESULT_ID,
                                      final HttpResponseHandler handle) {
        // Posts RESULT_ID and delivers ObtainingQuestionBankBean on 10000.
        TreeMap<String, String> parameter = new TreeMap<>();
        // The key is upper-case "RESULT_ID" here and in getTestQuestions, but lower-case
        // "result_id" in getInformationFromTheCompletedTestPaper. Each key is sent exactly as
        // written.
        parameter.put("RESULT_ID", RESULT_ID);
        // The id signs /ObtainingQuestionBank alone, and RESULT_ID travels in the body.
        String url = generateURLNew("/ObtainingQuestionBank", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody"
                                        + new String(responseBody, "GB2312"));

                                ObtainingQuestionBankBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                ObtainingQuestionBankBean.class);

                                // A missing StatusCode leaves the bean field null. parseInt then
                                // throws, and the catch reports 40001.
                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取培训班的课程
     */
    public void inquireOfClassCourses(String pxbID,
                                      final HttpResponseHandler handle) {
        // Posts pxbID and delivers InquireOfClassCoursesBean on 10000.
        TreeMap<String, String> parameter = new TreeMap<>();
        // pxbID is sent as given, with no null or empty check.
        parameter.put("pxbID", pxbID);
        String url = generateURLNew("/InquireOfClassCourses", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                // The reply is parsed into InquireOfClassCoursesBean, and that
                                // bean is what the handler receives on 10000.
                                InquireOfClassCoursesBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                InquireOfClassCoursesBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Both pxbID and kcID are sent. The reply is parsed as DisplayCourseEvaluationListBean.
     */
    public void displayCourseEvaluationList(String pxbID, String kcID,
                                            final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("pxbID", pxbID);
        // The two fields go out sorted as kcID, pxbID. The id covers the path only.
        parameter.put("kcID", kcID);
        String url = generateURLNew("/DisplayCourseEvaluationList", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                // The reply is parsed into DisplayCourseEvaluationListBean, and
                                // the whole bean is passed on 10000.
                                DisplayCourseEvaluationListBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                DisplayCourseEvaluationListBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 课程老师评价
     */
    public void classTeacherEvaluation(String json,
                                       final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // The caller's JSON string is sent unchanged as the "json" field. The reply is parsed as
        // ResultBean, as in insetreDetailsOfTheInvestigation.
        parameter.put("json", json);
        // The id signs /ClassTeacherEvaluation alone, and the JSON string travels in the body.
        String url = generateURLNew("/ClassTeacherEvaluation", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                ResultBean bean = new Gson().fromJson(
                                        new String(responseBody, "GB2312"),
                                        ResultBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    // On success the handler receives the whole ResultBean, unlike
                                    // studentRegistration and courseCheck, which pass only its
                                    // result text.
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 提交试题
     */
    public void submissionOfTest(String strjson,
                                 final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // The field name here is "strjson", unlike the "json" field used by classTeacherEvaluation
        // and insetreDetailsOfTheInvestigation.
        parameter.put("strjson", strjson);
        // The id covers /SubmissionOfTest only. The answers travel in the strjson field.
        String url = generateURLNew("/SubmissionOfTest", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                // The reply is parsed as SubmissionOfTestResultBean, and on 10000
                                // that bean is what the handler receives.
                                SubmissionOfTestResultBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                SubmissionOfTestResultBean.class);

                                // A null or non-numeric StatusCode throws here and is reported as
                                // 40001.
                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取试题
     */
    public void getTestQuestions(String RESULT_ID,
                                 final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // RESULT_ID is sent under the same upper-case key as in obtainingQuestionBank.
        parameter.put("RESULT_ID", RESULT_ID);
        String url = generateURLNew("/GetTestQuestions", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                // Same RESULT_ID key as obtainingQuestionBank, but a different
                                // path and the reply type GetTestQuestionsBean.
                                GetTestQuestionsBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                GetTestQuestionsBean.class);

                                // Status parsing and the failure codes match the other bean-based
                                // calls.
                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取已完成的考试的试卷信息
     */
    public void getInformationFromTheCompletedTestPaper(String result_id,
                                                        final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
        // The key is the lower-case result_id, sent as given.
        parameter.put("result_id", result_id);
        // The path is split across two lines only for width. The reply is parsed as
        // CompletedTestPaperBean.
        String url = generateURLNew(
                "/GetInformationFromTheCompletedTestPaper", null);

        asyncHttpClient.post(context, url, new RequestParams(parameter),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            if (responseBody != null && responseBody.length > 0) {
                                System.out.println("responseBody==:"
                                        + new String(responseBody, "GB2312"));

                                // The reply is parsed into CompletedTestPaperBean, and that bean
                                // reaches the handler on 10000.
                                CompletedTestPaperBean bean = new Gson()
                                        .fromJson(new String(responseBody,
                                                        "GB2312"),
                                                CompletedTestPaperBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    responseSuccessHandle(handle,
                                            10000, bean);
                                } else {
                                    responseFailureHandle(
                                            handle,
                                            status,
                                            "服务器异常",
                                            null);
                                }
                            } else {
                                responseFailureHandle(handle,
                                        40001,
                                        "数据异常", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            responseFailureHandle(handle,
                                    40001,
                                    "数据异常", null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        responseFailureHandle(handle,
                                20001,
                                "网络异常", null);
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        responseProgressHandle(handle, bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Posts a checkpoint number together with the cached user's account. Unlike the bean-based
     * calls, it hands the raw decoded body string to the handler and does not forward progress.
     */
    public void getRushThroughPoint(int checkpointNumber,
                                    final HttpResponseHandler handler) {
        // A raw TreeMap, so put accepts any object. Only strings are put into it, and
        // RequestParams takes the raw map as is.
        TreeMap parameter = new TreeMap<>();
        // The account comes from the cached user info at call time rather than from a parameter.
        // The uid is sent as its string form.
        parameter.put("saccount", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        // The number is sent as decimal text, for example 3 becomes "3".
        parameter.put("checkpointNumber",String.valueOf(checkpointNumber));
        // The second base is read when the request is built, so a later change of address does not
        // affect a request already sent.
        String secondUrl = getSecondUrl();

        // The URL is the second base URL joined directly with the path rather than built by
        // generateURLNew, so it follows getSecondUrl and not the base used by the other calls.
        asyncHttpClient.post(context, secondUrl + "/RushThroughPoint",
                new RequestParams(parameter), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] body) {
                        try {
                            // A null body becomes an empty string so the log call always has text.
                            // The body check below still decides whether to parse.
                            String result = body != null ? new String(body, "GB2312") : "";
                            // The decoded body is written to the Android log under the method's
                            // name, even when it is empty.
                            Log.d("getRushThroughPoint",result);
                            // A null or empty body ends without any callback to the handler. So
                            // does any status other than 10000, 10001 or 20001.
                            if (body != null && body.length > 0) {
                                // The same decoded text that was logged is parsed here.
                                JSONObject json = new JSONObject(result);
                                // parseStatusCode reads StatusCode. A missing key gives 40001,
                                // which matches none of the branches below, so the handler gets no
                                // callback.
                                int status = parseStatusCode(json);
                                if (status == 10000) {
                                    // Status 10000 is passed on as code 10000, so a handler can
                                    // tell it from 10001. The raw decoded body is passed, not a bean.
                                    responseSuccessHandle(handler, 10000, result);
                                }else if (status == 10001){
                                    // 10001 also reaches the success callback with the raw body,
                                    // under its own code.
                                    responseSuccessHandle(handler, 10001, result);
                                }else if (status == 20001){
                                    // A server status of 20001 goes to the success callback with
                                    // the body. onFailure below sends the same number 20001 to the
                                    // failure callback with a fixed message, so a handler must
                                    // check which callback fired and not only the code.
                                    responseSuccessHandle(handler,20001,result);
                                }

                            }

                        } catch (UnsupportedEncodingException | JSONException  error) {
                            // Only encoding and JSON errors are caught here. They are printed and
                            // the handler gets no callback. Other runtime exceptions are not
                            // caught in this method.
                            error.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] body, Throwable error) {

                        // This failure path does not print the error, unlike the other calls. It
                        // reports 20001 with the same fixed message.
                        responseFailureHandle(handler,
                                20001,
                                "网络异常", null);
                    }

                });
    }
   public void downloadPDF(){


   }
}
