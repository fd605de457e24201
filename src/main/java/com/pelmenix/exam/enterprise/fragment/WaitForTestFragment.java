/*
 * Shows one of two exam lists in a single ListView, chosen by the "title" argument. With the title
 * 待考 it posts a request for pending exams and passes the JSON data to a Handler, which filters it
 * and binds DaikaoAdapter. Any other title loads result entries through the service API into
 * WaitForTestAdapter. Item clicks branch on the same title: a pending exam is opened directly,
 * opened on the code page for its creator, or sent to the QR scanner, and a successful scan
 * (request code 1) reloads the pending list. onCreateView creates the handler, both lists and both
 * adapters, so refresh and the network callbacks depend on it having run first.
 */
package com.pelmenix.exam.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.activity.ExamScoreActivity;
import com.pelmenix.exam.enterprise.activity.KaoshiCodeActivity;
import com.pelmenix.exam.enterprise.activity.OnlineExaminationDetailsActivity;
import com.pelmenix.exam.enterprise.adapter.DaikaoAdapter;
import com.pelmenix.exam.enterprise.adapter.WaitForTestAdapter;
import com.pelmenix.exam.enterprise.bean.GetListOfTestsToBeTestedBean;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.entity.KaoshiBsTl;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;
import com.pelmenix.exam.enterprise.util.SharePreferencesUtil;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaitForTestFragment extends Fragment implements View.OnClickListener{

    private String title="";
    private ListView test_list;
    /**
     * Backs WaitForTestAdapter in results mode; getTheListOfExams appends to it, so callers clear
     * it before reloading.
     */
    private List<GetListOfTestsToBeTestedBean.ResultBean> resultList;
    /**
     * Backs DaikaoAdapter in pending mode; the handler clears and refills it on each response.
     */
    private List<KaoshiBsTl> resultList1;
    private WaitForTestAdapter signInRecordAdapter;
    private DaikaoAdapter daikaoAdapter;
    /**
     * Receives the pending-exam data from the request callback as message what 1 and applies it to
     * resultList1 and the list.
     */
    Handler handler;

    private int startIndex=1;
    private int endIndex=10;

    public WaitForTestFragment() {
        // Required empty public constructor
    }


    /**
     * The string is stored under "title", which onCreateView reads back to pick the mode.
     */
    public static WaitForTestFragment newInstance(String param1) {
        WaitForTestFragment fragment = new WaitForTestFragment();
        Bundle args = new Bundle();
        args.putString("title",param1);
        fragment.setArguments(args);
        return fragment;
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only getListOfTestsToBeTested sends a message, always with what 1.
                if (msg.what == 1) {
                    // Clearing first makes each response replace the list rather than add to it.
                    resultList1.clear();
                    List<KaoshiBsTl> webInfo = JSON.parseArray(msg.obj.toString(), KaoshiBsTl.class);
                    for(KaoshiBsTl item : webInfo){
                        // Drops exams that have no password and were created by the current user;
                        // every other item is kept.
                        if((item.getPwd() == null || item.getPwd().equals("")) && item.getCreateSAccount().equals(ShareInstance.cache().getUserInfo().getUid())){
                            continue;
                        }else{
                            resultList1.add(item);
                        }
                    }
                    // The pending adapter is attached only here, because onCreateView first
                    // attaches the results adapter in both modes.
                    test_list.setAdapter(daikaoAdapter);
                    daikaoAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_wait_for_test, container, false);
        // Must run before either request starts, so the handler exists when the callback posts to
        // it.
        initHandler();
        Bundle bundle=getArguments();
        if (bundle!=null){
            title= (String) bundle.get("title");
        }
        resultList=new ArrayList<>();
        test_list= (ListView) view.findViewById(R.id.test_list);
        signInRecordAdapter=new WaitForTestAdapter(getActivity(),R.layout.item_wait_for_test, resultList,title);
        test_list.setAdapter(signInRecordAdapter);

        //待考考试列表
        resultList1 = new ArrayList<>();
        daikaoAdapter = new DaikaoAdapter(getActivity(),R.layout.item_wait_for_test, resultList1, title);

        test_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The click position indexes resultList1 in pending mode and resultList otherwise,
                // matching the adapter each mode shows.
                if("待考".equals(title)){
                    KaoshiBsTl kaoshiBs = resultList1.get(i);
                    Bundle b = new Bundle();
                    // Without a password the exam starts at once with its kaoshiID and RESULT_ID,
                    // and the host activity is closed.
                    if(kaoshiBs.getPwd() == null || kaoshiBs.getPwd().length() <= 0){//不经过扫描考试密码直接考试
                        b.putInt("kaoshiID", kaoshiBs.getKaoshiID());
                        b.putInt("RESULT_ID", kaoshiBs.getRESULT_ID());
                        Intent intent = new Intent(getActivity(), OnlineExaminationDetailsActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        getActivity().finish();
                    }else{//需要扫码确认密码来考试
                        // The exam's creator goes to KaoshiCodeActivity with the id under
                        // "kaoshiId" and the paper name, skipping the scan.
                        if(kaoshiBs.getCreateSAccount().equals(ShareInstance.cache().getUserInfo().getUid())){//考试创建者可直接在指定页面开考
                            b.putInt("kaoshiId", kaoshiBs.getKaoshiID());
                            b.putString("kaoshiName", kaoshiBs.getSJName());
                            Intent intent = new Intent(getActivity(), KaoshiCodeActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                            getActivity().finish();
                        }else{
                            // The ids go into preferences rather than intent extras because the
                            // scanner returns only its own result.
                            SharePreferencesUtil preference = new SharePreferencesUtil(getActivity());
                            preference.doStoreInt("kaoshiID",kaoshiBs.getKaoshiID());
                            preference.doStoreInt("RESULT_ID",kaoshiBs.getRESULT_ID());

                            Activity activity = getActivity();
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            // Started from the host activity with request code 1, the value
                            // onActivityResult checks for.
                            activity.startActivityForResult(intent,1);
                        }


                    }

                }else {
                    // In results mode a click opens the score page with that entry's result id and
                    // subject name.
                    Bundle bundle=new Bundle();
                    bundle.putInt("result_id",resultList.get(i).getRESULT_ID());
                    bundle.putString("tv_subject",resultList.get(i).getSJ_Name());
                    Intent intent=new Intent(getActivity(),ExamScoreActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // The first load follows the same title test as the click handling.
        if ("待考".equals(title)){
                getListOfTestsToBeTested();
        }else {
            getTheListOfExams();
        }

        return view;
    }

    /**********************数据相关************************/

    public void refresh(int flag){
        // resultList has to be cleared because getTheListOfExams appends with addAll; flag 0
        // reloads the pending list, any other value reloads results.
        resultList.clear();
            if (flag==0){
                getListOfTestsToBeTested();
            }else {
                getTheListOfExams();
            }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
    }

    private void getListOfTestsToBeTested() {
        //待考考试列表(后台获取考试列表)
        //网络请求 获取待考考试列表
        UserInfo userInfo = ShareInstance.cache().getUserInfo();
        String url = Resource.baseUrl + "kaoshi/getListOfTestsToBeTested";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The server takes the user's uid as a string under "saccount".
        params.put("saccount", String.valueOf(userInfo.getUid()));
        RequestManager.getInstance().addProjectHeader(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                // The whole response body is parsed as DataResult; the handler later calls
                // toString on its data and parses that as a KaoshiBsTl array.
                DataResult list = JSON.parseObject(result.toString(), DataResult.class);
                // Only code 0 posts data; any other code leaves the list unchanged and shows
                // nothing, and a request failure tells the user.
                if (list.getCode().equals(0)) {
                    // The data field goes on the message as obj, and the handler does the parsing
                    // and updates the adapter.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = list.getData();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                // The callback can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    ToastUtil.showTextToast(getActivity(), "网络请求失败，请检查网络", ToastUtil.LENGTH_SHORT);
                }
            }
        });
    }
    private void getTheListOfExams() {
        // The uid is turned into a string by concatenating it with an empty string.
        ShareInstance.serviceAPI().getTheListOfExams("" + ShareInstance.cache().getUserInfo().getUid(), new HttpResponseHandler(){
            @Override
            public void onSuccess(int what, Object result) {
                super.onSuccess(what, result);
                // Code 10000 carries a GetListOfTestsToBeTestedBean whose entries are appended.
                // Code 10001 only shows a toast, and any other code is ignored.
                if (what==10000){
                    GetListOfTestsToBeTestedBean bean =(GetListOfTestsToBeTestedBean) result;
                    resultList.addAll(bean.getResult());
                    signInRecordAdapter.notifyDataSetChanged();
                }else if (what==10001){
                    ToastUtil.showTextToast(getActivity(),"暂无数据",ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int what, String error, Object httpException) {
                super.onFailure(what, error, httpException);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan for request 1 clears resultList and requests the pending list again,
        // and the handler replaces resultList1.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            resultList.clear();
            getListOfTestsToBeTested();
        }
    }
}
