/*
 * Shows the title of each Know-Your-Body sheet row in a ListView. setData swaps the backing list
 * and redraws. setSelectedIndex only triggers a redraw. getView inflates a new row for every
 * position.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;

import java.util.List;

public class KnowYourBodyHomeArticlesAdapter extends BaseAdapter {

    KnowYourBodyHomeActivity activity;
    Context context;
    private static LayoutInflater inflater = null;
    private List<KnowYourBodyExcelSheetRow> knowYourDataList;

    public KnowYourBodyHomeArticlesAdapter(KnowYourBodyHomeActivity mactivity, List<KnowYourBodyExcelSheetRow> dataList) {
        activity = mactivity;
        context = mactivity;
        knowYourDataList = dataList;
    }


    /**
     * Replaces the list reference; getCount and getView then read the new list.
     */
    public void setData(List<KnowYourBodyExcelSheetRow> list){
        knowYourDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return knowYourDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return knowYourDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The index argument is not stored or used; the call only refreshes the list.
     */
    public void setSelectedIndex(int index) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A new view is inflated on each call with a null parent, so convertView is never
        // recycled.
        rowView = LayoutInflater.from(context).inflate(R.layout.list_item_know_your_body_article_home, null);
        TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        tvName.setText(knowYourDataList.get(position).getContentTitle());
        return rowView;
    }


    private class ViewHolder{
        TextView tvName;

    }

}
