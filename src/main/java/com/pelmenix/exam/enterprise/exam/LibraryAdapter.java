/*
 * Renders library entries as numbered titles for the activity's ListView, reading rows straight
 * from the list it was given, which the activity refills in place. getView reuses row views
 * through a ViewHolder kept in each view's tag and formats each title as HTML.
 */
package com.pelmenix.exam.enterprise.exam;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.db.Library;

import java.util.List;

public class LibraryAdapter extends ArrayAdapter<Library> {

    private Context context;
    private List<Library> mData;
    private int resourceId;

    public LibraryAdapter(Context context, int textViewResourceId, List<Library> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mData = objects;
        this.resourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // Counts from mData, the caller's list, so changes to it show after notifyDataSetChanged;
        // a null list counts as 0.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Library getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row inflates resourceId and stores its title view in the tag. A recycled row takes
        // the holder back from the tag and skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourceId, null);

            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Library library = mData.get(position);
        // Entries with cached content are highlighted in green
        String content = TextUtils.isEmpty(library.getCache()) ? String.valueOf(position + 1) + ". " + TextUtils.htmlEncode(library.getTitle()) : "<font color=#37a92e>" + String.valueOf(position + 1) + ". " + TextUtils.htmlEncode(library.getTitle()) + "</font>";

        // The title is HTML-escaped before it joins the markup, so markup characters show as text.
        // Position 2 with title A&B yields 3. A&amp;B, displayed as 3. A&B.
        viewHolder.tv_title.setText(Html.fromHtml(content));

        return convertView;
    }

    /**
     * Holds the row's title view so getView need not search the layout on each bind.
     */
    public final class ViewHolder {
        public TextView tv_title;
    }

}
