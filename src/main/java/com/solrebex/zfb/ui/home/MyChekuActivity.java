/*
 * Sets up a garage screen that shows a horizontal, snapping carousel of cards with a blurred
 * background image behind it. processLogic fills the list with three sample entries, and then init
 * attaches the adapter and a CardScaleHelper that tracks the centred card. Whenever scrolling
 * comes to rest, the background image for the current card is loaded after a short delay. mLastPos
 * skips reloading when the centred card has not changed.
 */
package com.solrebex.zfb.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.view.jameson.library.CardScaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车库 界面
 */

public class MyChekuActivity extends BaseActivity implements Card2Adapter.OnSelectClickListener {

    private RecyclerView mRecyclerView;//横向对齐

    private ImageView mBlurView;

    private List<MychekuBean.ResultBean> mList = new ArrayList<>();
    private CardScaleHelper mCardScaleHelper = null;//可以使RecyclerView左右切换事变

    /**
     * Starting at -1, which never matches a real position, lets the first notifyBackgroundChange
     * call load position 0.
     */
    private int mLastPos = -1;//记录位置 防止多次加载image eg:如果没有选中 选中的位置依旧是0第一个 此时依旧划动 则0不进行更新

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cheku;
    }

    @Override
    protected void processLogic() {
        // For each sample entry, the background image and the card image use the same URL.
        MychekuBean.ResultBean bean1 = new MychekuBean.ResultBean();
        bean1.setBeijingimagle("http://images.example/2019-10-09/n_v2ca89017ad7d2443a904897dc1f7e926b"
        );
        bean1.setImagle("http://images.example/2019-10-09/n_v2ca89017ad7d2443a904897dc1f7e926b"
        );
        mList.add(bean1);
        MychekuBean.ResultBean bean2 = new MychekuBean.ResultBean();
        bean2.setBeijingimagle("http://images.example/2019-10-09/n_v2ae45d565898547a89634425305bbedec");
        bean2.setImagle("http://images.example/2019-10-09/n_v2ae45d565898547a89634425305bbedec");
        mList.add(bean2);
        MychekuBean.ResultBean bean3 = new MychekuBean.ResultBean();
        bean3.setBeijingimagle("http://images.example/2019-10-09/1569464034295");
        bean3.setImagle("http://images.example/2019-10-09/1569464034295");
        mList.add(bean3);
        init();
    }

    private void init() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        // This activity is handed to the adapter as its OnSelectClickListener.
        Card2Adapter cardAdapter = new Card2Adapter(mList, this);
        mRecyclerView.setAdapter(cardAdapter);

        mCardScaleHelper = new CardScaleHelper();
        // Position 0 is set before attaching, so getCurrentItemPos already returns a valid index
        // on the initial background load.
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);

        initBlurBackground();

    }

    private void initBlurBackground() {
        mBlurView = findViewById(R.id.blurView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers a reload, so background images are not requested
                // for every frame while the user is dragging or flinging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyBackgroundChange();
                }
            }
        });

        // This loads the first card's background before any scroll has happened.
        notifyBackgroundChange();
    }


    private Runnable mBlurRunnable;

    /**
     * 载入背景
     */
    private void notifyBackgroundChange() {
        if (mList.size() <= 0)
            return;
        // If scrolling settles back on the same card, the background is not reloaded.
        if (mLastPos == mCardScaleHelper.getCurrentItemPos()) {//防止重复加载
            return;
        }
        mLastPos = mCardScaleHelper.getCurrentItemPos();
        // Any load that is still pending is cancelled before a new one is posted. During quick
        // swipes, only the most recent request runs, 50 ms later.
        mBlurView.removeCallbacks(mBlurRunnable);
        mBlurRunnable = new Runnable() {
            @Override
            public void run() {
                // The position is read again when the runnable runs, not when it is posted, so the
                // image matches the card centred at that moment.
                GlideUtils.loadImage(mBlurView, mList.get(mCardScaleHelper.getCurrentItemPos()).getBeijingimagle());
            }
        };
        mBlurView.postDelayed(mBlurRunnable, 50);
    }

    @Override
    public void onSelectClick(int position) {

    }
}
