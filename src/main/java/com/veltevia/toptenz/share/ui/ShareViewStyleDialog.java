/*
 * Shows the share targets as a centred dialog, built like the bottom sheet: the default style
 * picks a white or dark layout, a grid is backed by ShareBaseAdapter, and a cell tap shares the
 * item and then calls finish(). Unlike the bottom sheet, the layout is adjusted on every layout
 * pass. onLayout compares the view's width and height, sets the grid to four or three columns, and
 * places the content block with side margins and a top margin that centres it vertically. onLayout
 * uses mLinearLayout and mShareIconGridView, so it relies on init having run from the constructor
 * first.
 */
package com.veltevia.toptenz.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareItem;
import com.veltevia.toptenz.share.platform.SharePopWindow;
import com.veltevia.toptenz.share.util.UiUtils;

import java.util.ArrayList;

public class ShareViewStyleDialog extends SharePopWindow {  // style 2
    private GridView mShareIconGridView;
    private Button mCloseButton;
    private TextView mTilteTextView;
    private ArrayList<ShareItem> mShareItems;
    private ShareBaseAdapter mShareBaseAdapter;
    private Context mContext;
    private LinearLayout mLinearLayout;
    private boolean mIsHorizontalScreen;

    public ShareViewStyleDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {

        mShareItems = CmShareManager.getInstance().getCustomShareItems();
        // A background colour value of "0" picks the white layout and dark labels; any other value
        // picks the black layout and white labels.
        boolean isWhiteBg = getDefaultStyle().getColorBackGround().equals("0");
        View view = null;
        if (isWhiteBg){
            view = LayoutInflater.from(mContext).inflate(R.layout.cm_share_style_two, this, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.cm_share_style_two_black, this, false);
        }

        addView(view);

        mShareIconGridView = (GridView)view.findViewById(R.id.share_icon_grid_views);
        mTilteTextView = (TextView) view.findViewById(R.id.share_text_view);
        mCloseButton = (Button) view.findViewById(R.id.share_close_button);
        // Content block whose layout params onLayout replaces on each pass.
        mLinearLayout = (LinearLayout)view.findViewById(R.id.share_style_two_all_view);

        mShareBaseAdapter = new ShareBaseAdapter(mContext, mShareItems);
        mShareIconGridView.setAdapter(mShareBaseAdapter);
        mShareBaseAdapter.setIsWhiteBg(isWhiteBg);

        mShareIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem shareItem = (ShareItem) mShareBaseAdapter.getItem(position);
                // Tries a non-empty screenshot path first, then a screenshot bitmap, then the
                // share call that takes neither.
                if (!TextUtils.isEmpty(getScreenshotPath())) {
                    CmShareManager.getInstance().share(mContext, shareItem, getScreenshotPath(), getOnShareStateListener());
                } else if (getScreenshotBitmap() != null){
                    CmShareManager.getInstance().share(mContext, shareItem, getScreenshotBitmap(), getOnShareStateListener());
                } else {
                    CmShareManager.getInstance().share(mContext, shareItem, getOnShareStateListener());
                }

                finish();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int h;
        int w;
        w = r - l;
        h = b - t;
        // A square view counts as horizontal; for example, 1920 by 1080 is horizontal and 1080 by
        // 1920 is vertical.
        if (w >= h) {
            mIsHorizontalScreen = true;
        } else {
            mIsHorizontalScreen = false;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mIsHorizontalScreen) {
            mShareIconGridView.setNumColumns(4);
            // The top margin is half the leftover height, using the block's height from the
            // previous pass; for h = 1080 and a 400 px block it is 340. The side margins are 80 dp
            // converted to pixels.
            layoutParams.setMargins(UiUtils.dip2px(mContext, 80),(h - mLinearLayout.getHeight()) / 2 , UiUtils.dip2px(mContext, 80), 0);
        } else {
            mShareIconGridView.setNumColumns(3);
            // The vertical case uses 20 dp side margins and the same centring top margin; if the
            // block is taller than the view, the top margin becomes negative.
            layoutParams.setMargins(UiUtils.dip2px(mContext, 20),(h - mLinearLayout.getHeight()) / 2 , UiUtils.dip2px(mContext, 20), 0);
        }

        mLinearLayout.setLayoutParams(layoutParams);
    }
}
