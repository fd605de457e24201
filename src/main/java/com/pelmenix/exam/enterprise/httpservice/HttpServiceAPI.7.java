package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;

import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.bean.AcquisitionOfClassEvaluationRecordsBean;
import com.pelmenix.exam.enterprise.bean.DetailsOfTheTrainingClassBean;
import com.pelmenix.exam.enterprise.bean.GetAllTrainingRequestionVoteBean;
import com.pelmenix.exam.enterprise.bean.GetListOfTestsToBeTestedBean;
import com.pelmenix.exam.enterprise.bean.GetOutOfClassBean;
import com.pelmenix.exam.enterprise.bean.GetTheClassSignToRecordBean;
import com.pelmenix.exam.enterprise.bean.StudentRegistrationBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口定位类
 */
public class HttpServiceAPI {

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
                                // Gson fills only the fields that match StudentRegistrationBean.
                                // If StatusCode comes back null or non-numeric, parsing on the
                                // next line throws and the caller gets 40001.
                                StudentRegistrationBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), StudentRegistrationBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                if (status == 10000) {
                                    // On success the handle receives the result string, not the
                                    // bean. The same string serves as the message on failure.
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
     * 课程签到
     *
     * @param saccount 用户名
     * @param pxbID    班级ID
     * @param kcID     课程ID
     * @param handle
     */
    public void courseCheck(String saccount, String pxbID, String kcID, final HttpResponseHandler handle) {

        // The reply has the same shape as registration, so it is parsed into
        // StudentRegistrationBean. A change to that bean affects both calls.
        String serviceName = "/CourseCheck";
        TreeMap<String, String> param = new TreeMap<>();
        param.put("saccount", saccount);
        param.put("pxbID", pxbID);
        param.put("kcID", kcID);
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

                                StudentRegistrationBean json = new Gson().fromJson(new String(
                                        responseBody, "GB2312"), StudentRegistrationBean.class);
                                int status = Integer.parseInt(json.getStatusCode());
                                System.out.println("status==:" + status);
                                // As in studentRegistration, the result text is the payload on
                                // success and the message on failure.
                                if (status == 10000) {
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
}
