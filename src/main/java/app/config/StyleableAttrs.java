package app.config;

import com.renralio.train.R;

/**
 * Attribute arrays of the app's own views.
 */
public final class StyleableAttrs {

    /**
     * Index 0 is wrapContent.
     */
    public static final int[] NoScrollViewPager = R.styleable.NoScrollViewPager;
}
