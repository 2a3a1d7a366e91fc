/*
 * A ViewPager that ignores swipes unless scrollable is set, switches pages without animation by
 * default, and can size its height to its tallest child. Both touch methods check scrollable on
 * every event, so setScrollable takes effect at once. setCurrentItem(int) reads showAnimation at
 * call time. wrapContent is set only from the XML attribute, and only by the attribute
 * constructor.
 */
package com.renralio.train.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renralio.train.R;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so swiping stays blocked until setScrollable(true) is called.
     */
    public boolean scrollable = false;
    public boolean showAnimation = false;
    /**
     * The one-argument constructor leaves this false, so code-built pagers keep the normal
     * ViewPager height.
     */
    public boolean wrapContent = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styled array is read as wrapContent, so the order of
        // R.styleable.NoScrollViewPager must keep that attribute first.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoScrollViewPager);
        wrapContent = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking the gesture, so child views still receive
        // their taps while paging is locked.
        if (!scrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapContent) {
            // Size the pager to its tallest child
            int maxHeight = 0;
            int childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each child report its natural height. Only children
                // currently attached to the pager are counted.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childHeight = child.getMeasuredHeight();
                if (childHeight > maxHeight) {
                    maxHeight = childHeight;
                }
            }
            // For example, children measuring 120 and 300 pixels give an EXACTLY spec of 300. With
            // no children the height becomes 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without acting on it, so nothing scrolls and the event
        // does not go up to the parent.
        if (!scrollable) return true;
        else return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Plain setCurrentItem calls route through showAnimation, so by default the page jumps
        // instead of smooth-scrolling.
        super.setCurrentItem(item, showAnimation);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }
}
