package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.document.PdfCategoryModel;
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

public class HttpServiceAPI {

    private AsyncHttpClient asyncHttpClient;
    private Context context;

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
        if (tempDocFlag.equals(PdfCatalogActivity.TYPE1))
        {
            TempResourcesPart = "/GetResourcesTempbyPage";
        }else {
            TempResourcesPart = "/GetResourcesbyPage";
        }
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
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
                        JSONObject response = new JSONObject(new String(binaryData, "GB2312"));
                        int status = parseStatusCode(response);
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

                            responseSuccessHandle(handler, 10000, list);
                        } else if (status == 10001) {
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            responseFailureHandle(handler, 20001, "网络异常", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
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
                                        model.setDescription(tmp.optString("Description"));
                                        list.add(model);
                                    }
                                }
                            }

                            responseSuccessHandle(handler, 10000, list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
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
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            responseSuccessHandle(handler, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        String strAccountName = ShareInstance.cache().getUserInfo().getAccount();
        paramMap.put("strAccountName",strAccountName);
        paramMap.put("startIndex",""+startIndex);
        paramMap.put("endIndex",""+endIndex);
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
                            responseSuccessHandle(handler, 10001, "null");
                        } else if (status == 20001) {
                            responseSuccessHandle(handler, 20001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                            responseSuccessHandle(handler, 10001, "null");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        paramMap.put("strTitle",""+strTitle);
        paramMap.put("intQuestionType",""+strType);
        paramMap.put("strQuestionContent",""+strContent);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        paramMap.put("strSubmitTime",sdf.format(new Date()));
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
                        if (status == 10000) {
                            responseSuccessHandle(handler, 10000, "提交成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        paramMap.put("QID",""+QID);
        paramMap.put("isrelease",""+isrelease);
        paramMap.put("strAnswerContent",""+strAnswerContent);
        paramMap.put("strAnswerTime",strAnswerTime);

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
                            responseSuccessHandle(handler, 20001, "网络错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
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
                            responseSuccessHandle(handler, 10000, "答案已修改");
                        } else {
                            responseSuccessHandle(handler, 20001, "网络错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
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
                            responseSuccessHandle(handler, 10000, 0);
                        } else {
                            responseSuccessHandle(handler, 10000, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

}
