/*
 * Changes only how the list is measured: whatever height the parent offers, ListView is told it
 * may grow up to a very large height, so it measures all its rows.
 */
package com.galsatix.jctc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在 ScrollView 中的 ListView：测量时展开全部条目，由外层 ScrollView 负责滚动。
 */
public class CompoundListView extends ListView {

    public CompoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
