package com.pelmenix.exam.enterprise.httpservice;

import android.content.Context;

import com.google.gson.Gson;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.BrowseQuestionCount;
import com.pelmenix.exam.enterprise.db.CheckPointsCount;
import com.pelmenix.exam.enterprise.db.Library;
import com.pelmenix.exam.enterprise.db.LibraryCategory;
import com.pelmenix.exam.enterprise.db.LibraryCount;
import com.pelmenix.exam.enterprise.db.MockCount;
import com.pelmenix.exam.enterprise.exam.document.PdfCatalogActivity;
import com.pelmenix.exam.enterprise.exam.expert_consult.AllTechnologyCategoryModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问
 *
 */
public class HttpServiceAPI {

    private AsyncHttpClient asyncHttpClient;

    private Context context;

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
        Gson gson = new Gson();
        // The list is serialized before the uid is added. Both end up as separate form fields.
        String mockCount = gson.toJson(list);
        TreeMap<String, String> parameters = new TreeMap<>();
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
        parameters.put("mock_count", mockCount + "");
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
        String libraryCount = gson.toJson(list);
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("library_count", libraryCount + "");
        if (ShareInstance.cache().getUserInfo() != null) {
            parameters.put("uid", String.valueOf(ShareInstance.cache().getUserInfo().getUid()));
        }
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
                            ShareInstance.dbUtil().deleteLibrary(categoryId);
                            ShareInstance.dbUtil().addLibrary(list);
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
                            responseFailureHandle(handler, 2001, "网络异常", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
