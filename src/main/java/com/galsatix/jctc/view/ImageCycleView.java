/*
 * Shows a list of BannerAdInfo as swipeable pages with one dot per banner and advances
 * automatically. setImageResources installs the data and rebuilds the dots and the adapter; the
 * adapter creates an ImageView per page from a bundled drawable or loads its URL through
 * HttpPostRequestCommon. The auto-advance is a chain: mCycleRunnable moves one page forward, the
 * page listener then recolors the dots and calls startCycle, which posts the runnable again, and
 * attaching or detaching the view starts or stops that chain.
 */
package com.galsatix.jctc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsatix.jctc.R;
import com.galsatix.jctc.bean.BannerAdInfo;
import com.galsatix.jsjklibrary.connective.HttpPostRequestCommon;

import java.util.ArrayList;

/**
 * 广告轮播：ViewPager 加底部圆点。页数是一个很大的虚拟数，按列表长度取模得到真实下标；
 * 显示在窗口上时每隔几秒自动翻到下一页。
 */
public class ImageCycleView extends FrameLayout {

    /** 自动翻页间隔 */
    private static final long CYCLE_DELAY = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotsLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<BannerAdInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; startCycle posts nothing
     * while it is false.
     */
    private boolean mAttached;

    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted once per countdown; the next post comes from onPageSelected, not from here.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDotsLayout, dotsParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a real index, e.g. 3 banners and position 7 → dot
                // 1; calling startCycle here also resets the 4-second countdown after a manual
                // swipe.
                selectDot(position % mInfos.size());
                startCycle();
            }
        });
    }

    /**
     * 设置轮播的广告；点击某页时回调 listener，position 是该广告在 infos 中的下标。
     */
    public void setImageResources(ArrayList<BannerAdInfo> infos, ImageCycleViewListener listener) {
        mInfos = infos;
        mListener = listener;
        mDotsLayout.removeAllViews();
        // One dot per banner; selectDot colors them by child position in mDotsLayout, so the dots
        // must be rebuilt before selectDot(0) runs.
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDotsLayout.addView(dot, params);
        }
        // A new adapter each time, so pages built for the previous list are discarded.
        mViewPager.setAdapter(new CyclePagerAdapter());
        selectDot(0);
        startCycle();
    }

    /**
     * 跳到虚拟页 item（真实下标为 item % 广告数）。
     */
    public void setCurrentItem(int item) {
        // ViewPager clamps item to the page count, so the dot is taken from the position the pager
        // actually settled on rather than from item.
        mViewPager.setCurrentItem(item, false);
        if (!mInfos.isEmpty()) {
            selectDot(mViewPager.getCurrentItem() % mInfos.size());
        }
    }

    private void selectDot(int index) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The selected dot is white and the rest half-transparent white; an index outside
            // 0..count-1 leaves every dot dimmed.
            shape.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            mDotsLayout.getChildAt(i).setBackground(shape);
        }
    }

    /** (Re)starts the countdown to the next page; only with more than one banner on screen. */
    private void startCycle() {
        // Removing first keeps at most one pending post, however often this is called.
        mHandler.removeCallbacks(mCycleRunnable);
        if (mAttached && mInfos.size() > 1) {
            mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag before removing the callback means a later startCycle, e.g. from
        // onPageSelected, cannot post again while detached.
        mAttached = false;
        mHandler.removeCallbacks(mCycleRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 6 dp at density 2.75 → 16.5 + 0.5 → 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 多于一张时用很大的虚拟页数实现循环
            return mInfos.size() > 1 ? Integer.MAX_VALUE : mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position is virtual; the modulo picks the banner, and that real index is what the
            // click listener reports.
            final int index = position % mInfos.size();
            final BannerAdInfo info = mInfos.get(index);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // An empty image URL means the bundled drawable from getResourceId is shown instead.
            if (TextUtils.isEmpty(info.getBannerImageUrl())) {
                imageView.setImageResource(info.getResourceId());
            } else {
                // 加载中和加载失败都显示默认广告图，与首页单张广告一样
                new HttpPostRequestCommon(getContext()).loadImageForSingleWithCache(imageView, info.getBannerImageUrl(),
                        R.drawable.ic_default_banner, R.drawable.ic_default_banner, "", info.getBannerImageUrl());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(info, index, v);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages away from the current one are removed, so the huge virtual count never keeps
            // more than a few views alive.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerAdInfo info, int position, View imageView);
    }
}
