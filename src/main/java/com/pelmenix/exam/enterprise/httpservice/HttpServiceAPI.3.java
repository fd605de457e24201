package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;
import android.text.TextUtils;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Book;
import com.pelmenix.exam.enterprise.db.CgQuestion;
import com.pelmenix.exam.enterprise.db.Push;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Service;
import com.pelmenix.exam.enterprise.exam.question_answer.QuestionAndAnswer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpServiceAPI {
    private AsyncHttpClient asyncHttpClient;
    private Context context;

    /**
     * 获取专用试题
     */
    public void getCgExam(final int cid, final int lid, final int lx, final HttpResponseHandler handler) {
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
                            if (null != result && result.length() > 0) {
                                int size = result.length();
                                List<CgQuestion> examDetailList = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jObj = result.optJSONObject(i);
                                    if (null != jObj) {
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
                                        examDetailList.add(examDetail);
                                        //入库
                                        ShareInstance.dbUtil().getCgQuestionDao().insertOrReplace(examDetail);

                                        //以专用试题的数据构造对应的普通试题
                                        Question exam = new Question();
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
                                responseSuccessHandle(handler, statusCode, examDetailList);
                            } else {
                                responseFailureHandle(handler, 40001, "获取试题失败", null);
                            }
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
        parameters.put("start_time", String.valueOf(startTime / 1000));
        parameters.put("end_time", String.valueOf(endTime / 1000));
        parameters.put("lx", String.valueOf(lx));
        String url = generateURL("/update_cg_score", parameters);
        asyncHttpClient.post(context, url, new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                try {
                    if (null != response && response.length > 0) {
                        JSONObject root = new JSONObject(new String(response));
                        int statusCode = parseResponseStatusCode(root);
                        if (statusCode == 10000) {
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
                            if (null != result) {
                                ShareInstance.dbUtil().clearPush();
                                int size = result.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jObj = (JSONObject) result.opt(i);
                                    Push p = new Push();
                                    p.setPushId(jObj.optString("push_id"));
                                    p.setPushTitle(jObj.optString("push_title"));
                                    p.setPushContent(jObj.optString("push_content"));
                                    p.setPushTimestamp(jObj.optLong("push_timestamp", System.currentTimeMillis()));
                                    ShareInstance.dbUtil().addPush(p);
                                }
                            }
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
                                    JSONObject jObj = (JSONObject) result.opt(i);
                                    QuestionAndAnswer p = new QuestionAndAnswer();
                                    p.setQaId(jObj.optInt("id"));
                                    p.setName(jObj.optString("name"));
                                    array.add(p);
                                }
                                responseSuccessHandle(handler, 10000, array);
                            } else {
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
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("strCode", secondCode);
        asyncHttpClient.post(context, "http://app.service.example/MapServicesWithServicesCode.asmx/GetServiceUrlByServiceCode", new RequestParams(parameters), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (response != null && response.length > 0) {
                        JSONObject rs = new JSONObject(new String(response));
                        int code = parseStatusCode(rs);
                        if (code == 10000) {
                            JSONObject jresult = rs.optJSONObject("result");
                            if (null != jresult) {
                                String second_address = jresult.optString("service_second_address");
                                String que_number = jresult.optString("service_questionsno");
                                //把问题数量,二级地址缓存到本地
                                ShareInstance.cache().setQuestion_number(que_number);
                                ShareInstance.cache().setSecondAddress(second_address);
                                System.out.println("second_address==:" + second_address);
                                System.out.println("que_number==:" + que_number);
                            }
                            responseSuccessHandle(handler, 10000, code);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

            }
        });
    }

    //增加访问量
    public void addPageView(String secondCode) {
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
                                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(address)) {
                                    //把服务编码和地址缓存起来
                                    ShareInstance.cache().setServiceCodeID(code);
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
                                    String code = jObj.optString("service_code_id");
                                    String name = jObj.optString("service_name");
                                    String address = jObj.optString("service_address");
                                    array.add(new Service(code, name, address));
                                }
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
                                    JSONObject jObj = result.optJSONObject(i);
                                    int id = jObj.optInt("bid");
                                    String title = jObj.optString("title");
                                    String description = jObj.optString("description");
                                    String author = jObj.optString("author");
                                    Long addTime = jObj.optLong("add_time");
                                    String fileName = jObj.optString("file_name");
                                    String imageUrl = jObj.optString("image_url");
                                    int size1 = jObj.optInt("size");
                                    Book book = new Book(new Long(id), title, description, addTime, author, fileName, imageUrl, size1);
                                    bookList.add(book);
                                }
                                //先清空图书表,然后再把集合写进数据库
                                ShareInstance.dbUtil().clearBook();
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

}
