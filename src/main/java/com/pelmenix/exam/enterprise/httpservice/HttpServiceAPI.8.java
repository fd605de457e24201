package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.bean.CompletedTestPaperBean;
import com.pelmenix.exam.enterprise.bean.DisplayCourseEvaluationListBean;
import com.pelmenix.exam.enterprise.bean.GetDetailsOfTheInvestigationBean;
import com.pelmenix.exam.enterprise.bean.GetTestQuestionsBean;
import com.pelmenix.exam.enterprise.bean.GetTheDetailsOfTheExamBean;
import com.pelmenix.exam.enterprise.bean.InquireOfClassCoursesBean;
import com.pelmenix.exam.enterprise.bean.ObtainingQuestionBankBean;
import com.pelmenix.exam.enterprise.bean.ResultBean;
import com.pelmenix.exam.enterprise.bean.SubmissionOfTestResultBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the exam server's POST endpoints. Every call is asynchronous and answers through
 * HttpResponseHandler. For the bean-based calls the codes are: 10000 with the parsed bean on
 * success; the server's own status with "服务器异常" when it is not 10000; 40001 with "数据异常" for an
 * empty body or any decode or parse error; and 20001 with "网络异常" when the request itself fails.
 * Upload progress is forwarded as bytes written out of total size.
 */
public class HttpServiceAPI {
    private Context context;
    private AsyncHttpClient asyncHttpClient;

    /**
     * Posts voteid and saccount as form fields and delivers a GetDetailsOfTheInvestigationBean on
     * status 10000.
     */
    public void getDetailsOfTheInvestigation(String voteid, String saccount,
                                             final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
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

                                ResultBean bean = new Gson().fromJson(
                                        new String(responseBody, "GB2312"),
                                        ResultBean.class);

                                int status = Integer.parseInt(bean
                                        .getStatusCode());
                                System.out.println("status==:" + status);

                                if (status == 10000) {
                                    // The literal 10000 equals status here, since this branch only
                                    // runs when status is 10000.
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
     * Looks up one exam by kaoshiID and delivers GetTheDetailsOfTheExamBean on 10000. The failure
     * codes match the other bean-based calls.
     */
    public void getTheDetailsOfTheExam(String kaoshiID,
                                       final HttpResponseHandler handle) {
        TreeMap<String, String> parameter = new TreeMap<>();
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
        TreeMap parameter = new TreeMap<>();
        // The account comes from the cached user info at call time rather than from a parameter.
        // The uid is sent as its string form.
        parameter.put("saccount", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        // The number is sent as decimal text, for example 3 becomes "3".
        parameter.put("checkpointNumber",String.valueOf(checkpointNumber));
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
                            Log.d("getRushThroughPoint",result);
                            // A null or empty body ends without any callback to the handler. So
                            // does any status other than 10000, 10001 or 20001.
                            if (body != null && body.length > 0) {
                                JSONObject json = new JSONObject(result);
                                int status = parseStatusCode(json);
                                if (status == 10000) {
                                    // Status 10000 is passed on as code 10001, the same code as
                                    // the next branch, so a handler sees one code for both server
                                    // values. The raw decoded body is passed, not a bean.
                                    responseSuccessHandle(handler, 10001, result);
                                }else if (status == 10001){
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
