package app.common.base;

import com.jaldeno.fontsemojis.R;

/** Attribute sets of the app's custom views, declared in res/values/attrs.xml. */
public class Styleables {
    /** 0: the font of FontTextView. */
    public static final int[] app_font = R.styleable.app_font;
    /** 0 fill colour, 1 unused, 2 step, 3 threshold, 4 max radius, 5 ring colour. */
    public static final int[] ScaleView = R.styleable.ScaleView;
}
