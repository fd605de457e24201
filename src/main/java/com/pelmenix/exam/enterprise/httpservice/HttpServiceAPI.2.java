package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.CgLevelInfo;
import com.pelmenix.exam.enterprise.db.CgList;
import com.pelmenix.exam.enterprise.db.Exam;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.db.Tx;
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
 * Wraps the server calls. Each one posts its parameters, reads a JSON envelope with a status code,
 * and reports to the given handler. Status 10000 is success. Code 40001 stands for an empty or
 * unreadable body and 20001 for a transport failure. Any other status is passed on with the
 * server's message.
 */
public class HttpServiceAPI {

    /**
     * Every request goes through this client, so it must be set before any method here is called.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Passed with every post, so it must be set before any request is made.
     */
    private Context context;

    /**
     * 生成试题
     */
    public void createExam(final int cid, final int sid, final HttpResponseHandler handle) {
        // A TreeMap hands its keys out in sorted order. The same map feeds both the URL built
        // below and the request body, so both carry identical values.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("course_id", String.valueOf(cid));
        params.put("subject_id", String.valueOf(sid));
        // The three type values are sent as one comma-separated string.
        params.put("type", "1,2,3");

        // The URL is built from the same parameters that are posted in the body.
        String url = HttpServiceAPI.generateURL("/create_exam", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));

                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

                            JSONArray resultArray = resultSet.optJSONArray("result");

                            if (resultArray != null && resultArray.length() > 0) {

                                int count = resultArray.length();

                                // Built as "id," pairs with a trailing comma. For example, qids
                                // 12, 0 and 7 give "12,7,". It stays empty if every qid is 0.
                                String questionIds = "";

                                for (int i = 0; i < count; i++) {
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

                                examInfo.setExamQids(questionIds);
                                examInfo.setCreateTime(System.currentTimeMillis());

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

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("course_id", String.valueOf(cid));
        params.put("subject_id", String.valueOf(sid));

        String url = HttpServiceAPI.generateURL("/get_question_info_by_subject", params);

        RequestParams requestParams = new RequestParams(params);

        asyncHttpClient.post(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                final String responseBodyData = new String(responseBody);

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
                                        responseFailureHandle(handle, 40001, "下载试题信息失败", null);
                                    }

                                } else {
                                    String msg = resultSet.optString("message", "下载试题信息失败");

                                    // The server's failure message is printed before it is passed
                                    // on.
                                    System.out.println("message==:" + msg);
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

                            responseSuccessHandle(handle, status, "");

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
     * 获取全部Tx信息
     */
    public void getAllTxInfo(final HttpResponseHandler handle) {

        // This call has no parameters, so no request body is posted.
        String url = HttpServiceAPI.generateURL("/get_all_tx_info", null);

        asyncHttpClient.post(context, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject resultSet = new JSONObject(new String(responseBody));
                        int status = parseResponseStatusCode(resultSet);

                        if (status == 10000) {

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
}
