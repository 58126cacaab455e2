/*
 * Adapts a list of share targets into icon-and-label cells for a grid, inflating one cell layout
 * for each new view and reusing it when the view is recycled. The constructor keeps the caller's
 * list reference, so getCount and getView read whatever that list holds at the time. Each label's
 * text colour is chosen at draw time from the flag set by setIsWhiteBg, so the flag can be set
 * before or after the adapter is attached to a grid.
 */
package com.veltevia.toptenz.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.platform.ShareItem;

import java.util.ArrayList;

public class ShareBaseAdapter extends BaseAdapter {

    private ArrayList<ShareItem> mShareItems;
    private Context mContext;
    /**
     * Holder of the cell currently being bound; every getView call overwrites it, and it is used
     * only within that call.
     */
    private ViewHolder mViewHolder;

    private boolean mIsWhiteBg;

    public ShareBaseAdapter(Context context, ArrayList<ShareItem> shareItems) {
        mContext = context;
        mShareItems = shareItems;

    }

    @Override
    public int getCount() {
        return mShareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view looks up its image and label once and stores them in its tag; a recycled view
        // gets the same holder back from the tag, skipping the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cm_share_icon_view, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv = (ImageView)convertView.findViewById(R.id.share_icon_image);
            mViewHolder.tv = (TextView)convertView.findViewById(R.id.share_icon_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        ShareItem shareItem = mShareItems.get(position);
        mViewHolder.iv.setImageResource(shareItem.getDrawableId());
        mViewHolder.tv.setText(shareItem.getTitle());
        // Dark label text on a white background, white text otherwise; set on every bind so a
        // recycled cell never keeps the other colour.
        if (mIsWhiteBg) {
            mViewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.cm_black_text_color));
        } else {
            mViewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    public void setIsWhiteBg(boolean isWhiteBg) {
        mIsWhiteBg = isWhiteBg;
    }

    public class ViewHolder {
       ImageView iv;
       TextView tv;
    }
}
