/*
 * ListView-style adapter that turns a list of RightMenu entries into rows, each showing an
 * icon-font glyph and a title. It inflates pop_right_menu and reuses rows through a ViewHolder
 * stored as the view's tag.
 */
package com.braletor.eagle.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.binding.AdapterHolder;
import com.braletor.eagle.base.model.RightMenu;
import com.braletor.eagle.base.widget.IconFontTextView;

import java.util.List;

public class OptionMenuPopAdapter extends BaseAdapter {
    private Context context;

    static class ViewHolder extends AdapterHolder {
        IconFontTextView icon;
        TextView dsc;

        public ViewHolder(View view) {
            super(view);
        }

    }

    private LayoutInflater mInflater;
    private List<RightMenu> dataList;


    public OptionMenuPopAdapter(Context context, List<RightMenu> data) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        dataList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RightMenu getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the width and height attributes on the layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.pop_right_menu, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.dsc = convertView.findViewById(R.id.dsc);
            // Storing the holder as the tag lets a recycled convertView reuse its already found
            // views in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RightMenu rightMenu = dataList.get(position);
        viewHolder.icon.setText(rightMenu.getIcon());
        viewHolder.dsc.setText(rightMenu.getTitle());
        return convertView;
    }

}
