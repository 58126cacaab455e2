/*
 * Shows the share targets as a bottom sheet: it inflates a white or a dark layout, fills its grid
 * with a ShareBaseAdapter over the custom share items, and starts a share when a cell is tapped.
 * All setup runs once, from the constructor. A cell tap and the close button both end by calling
 * finish().
 */
package com.veltevia.toptenz.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareItem;
import com.veltevia.toptenz.share.platform.SharePopWindow;

import java.util.ArrayList;

public class ShareViewStyleBottomDialog extends SharePopWindow {

    private GridView mShareIconGridView;
    private TextView mCloseButton;
    private TextView mTilteTextView;
    private ArrayList<ShareItem> mShareItems;
    private ShareBaseAdapter mShareBaseAdapter;
    private Context mContext;
    private boolean mIsHorizontalScreen;

    public ShareViewStyleBottomDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {

        mShareItems = CmShareManager.getInstance().getCustomShareItems();
        // A background colour value of "0" selects the white layout and dark label text; any other
        // value selects the black layout and white text.
        boolean isWhiteBg = getDefaultStyle().getColorBackGround().equals("0");
        View view = null;
        if (isWhiteBg){
            // Inflated with this as parent only to get matching layout params; because
            // attachToRoot is false, the view is added explicitly with addView.
            view = LayoutInflater.from(mContext).inflate(R.layout.cm_share_style_three, this, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.cm_share_style_three_black, this, false);
        }

        addView(view);

        mShareIconGridView = (GridView)view.findViewById(R.id.share_icon_grid_views);
        mTilteTextView = (TextView) view.findViewById(R.id.share_text_view);
        mCloseButton = (TextView) view.findViewById(R.id.share_close_button);

        mShareBaseAdapter = new ShareBaseAdapter(mContext, mShareItems);
        mShareIconGridView.setAdapter(mShareBaseAdapter);
        // Set after setAdapter, which still takes effect because the adapter reads the flag each
        // time a cell is drawn.
        mShareBaseAdapter.setIsWhiteBg(isWhiteBg);

        mShareIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem shareItem = (ShareItem) mShareBaseAdapter.getItem(position);
                // Payload order: a non-empty screenshot path first, then a screenshot bitmap, and
                // otherwise the share overload that takes neither.
                if (!TextUtils.isEmpty(getScreenshotPath())) {
                    CmShareManager.getInstance().share(mContext, shareItem, getScreenshotPath(), getOnShareStateListener());
                } else if (getScreenshotBitmap() != null){
                    CmShareManager.getInstance().share(mContext, shareItem, getScreenshotBitmap(), getOnShareStateListener());
                } else {
                    CmShareManager.getInstance().share(mContext, shareItem, getOnShareStateListener());
                }

                // Runs after share returns, whichever of the three branches was taken.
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
}
