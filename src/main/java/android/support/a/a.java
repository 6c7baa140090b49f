/*
 * Holds fixed integer constants: in b, index constants paired with two six-element int arrays, and
 * in a_2, standalone int values. Each index constant shares its prefix with the array it indexes
 * into, and code reads a slot as FontFamily[FontFamily_fontProviderQuery].
 */
package android.support.a;

public final class a {

  public static final class b {

    /**
     * Indices 0 to 5 each pick one slot of FontFamily, so they must stay within its six elements.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * The indices follow array position, not name order: android_fontWeight is 1 and
     * android_fontStyle is 2, so FontFamilyFont[1] gives 16844083.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;

    /**
     * Reordering these elements would silently change what every matching index constant selects.
     */
    public static final int[] FontFamily = new int[]{
        2130837629, 2130837630, 2130837631, 2130837632,
        2130837633, 2130837634};
    public static final int[] FontFamilyFont = new int[]{
        16844082, 16844083, 16844095,
        2130837627, 2130837635, 2130837636};
  }

  public static final class a_2 {

    /**
     * Values are distinct and listed in increasing order, with no array referring to them.
     */
    public static final int action_container = 2131165198;
    public static final int action_divider = 2131165200;
    public static final int action_image = 2131165201;
    public static final int action_text = 2131165207;
    public static final int actions = 2131165208;
    public static final int async = 2131165215;
    public static final int blocking = 2131165220;
    public static final int chronometer = 2131165229;
    public static final int forever = 2131165250;
    public static final int icon = 2131165254;
    public static final int icon_group = 2131165255;
    public static final int info = 2131165259;
    public static final int italic = 2131165261;
    public static final int line1 = 2131165264;
    public static final int line3 = 2131165265;
    public static final int normal = 2131165274;
    public static final int notification_background = 2131165275;
    public static final int notification_main_column = 2131165276;
    public static final int notification_main_column_container = 2131165277;
    public static final int right_icon = 2131165286;
    public static final int right_side = 2131165287;
    public static final int tag_transition_group = 2131165320;
    public static final int text = 2131165321;
    public static final int text2 = 2131165322;
    public static final int time = 2131165325;
    public static final int title = 2131165326;
  }
}
