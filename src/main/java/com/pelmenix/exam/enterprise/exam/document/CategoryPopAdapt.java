/*
 * Array adapter for category names that draws the row at the selected position in red and every
 * other row in black. changeSelected stores the new position and redraws. mSelect starts at -1,
 * which matches no row, so nothing is highlighted until changeSelected is called.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

public class CategoryPopAdapt extends ArrayAdapter {

    private int resourcesId;
    private Context myContext;
    private List<String> myData;
    int mSelect = -1;

    public CategoryPopAdapt(Context context, int resource, int textViewResourceId,
                            List objects) {
        super(context, resource, textViewResourceId, objects);
        this.myContext = context;
        this.resourcesId = resource;
        this.myData = objects;
    }

    /**
     * Skips the redraw when the same position is passed again.
     */
    public void changeSelected(int positon) { // 刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and sets both its text from myData and its colour, so the
        // highlight follows mSelect after every notifyDataSetChanged.
        convertView = LayoutInflater.from(myContext).inflate(R.layout.list_item_lvcategory, null);
        TextView tv_lvcategory = (TextView) convertView.findViewById(R.id.tv_lvcategory);
        tv_lvcategory.setText(myData.get(position));

        if (mSelect == position) {

            tv_lvcategory.setTextColor(Color.RED);
        } else {
            tv_lvcategory.setTextColor(Color.BLACK);
        }
        return convertView;
    }


}
