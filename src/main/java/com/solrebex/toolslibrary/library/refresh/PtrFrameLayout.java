/*
 * Two separate state machines share one content view: mStatus for the pull-down refresh and
 * mFooterState for load more. The vertical shift mOffset is shared by touch handling, the
 * ValueAnimator and layout. Between layouts, moves shift the header and content with
 * offsetTopAndBottom, and onLayout places both from mOffset, so the two always agree. Touches are
 * taken over in dispatchTouchEvent rather than by interception, and the content is sent synthetic
 * CANCEL and DOWN events when control passes back and forth. The footer can only be attached once
 * the found RecyclerView already holds a RecyclerAdapterWithHF, so set that adapter before
 * setLoadMoreEnable(true) or loadMoreComplete.
 */
package com.solrebex.toolslibrary.library.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;

/**
 * Pull-to-refresh container with load more.
 * <p>
 * The single child (or the second child, when the first one is a header) is the content. A header
 * (R.layout.toolslib_ptr_header) sits above it; pulling the content down past the header's height
 * while {@link PtrDefaultHandler#checkCanDoRefresh} allows it, or calling {@link #autoRefresh()},
 * starts a refresh and calls {@link PtrDefaultHandler#onRefreshBegin}; {@link #refreshComplete()}
 * hides the header again.
 * <p>
 * Load more works when the content is (or contains) a RecyclerView whose adapter is a
 * {@link RecyclerAdapterWithHF}: while enabled, a footer (R.layout.toolslib_ptr_footer) is shown
 * at the end of the list, and scrolling to the end or tapping the footer calls
 * {@link OnLoadMoreListener#loadMore()} once until {@link #loadMoreComplete(boolean)} reports
 * the result. With no more data the footer reads "no more".
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Refresh states: INIT at rest, PREPARE while the user drags the header down, and LOADING from
     * startRefresh until refreshComplete.
     */
    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;

    /**
     * Footer states. Only HAS_MORE and ERROR let tryLoadMore start a load, so LOADING blocks
     * repeats and NO_MORE ends paging.
     */
    private static final int FOOTER_HAS_MORE = 1;
    private static final int FOOTER_LOADING = 2;
    private static final int FOOTER_NO_MORE = 3;
    private static final int FOOTER_ERROR = 4;

    /**
     * A finger move is divided by RESISTANCE before it moves the header: dragging 34 px shifts it
     * 20 px. DURATION is the length in milliseconds of every header animation.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION = 250;

    private View mHeaderView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private View mContent;
    /**
     * Full header height including its vertical margins, set in onMeasure. It is 0 until the first
     * measure, and while it is 0 a pull never reaches the release point.
     */
    private int mHeaderHeight;
    /**
     * Current downward shift of the header and content in pixels: 0 hides the header and
     * mHeaderHeight shows it fully.
     */
    private int mOffset;
    private byte mStatus = STATUS_INIT;
    /**
     * Set when autoRefresh is called during a refresh; refreshComplete consumes it to start
     * another refresh.
     */
    private boolean mRefreshAgain;
    private PtrDefaultHandler mPtrHandler;
    /**
     * The animator moving toward a target offset, or null. onLayout snaps mOffset to a resting
     * value only while this is null and no drag is active.
     */
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * True once a downward pull has been taken from the content, until the finger lifts or pushes
     * the header fully back.
     */
    private boolean mDragging;

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mFooterState = FOOTER_HAS_MORE;
    /**
     * Last header text resource shown. It starts at 0, so the first showHeaderState always sets
     * the text.
     */
    private int mHeaderTextRes;
    private View mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    /**
     * Cached once found. mFooterAdapter is the adapter the footer is currently added to, or null
     * when it is detached.
     */
    private RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF mFooterAdapter;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A pull starts only after the finger has moved down more than this system distance, so
        // taps and small jitters still reach the content.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With two or more children, the first is the header and the second the content; any
        // further children are neither measured nor laid out by this class.
        if (count >= 2) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(1);
        } else if (count == 1) {
            mContent = getChildAt(0);
        }
        if (mHeaderView == null) {
            // Inflated against this layout with attachToRoot false, so its XML layout params come
            // from generateLayoutParams(AttributeSet) as the MarginLayoutParams that onMeasure and
            // onLayout cast to.
            mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.toolslib_ptr_header, this, false);
            addView(mHeaderView);
        }
        // A header without these ids leaves them null, and showHeaderState and refreshComplete
        // then skip the text and progress updates.
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.toolslib_ptr_header_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.toolslib_ptr_header_progress);
        showHeaderState();
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
        // Looks for the RecyclerView now. If the content is not set yet this finds nothing, and
        // attachFooter searches again later.
        findRecyclerView();
    }

    /**
     * Shows the header and starts a refresh at once, without asking checkCanDoRefresh. Asked
     * while a refresh loads, it refreshes once more when that one completes.
     */
    public void autoRefresh() {
        if (mStatus == STATUS_LOADING) {
            mRefreshAgain = true;
            return;
        }
        startRefresh();
    }

    /**
     * Ends the refresh and hides the header.
     */
    public void refreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_INIT;
        if (mHeaderText != null) {
            mHeaderText.setText(R.string.toolslib_ptr_complete);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(View.GONE);
        }
        // Collapses the header. If another refresh is queued, startRefresh below cancels this
        // animation and opens the header again.
        animateTo(0);
        if (mRefreshAgain) {
            mRefreshAgain = false;
            startRefresh();
        }
    }

    /**
     * Shows (true) or removes (false) the load-more footer.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            attachFooter();
        } else {
            detachFooter();
        }
    }

    /**
     * Ends a load more; hasMore false shows "no more" and stops further loading.
     */
    public void loadMoreComplete(boolean hasMore) {
        setFooterState(hasMore ? FOOTER_HAS_MORE : FOOTER_NO_MORE);
        if (mLoadMoreEnable) {
            // Re-attaches in case loadComplete removed the footer; addFooter ignores a footer that
            // is already shown.
            attachFooter();
        }
    }

    /**
     * Loading is over with nothing to page through (empty or failed first page): the footer is
     * removed until load more is enabled again.
     */
    public void loadComplete() {
        setFooterState(FOOTER_NO_MORE);
        detachFooter();
    }

    /**
     * A load more failed: the footer offers a retry on tap.
     */
    public void setErrorData() {
        setFooterState(FOOTER_ERROR);
        if (mLoadMoreEnable) {
            attachFooter();
        }
    }

    // ---------------------------------------------------------------- refresh

    private void startRefresh() {
        // The status changes first so showHeaderState picks the refreshing text and spinner. If
        // the header is not measured yet, both offsets are 0, animateTo does nothing, and onLayout
        // opens the header later.
        mStatus = STATUS_LOADING;
        showHeaderState();
        animateTo(mHeaderHeight);
        // Called after the animation starts, so the handler may call refreshComplete straight
        // away.
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void showHeaderState() {
        if (mHeaderText == null) {
            return;
        }
        int text;
        if (mStatus == STATUS_LOADING) {
            text = R.string.toolslib_ptr_refreshing;
        } else if (mStatus == STATUS_PREPARE && mHeaderHeight > 0 && mOffset >= mHeaderHeight) {
            text = R.string.toolslib_ptr_release;
        } else {
            text = R.string.toolslib_ptr_pull;
        }
        // Runs on every move of a pull: a new text would lay the screen out again each time.
        if (text != mHeaderTextRes) {
            mHeaderTextRes = text;
            mHeaderText.setText(text);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(mStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(int target) {
        // Any running animation is stopped first so two animators never drive mOffset at once. No
        // animator is created when the offset is already at the target.
        cancelAnimation();
        if (mOffset == target) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An older animator that ends after a newer one has started must not clear the
                // newer reference.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void moveTo(int offset) {
        // Shifts the views by the difference only, without a layout pass; onLayout later rebuilds
        // the same positions from mOffset.
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(delta);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled, or either view is missing, events pass to the children
        // untouched.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // The content still sees the DOWN, but true is returned either way so this layout
                // keeps receiving the rest of the gesture.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (!mDragging) {
                    // A pull starts only when no refresh is running, the finger has moved down
                    // past the slop since DOWN, and the handler agrees. Without a handler, no pull
                    // is ever taken over.
                    if (mStatus != STATUS_LOADING && y - mDownY > mTouchSlop && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mDragging = true;
                        mStatus = STATUS_PREPARE;
                        cancelAnimation();
                        // The content gets a CANCEL so it drops its own handling of the gesture
                        // once the layout owns it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // dy is the move since the last event, not since DOWN. The cast truncates and the
                // result never drops below 0: at offset 10, a dy of 17 gives 20 and a dy of -17
                // gives 0.
                int target = Math.max(0, (int) (mOffset + dy / RESISTANCE));
                moveTo(target);
                showHeaderState();
                if (target == 0 && dy < 0) {
                    // Pushed back up: the content takes the gesture again.
                    mDragging = false;
                    mStatus = STATUS_INIT;
                    // A new DOWN starts a fresh gesture in the content so it can scroll with the
                    // rest of the move. mDownY is reset so pulling down again needs the slop once
                    // more.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    mDownY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Released at or past the full header height, the refresh starts and animates
                    // to mHeaderHeight; otherwise the header slides away.
                    if (mHeaderHeight > 0 && mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        mStatus = STATUS_INIT;
                        showHeaderState();
                        animateTo(0);
                    }
                    // The content was already sent CANCEL when the pull began, so the UP is not
                    // passed on.
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    // ---------------------------------------------------------------- load more

    private RecyclerView findRecyclerView() {
        // Searched once. On success the scroll listener is added a single time, because later
        // calls return the cached view.
        if (mRecyclerView == null) {
            mRecyclerView = findRecyclerView(mContent);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Besides each downward scroll step that reaches the end, this also tries
                        // when scrolling stops at the end. tryLoadMore's state checks keep it to
                        // one call per load.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd(recyclerView)) {
                            tryLoadMore();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && isAtEnd(recyclerView)) {
                            tryLoadMore();
                        }
                    }
                });
            }
        }
        return mRecyclerView;
    }

    private static RecyclerView findRecyclerView(View view) {
        // Depth-first search: the first RecyclerView in child order wins.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isAtEnd(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // An empty list is never at its end, so no load starts for it.
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Counts include the wrapper's footers. With 20 items plus one footer the count is 21,
            // so the end is reached when position 20 is visible.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        // For other layout managers, the end is reached when the list cannot scroll further down.
        return !recyclerView.canScrollVertically(1);
    }

    private void tryLoadMore() {
        // No load more runs during a refresh. The state moves to LOADING before the callback, so a
        // repeated call made meanwhile returns here.
        if (!mLoadMoreEnable || mStatus == STATUS_LOADING
                || mOnLoadMoreListener == null
                || (mFooterState != FOOTER_HAS_MORE && mFooterState != FOOTER_ERROR)) {
            return;
        }
        setFooterState(FOOTER_LOADING);
        mOnLoadMoreListener.loadMore();
    }

    private void ensureFooterView() {
        if (mFooterView != null) {
            return;
        }
        // A throwaway FrameLayout parent lets the inflater apply the footer's XML layout params
        // without attaching the footer anywhere.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.toolslib_ptr_footer, new FrameLayout(getContext()), false);
        mFooterText = (TextView) mFooterView.findViewById(R.id.toolslib_loadmore_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.toolslib_loadmore_progress);
        // A tap retries after an error, or loads when more is expected; in any other state
        // tryLoadMore ignores it.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore();
            }
        });
        // Shows the state stored before the view existed, since showFooterState did nothing while
        // mFooterText was null.
        showFooterState();
    }

    private void attachFooter() {
        RecyclerView recyclerView = findRecyclerView();
        // Without a RecyclerView holding a RecyclerAdapterWithHF, the footer is not attached and a
        // later call tries again.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return;
        }
        ensureFooterView();
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        // If the RecyclerView's adapter was replaced, the footer leaves the old wrapper first,
        // because one view cannot sit in two lists.
        if (mFooterAdapter != null && mFooterAdapter != adapter) {
            mFooterAdapter.removeFooter(mFooterView);
        }
        mFooterAdapter = adapter;
        adapter.addFooter(mFooterView);
    }

    private void detachFooter() {
        if (mFooterAdapter != null && mFooterView != null) {
            mFooterAdapter.removeFooter(mFooterView);
        }
        // Cleared so a later attachFooter or detachFooter does not act on a stale adapter.
        mFooterAdapter = null;
    }

    private void setFooterState(int state) {
        mFooterState = state;
        showFooterState();
    }

    private void showFooterState() {
        if (mFooterText == null) {
            return;
        }
        switch (mFooterState) {
            case FOOTER_LOADING:
                mFooterText.setText(R.string.toolslib_loadmore_loading);
                break;
            case FOOTER_NO_MORE:
                mFooterText.setText(R.string.toolslib_loadmore_nomore);
                break;
            case FOOTER_ERROR:
                mFooterText.setText(R.string.toolslib_loadmore_error);
                break;
            default:
                mFooterText.setText(R.string.toolslib_loadmore_more);
                break;
        }
        if (mFooterProgress != null) {
            mFooterProgress.setVisibility(mFooterState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with an unspecified height so it takes its natural height
            // whatever the container's size. Adding its margins gives the distance needed to
            // uncover it fully.
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mContent != null) {
            // The content gets the container's own height spec.
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mDragging && mAnimator == null) {
            // At rest the header is fully shown while refreshing and hidden otherwise (this also
            // covers a refresh started before the header was measured).
            mOffset = mStatus == STATUS_LOADING ? mHeaderHeight : 0;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            // The header sits mHeaderHeight above the content's top. With a 120 px header and a 60
            // px offset, the header's top is 60 px above the padding, so its lower half shows and
            // the content starts 60 px down.
            int childTop = top + lp.topMargin + mOffset - mHeaderHeight;
            mHeaderView.layout(childLeft, childTop, childLeft + mHeaderView.getMeasuredWidth(),
                    childTop + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin + mOffset;
            mContent.layout(childLeft, childTop, childLeft + mContent.getMeasuredWidth(),
                    childTop + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must carry MarginLayoutParams because onMeasure and onLayout cast to it; other
        // params are converted by generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it moves no views after this layout leaves the window.
        cancelAnimation();
    }
}
