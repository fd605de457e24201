/*
 * Adapter for the download list that shows each subject's name and marks a row as downloaded when
 * its local data is complete. For each row, getView first clears the status label, then checks the
 * database and the zip file under external storage. The label is set only when no matching Subject
 * row is found, the item has a size, the zip file exists and is non-empty, its questions are
 * stored and a MySubject record exists.
 */
package com.pelmenix.exam.enterprise.exam.offline;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.db.MySubject;
import com.pelmenix.exam.enterprise.db.Question;
import com.pelmenix.exam.enterprise.db.Subject;
import com.pelmenix.exam.enterprise.httpservice.HttpServiceAPI;

import java.io.File;
import java.util.List;

public class OfflineAdapter extends ArrayAdapter<Subject> {
    private Context context;
    private List<Subject> mData;

    public OfflineAdapter(Context context, int resource, List<Subject> data) {
        super(context, resource, data);
        this.context = context;
        this.mData = data;

    }

    /**
     * Caches a row's two TextViews in the row's tag, so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tv_subject;
        public TextView tv_size;
    }

    /**
     * A null data list is reported as zero rows rather than failing.
     */
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public Subject getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_subject_offline, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_subject.setText(mData.get(position).getName());
        // Recycled rows would otherwise keep the previous row's "已下载" label.
        holder.tv_size.setText("");
        int courseId = mData.get(position).getCid();
        int subjectId = mData.get(position).getSid();

        // The downloaded check below runs only when this lookup returns null or an empty list.
        List<Subject> subjects = ShareInstance.dbUtil().getSubjects(courseId, subjectId);
        if ((subjects == null || subjects.size() <= 0)) {
            if (mData.get(position).getSize() != null) {
                // For cid 3 and sid 7 this is "<external storage>/<dir>/questions/zip/3/7.zip".
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + HttpServiceAPI.getDir() + "/questions/zip/" + courseId + "/" + subjectId + ".zip";
                File file = new File(filePath);
                if (file.exists()) {
                    long size = file.length();
                    List<Question> questions = ShareInstance.dbUtil().getQuestionBySubjectID(courseId, subjectId);
                    MySubject item = ShareInstance.dbUtil().getMySubject(courseId, subjectId);

                    // All four conditions must hold; a zero-length file, no questions or no
                    // MySubject record leaves the label blank.
                    if (size > 0 && questions != null && questions.size() > 0 && item != null) {
                        holder.tv_size.setText("已下载");
                    }
                }
            }

        }
        return convertView;
    }
}
