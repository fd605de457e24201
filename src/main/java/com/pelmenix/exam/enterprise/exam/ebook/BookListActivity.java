/*
 * Shows the list of books stored in the local database, refreshes that list from the server, and
 * opens a tapped book, downloading it first if needed. setUp fills bookList from the database and
 * shares that list with the adapter. It then starts a server refresh; when the refresh succeeds,
 * the list is reloaded from the database. Tapping a row checks for the book's file under the
 * external storage "book" directory. A file that is complete goes to read, which starts
 * BookReadActivity, and a missing or short file goes through download, with a confirmation when
 * not on Wi-Fi. download and read both run the name through isInBookDir, and the single
 * progressDialog field is shared by the refresh dialog and the download dialog.
 */
package com.pelmenix.exam.enterprise.exam.ebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.FileUtil;
import com.pelmenix.exam.enterprise.common.NetStatus;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.Book;
import com.pelmenix.exam.enterprise.httpservice.HttpResponseHandler;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;
import com.pelmenix.exam.enterprise.uikit.AlertUtil;
import com.pelmenix.exam.enterprise.uikit.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;

public class BookListActivity extends AppCompatActivity {
    /**
     * Page name passed to both the start and end analytics calls in onResume and onPause, so the
     * two events pair up.
     */
    private final String mPageName = "BookListActivity";
    private Context mContext;
    private ListView listView;
    /**
     * The same list instance is handed to bookListAdapter. Refreshes clear and refill it in place
     * so that notifyDataSetChanged shows the new rows.
     */
    private List<Book> bookList;
    private BookListAdapter bookListAdapter;
    /**
     * Holds whichever progress dialog was shown last, either the refresh dialog from setUp or the
     * download dialog; the download callbacks update or cancel it through this field.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_book_list);
        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item closes this screen instead of being handled by the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * 界面初始化
     */
    private void setUp() {
        bookList = new ArrayList<>();
        // Cached books are shown at once, before the server answers.
        bookList.addAll(ShareInstance.dbUtil().getAllBook());

        // A blocking dialog appears only when nothing is cached; with cached rows the refresh runs
        // without one.
        if (bookList.size() < 1) {
            progressDialog = AlertUtil.showProgressDlg(this, "",
                    "更新文库列表中,请稍后..", false, false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }

        // onSuccess uses bookListAdapter, which is only assigned at the end of this method, so the
        // response has to arrive after setUp returns.
        ShareInstance.serviceAPI().getBookList(new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                super.onSuccess(statusCode, response);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                // The response object is not read here; the rows are rebuilt from the local
                // database, the same source used at startup.
                bookList.clear();
                bookList.addAll(ShareInstance.dbUtil().getAllBook());
                bookListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String responseString, Object error) {
                super.onFailure(statusCode, responseString, error);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // On failure the cached rows stay on screen unchanged.
                ToastUtil.showTextToast(BookListActivity.this, "网络异常，更新数据失败", ToastUtil.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        bookListAdapter = new BookListAdapter(this, R.layout.list_item_book_list, bookList);
        listView.setAdapter(bookListAdapter);
    }

    /**
     * One client instance is reused for every download started from this screen.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * Fetches book bid into the book directory and then opens it. size is the byte length that
     * counts as complete, so an existing file that long is opened without any request.
     */
    private void download(final String bid, final String file_name, final int size) {
        // TreeMap keeps the query parameters ordered by key, bid before file_name.
        TreeMap<String, String> urlParams = new TreeMap<>();
        urlParams.put("bid", bid);
        urlParams.put("file_name", file_name);

        String bookPath = "/" + HttpServiceAPI.getDir() + "/book/";

        if (!FileUtil.checkFileExists(Environment.getExternalStorageDirectory().getPath() + bookPath)) {
            FileUtil.createDirectory(Environment.getExternalStorageDirectory().getPath() + bookPath);
        }
        // Names that resolve outside the book directory, such as "../x", are refused before any
        // file is touched or created.
        if (!isInBookDir(new File(Environment.getExternalStorageDirectory().getPath() + bookPath), file_name)) {
            ToastUtil.showTextToast(BookListActivity.this, "下载失败", ToastUtil.LENGTH_SHORT);
            return;
        }
        File checkFile = new File(Environment.getExternalStorageDirectory().getPath() + bookPath + file_name);
        // Completeness test shared with the item click: with size 2048, a 2048-byte file opens
        // directly and a 1000-byte file is fetched again.
        if (checkFile.exists() && checkFile.length() >= size) {
            read(bid, file_name);
            return;
        }

        FileUtil.deleteFile(bookPath + file_name);
        // The range handler below writes the response into this file object.
        final File file = FileUtil.createFile(Environment.getExternalStorageDirectory().getPath() + bookPath, file_name);
        String url = HttpServiceAPI.generateGetURL("/download_book", urlParams);

        // The handle is final so that the dialog's cancel listener, created afterwards, can stop
        // this request.
        final RequestHandle requestHandle = asyncHttpClient.get(this, url, new RangeFileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // plan stays -1 when the server sends no total, which formats as "-1%". For 512 of
                // 2048 bytes it is 25.0, formatted as "25%".
                double plan = -1;
                if (totalSize > 0) {
                    plan = 1.0 * bytesWritten / totalSize * 100;
                }
                String progressText = "\u4e0b\u8f7d\u8d44\u6599\u4e2d,\u5df2\u5b8c\u6210:" + String.format("%2.0f%%", plan)
                        + ",\u603b\u5171:" + FileUtil.getFileSize(totalSize);
                // Progress is shown only while the dialog is up; after the user dismisses it,
                // updates are dropped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(progressText);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Success also requires a non-empty regular file; a zero-length result shows the
                // failure toast instead of opening the book.
                if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                        // Cleared so that later progress callbacks skip the closed dialog.
                        progressDialog = null;
                    }
                    read(bid, file_name);
                } else {
                    ToastUtil.showTextToast(BookListActivity.this, "下载失败", ToastUtil.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.cancel();
                ToastUtil.showTextToast(BookListActivity.this, "网络异常", ToastUtil.LENGTH_SHORT);

            }
        });

        // Shown after the request is issued, so requestHandle is already set when the cancel
        // listener reads it.
        progressDialog = AlertUtil.showProgressDlg(this, "",
                "下载中..", false, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // stop the running download when the dialog is dismissed
                        if (requestHandle != null && !requestHandle.isFinished()) {
                            requestHandle.cancel(true);
                        }
                    }
                });
    }

    /**
     * 每项条目的点击事件监听器
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores positions past the end of the list, for example a tap that arrives after a
            // refresh has shortened it.
            if (bookList.size() <= position) {
                return;
            }
            final Book book = bookList.get(position);
            {
                // Same directory that download and read use; it is created here if absent, before
                // the existence check.
                String bookPath = "/" + HttpServiceAPI.getDir() + "/book/";
                if (!FileUtil.checkFileExists(Environment.getExternalStorageDirectory().getPath() + bookPath)) {
                    FileUtil.createDirectory(Environment.getExternalStorageDirectory().getPath() + bookPath);
                }

                final File file = new File(Environment.getExternalStorageDirectory().getPath() + bookPath + book.getFile_name());
                if (file.exists() && file.length() >= book.getSize()) {
                    read(String.valueOf(book.getBid()), book.getFile_name());
                } else {
                    //download
                    if (NetStatus.isWifi(BookListActivity.this)) {
                        // On Wi-Fi the download starts without asking.
                        download(book.getBid().toString(), book.getFile_name(), book.getSize());
                    } else {
                        // Off Wi-Fi the user is asked first: the first listener starts the
                        // download, and the second does nothing, so declining only closes the
                        // alert.
                        AlertUtil.showAlert(BookListActivity.this, "当前不是Wi-Fi环境,建议Wi-Fi环境下载，是否继续下载？", "提示", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(book.getBid().toString(), book.getFile_name(), book.getSize());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // Returning true consumes the long press, so it does not also count as an item click.
            return true;
        }
    };

    /**
     * Opens the reader with the absolute file path as "bookPath" and the id as "bookId"; names
     * rejected by isInBookDir open nothing.
     */
    private void read(String bid, String file_name) {
        try {
            String bookPath = Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/book/";
            // Checked here as well because the item click reaches read directly, without passing
            // through download's check.
            if (!isInBookDir(new File(bookPath), file_name)) {
                return;
            }
            String bookFilePath = bookPath + file_name;
            Intent intent = new Intent();
            intent.setClass(BookListActivity.this, BookReadActivity.class);
            intent.putExtra("bookPath", bookFilePath);
            intent.putExtra("bookId", bid);

            startActivity(intent);
        } catch (Exception e) {
        }


    }

    /**
     * Canonical paths resolve ".." and links before comparing. With dir /s/app/book, the name
     * "../x.txt" becomes /s/app/x.txt, which lacks the "/s/app/book/" prefix, so the result is
     * false. The trailing separator stops a sibling such as /s/app/bookX from matching. A null
     * name or an IOException also gives false.
     */
    private boolean isInBookDir(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
