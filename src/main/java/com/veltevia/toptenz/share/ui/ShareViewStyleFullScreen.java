/*
 * Shows the share targets as a full-screen panel. It uses a single layout, with the title from
 * getDialogTitle, a container background whose alpha comes from the default style, and a grid
 * backed by ShareBaseAdapter. Here a background colour value of "0" switches only the label
 * colour, not the layout. Tapping a cell shares the item with the best available screenshot and
 * then calls finish(), and the close button also calls finish(). After init has built the views
 * from the constructor, onLayout sets four grid columns when the view is at least as wide as it is
 * tall, and three otherwise.
 */
package com.veltevia.toptenz.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.bean.DefaultStyle;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareItem;
import com.veltevia.toptenz.share.platform.SharePopWindow;

import java.util.ArrayList;

public class ShareViewStyleFullScreen extends SharePopWindow {

    private GridView mShareIconGridView;
    private Button mCloseButton;
    private TextView mTilteTextView;
    private TextView mBlockBg;
    private RelativeLayout mRelativeLayout;
    private ArrayList<ShareItem> mShareItems;
    private ShareBaseAdapter mShareBaseAdapter;
    private Context mContext;
    private DefaultStyle mDefaultStyle;
    private boolean mIsHorizontalScreen;
    public ShareViewStyleFullScreen(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {

        mShareItems = CmShareManager.getInstance().getCustomShareItems();
        mDefaultStyle = getDefaultStyle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.cm_share_style_one, this, false);
        addView(view);

        mShareIconGridView = (GridView)view.findViewById(R.id.share_icon_grid_views);
        mTilteTextView = (TextView) view.findViewById(R.id.share_text_view);
        mCloseButton = (Button) view.findViewById(R.id.share_close_button);
        mBlockBg = (TextView)view.findViewById(R.id.share_block_bg);
        mRelativeLayout = (RelativeLayout)view.findViewById(R.id.container);

        mTilteTextView.setText(getDialogTitle());
        // The style's alpha is scaled to 0–255 and truncated by the int cast, so 0.5 gives 127.
        // Only the container's background drawable is affected, not its children.
        mRelativeLayout.getBackground().setAlpha((int) (mDefaultStyle.getAlphaBackground()*255));
           // The extra block stays visible only when there are more than six items; an empty list
           // hides it as well.
           if (mShareItems.size() <= 6) {
               mBlockBg.setVisibility(GONE);
           }

        mShareBaseAdapter = new ShareBaseAdapter(mContext, mShareItems);
        // Called before setAdapter here; the order does not matter because getView reads the flag
        // for each cell.
        mShareBaseAdapter.setIsWhiteBg(mDefaultStyle.getColorBackGround().equals("0"));
        mShareIconGridView.setAdapter(mShareBaseAdapter);

        mShareIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem shareItem = (ShareItem) mShareBaseAdapter.getItem(position);
                // A non-empty path is used first, then the bitmap, then the share call that takes
                // neither.
                if (!TextUtils.isEmpty(getScreenshotPath())) {
                    CmShareManager.getInstance().share(mContext, shareItem, getScreenshotPath(),getOnShareStateListener());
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
        // Equal width and height count as horizontal, so a square view gets four columns.
        if (w >= h) {
            mShareIconGridView.setNumColumns(4);
        } else {
            mShareIconGridView.setNumColumns(3);
        }
    }
}
