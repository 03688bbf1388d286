/*
 * Holds constant int arrays, each named for a group of attributes, with no logic. Every array
 * lists its values in ascending order, and several values appear in more than one array. Any
 * reader that indexes into one of these arrays depends on the position of each value, so entries
 * should not be reordered or removed.
 */
package com.selvavik.hotel.view;

public final class StyleableIds
{
    /**
     * Nineteen entries. Every value of TextAttrs, and the first value of LoadingAttrs, also
     * appears here.
     */
    public static final int[] BannerAttrs =
    {
        2130772001, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048
    };
    public static final int[] GravityAttr =
    {
        16842931
    };
    public static final int[] IndicatorAttrs =
    {
        2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055
    };
    public static final int[] PaddingAttr =
    {
        16843071
    };
    /**
     * An empty array of length 0, so any index read from it is out of bounds.
     */
    public static final int[] NoAttrs = new int[0];
    /**
     * Five entries, all also present in BannerAttrs and in the same relative order.
     */
    public static final int[] TextAttrs =
    {
        2130772001, 2130772035, 2130772036, 2130772040, 2130772042
    };
    public static final int[] ShadowAttrs =
    {
        2130772056, 2130772057
    };
    public static final int[] SwitcherAttrs =
    {
        2130772058
    };
    /**
     * Twenty-two consecutive values in ascending order.
     */
    public static final int[] PullToRefreshAttrs =
    {
        2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080
    };
    public static final int[] SlidingMenuAttrs =
    {
        2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093
    };
    public static final int[] PagerTitleAttr =
    {
        2130772094
    };
    public static final int[] FlowLayoutAttrs =
    {
        2130772095, 2130772096
    };
    public static final int[] LoadingAttrs =
    {
        2130772039, 2130772097, 2130772098
    };
    /**
     * Six entries. All but the last also appear in ComboViewAttrs.
     */
    public static final int[] ViewAttrs =
    {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Seventeen entries. In ascending order, the four largest values come last.
     */
    public static final int[] ComboViewAttrs =
    {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772099, 2130772100, 2130772101, 2130772102
    };
    public static final int[] ImageAttrs =
    {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843829
    };
    public static final int[] CheckAttrs =
    {
        2130772103, 2130772104
    };
    public static final int[] TickerAttr =
    {
        2130772105
    };
    /**
     * Nineteen consecutive values.
     */
    public static final int[] ProgressAttrs =
    {
        2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124
    };
    public static final int[] DividerAttr =
    {
        2130772125
    };
    public static final int[] ScrollAttrs =
    {
        16843039, 16843296, 16843364, 2130772126, 2130772127
    };
    public static final int[] TabAttrs =
    {
        2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134
    };
    public static final int[] RatingAttrs =
    {
        16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772135, 2130772136, 2130772137, 2130772138
    };
    public static final int[] RadioAttrs =
    {
        2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144
    };
    public static final int[] CircleAttrs =
    {
        16842970, 2130772145, 2130772146
    };
    /**
     * Twelve consecutive values.
     */
    public static final int[] StarAttrs =
    {
        2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158
    };
}
