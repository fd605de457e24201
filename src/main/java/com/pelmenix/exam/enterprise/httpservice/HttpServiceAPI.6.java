package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import com.pelmenix.exam.enterprise.bean.GetOutOfClassBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.expert_consult.AllTechnologyCategoryModel;
import com.pelmenix.exam.enterprise.exam.expert_consult.GetReleaseQuestionsbyPageModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Wraps the server endpoints used by the app. Each method posts form parameters through
 * asyncHttpClient with context, decodes the reply as GB2312 JSON, and reports to the
 * HttpResponseHandler through responseSuccessHandle or responseFailureHandle; status 10000 means
 * success. Calls return at once, and handle is invoked later from the library callbacks.
 */
public class HttpServiceAPI {
    private AsyncHttpClient asyncHttpClient;//网络请求
    private Context context;

    //************************专家互动********************************
    /*获取可回答的悬赏问题（仅未回答状态）*/
    public void getcananswerquestion(int startIndex, int endIndex, final HttpResponseHandler handle) {
        // Posts the account and the start/end index range. On 10000 it delivers a
        // List<GetReleaseQuestionsbyPageModel>, which may be empty.
        TreeMap<String, String> map = new TreeMap<>();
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
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here does not call handle.
            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    //判断登录账号是否拥有某项权限

    public void getHavingPermission(final HttpResponseHandler handle) {
        // Posts only the account name. Network failure is reported as 20001.
        final TreeMap<String, String> map = new TreeMap<>();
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
                            responseSuccessHandle(handle, 10000, "false");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * Asks whether the current account is an expert. Status 20001 and network failure are handled
     * as in getHavingPermission.
     */
    public void getIsExpert(final HttpResponseHandler handle) {
        final TreeMap<String, String> map = new TreeMap<>();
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
                            String result = responseJSON.optString("result");
                            // result 可能是对象也可能是数组
                            Object json = new JSONTokener(result).nextValue();
                            if (json instanceof JSONObject) {
                                // In the object form the isExpert value is passed on as a string;
                                // optString gives "" when the key is missing.
                                String isExpert = ((JSONObject) json).optString("isExpert");
                                responseSuccessHandle(handle, 10000, isExpert);
                            } else if (json instanceof JSONArray) {
                                JSONArray list = (JSONArray) json;
                                if (result != null && result.length() > 0) {
                                    int length = result.length();
                                    for (int j = 0; j < length; j++) {
                                        JSONObject jsonobj = list.optJSONObject(j);
                                        if (jsonobj != null) {
                                            responseSuccessHandle(handle, 10000, jsonobj.optString("isExpert"));
                                        }
                                    }
                                }
                            }
                        } else if (status == 20001) {//按非专家处理
                            responseSuccessHandle(handle, 10000, "false");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        map.put("startIndex", startIndex + "");
        map.put("endIndex", endIndex + "");
        asyncHttpClient.post(context, url + "/GetReleaseQuestionsByConandPage", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON = null;
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        responseJSON = new JSONObject(new String(responseBody, "GB2312"));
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
                            responseSuccessHandle(handle, status, null);
                        } else {
                            // Any other status goes to the failure path with the server's message,
                            // or "" when it has none.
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
        long viewtime = System.currentTimeMillis();
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The time
        // uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(viewtime);
        String time = sdf.format(date);
        TreeMap<String, String> map = new TreeMap<>();
        String url = getSecondUrl();
        map.put("resourceid", "" + rd_id);
        map.put("resourcename", "" + rd_name);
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
                            List<List<AllTechnologyCategoryModel>> alllist = new ArrayList<>();
                            JSONArray jsonlist = responseJSON.optJSONArray("result");
                            if (jsonlist != null && jsonlist.length() > 0) {
                                List<AllTechnologyCategoryModel> list;
                                AllTechnologyCategoryModel model;
                                int length1 = jsonlist.length();
                                list = new ArrayList<>();
                                for (int j = 0; j < length1; j++) {
                                    JSONObject jsonobj1 = jsonlist.optJSONObject(j);
                                    model = new AllTechnologyCategoryModel();
                                    model.setCategoryname(jsonobj1.optString("categoryname"));
                                    model.setCategoryid(jsonobj1.optInt("categoryid"));
                                    model.setParentid(jsonobj1.optInt("parentid"));
                                    model.setIsleaf(jsonobj1.optInt("isleaf"));
                                    list.add(model);

                                    JSONArray list1 = jsonobj1.optJSONArray("children");//第二级
                                    if (list1 != null && list1.length() > 0) {
                                        List<AllTechnologyCategoryModel> list2;
                                        AllTechnologyCategoryModel model2;
                                        int length = list1.length();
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
                                                alllist.add(list4);

                                            }
                                        }
                                        alllist.add(list2);

                                    }
                                }
                                // The top-level list is always the last element. An empty or
                                // missing result leaves alllist empty, and that is still reported
                                // as status 10000.
                                alllist.add(list);
                            }
                            responseSuccessHandle(handle, status, alllist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here does not call handle.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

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
        asyncHttpClient.post(context, url, new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JSONObject responseJSON;
                try {
                    if (responseBody != null && responseBody.length > 0) {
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
                            responseSuccessHandle(handle, 10000, tempList);
                        } else {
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


}
