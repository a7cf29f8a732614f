/*
 * Adapts a list of BreakingNew rows to a ListView. Each row inflates the layout given as resource,
 * which must contain tvTime and tvContent, and fills exactly one of the two. A row whose link is
 * blank is drawn as a time-slot header in tvTime; any other row shows its content in tvContent.
 * updateList swaps in a new list and refreshes the view.
 */
package com.bravira.liverpooltransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravira.liverpooltransfer.R;
import com.bravira.liverpooltransfer.model.BreakingNew;
import com.bravira.liverpooltransfer.utils.StringUtility;

import java.util.ArrayList;

/**
 * Shows a time-slot header row (empty link) apart from a headline row.
 */
public class TransferAdapter extends BaseAdapter {
    private final Context context;
    private final int resource;
    private ArrayList<BreakingNew> arrBreaking;

    public TransferAdapter(Context context, int resource, ArrayList<BreakingNew> arrBreaking) {
        this.context = context;
        this.resource = resource;
        this.arrBreaking = arrBreaking;
    }

    public void updateList(ArrayList<BreakingNew> newlist) {
        // The list is kept by reference, not copied; a null list would make getCount throw.
        arrBreaking = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrBreaking.size();
    }

    @Override
    public BreakingNew getItem(int position) {
        return arrBreaking.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        BreakingNew breaking = getItem(position);
        boolean header = StringUtility.isEmptyString(breaking.getLink());
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        // Both visibilities are set on every call, so a recycled view that last showed a header
        // cannot keep that state for a headline.
        tvTime.setVisibility(header ? View.VISIBLE : View.GONE);
        tvContent.setVisibility(header ? View.GONE : View.VISIBLE);
        (header ? tvTime : tvContent).setText(breaking.getContent());
        return convertView;
    }
}
