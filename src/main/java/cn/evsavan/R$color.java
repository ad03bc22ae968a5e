/*
 * Maps each color name to an Android resource ID, an int constant of the kind passed to
 * Resources.getColor and similar lookups. Every value has the form 0x7f06NNNN: the top byte 0x7f
 * marks the application package, the next byte 0x06 is the type shared by all 48 entries here, and
 * the low 16 bits are the entry index. The indexes 0x0000 to 0x002f are each used exactly once, so
 * no two names resolve to the same color.
 */
package cn.evsavan;

/**
 * Every field is a static final int with a constant initializer, so javac copies its value into
 * any class compiled against it; a changed number here takes effect elsewhere only after those
 * classes are recompiled.
 */
public final class R$color {
    /**
     * Source order follows the names, not the values: accent_1 holds 0x7f060005, entry index 5,
     * while the lowest index, 0, belongs to body_text_1 further down.
     */
    public static final int accent_1 = 0x7f060005;
    public static final int actionbar_background_end = 0x7f06000f;
    public static final int actionbar_background_item_pressed_end = 0x7f060012;
    public static final int actionbar_background_item_pressed_start = 0x7f060011;
    public static final int actionbar_background_start = 0x7f06000e;
    public static final int actionbar_separator = 0x7f06000d;
    public static final int actionbar_title = 0x7f060010;
    public static final int all_track_color = 0x7f060009;
    public static final int background_1 = 0x7f060007;
    public static final int black = 0x7f060021;
    public static final int block_column_1 = 0x7f06000a;
    public static final int block_column_2 = 0x7f06000b;
    public static final int block_column_3 = 0x7f06000c;
    public static final int blue = 0x7f060029;
    public static final int bluelight = 0x7f06002b;
    /**
     * The five body_text entries hold indexes 0 to 4 in the order 1, 2, disabled, 1_inverse,
     * 2_inverse, which differs from their alphabetical order in this list.
     */
    public static final int body_text_1 = 0x7f060000;
    public static final int body_text_1_inverse = 0x7f060003;
    public static final int body_text_2 = 0x7f060001;
    public static final int body_text_2_inverse = 0x7f060004;
    public static final int body_text_disabled = 0x7f060002;
    public static final int darkgray = 0x7f060027;
    public static final int drak_blue = 0x7f06002c;
    public static final int gray = 0x7f060026;
    public static final int graywhite = 0x7f06002e;
    public static final int green = 0x7f06002a;
    public static final int hyperlink = 0x7f060006;
    public static final int layout_bg = 0x7f060024;
    public static final int orange_title = 0x7f06002f;
    public static final int oranged = 0x7f06002d;
    public static final int red = 0x7f060023;
    public static final int shadow = 0x7f060022;
    public static final int transparent = 0x7f060025;
    public static final int umeng_socialize_color_group = 0x7f060014;
    public static final int umeng_socialize_comments_bg = 0x7f060013;
    public static final int umeng_socialize_divider = 0x7f060017;
    public static final int umeng_socialize_edit_bg = 0x7f06001e;
    public static final int umeng_socialize_grid_divider_line = 0x7f06001f;
    public static final int umeng_socialize_list_item_bgcolor = 0x7f060016;
    public static final int umeng_socialize_list_item_textcolor = 0x7f060015;
    public static final int umeng_socialize_text_friends_list = 0x7f06001a;
    public static final int umeng_socialize_text_share_content = 0x7f06001b;
    public static final int umeng_socialize_text_time = 0x7f060018;
    public static final int umeng_socialize_text_title = 0x7f060019;
    public static final int umeng_socialize_text_ucenter = 0x7f06001d;
    public static final int umeng_socialize_ucenter_bg = 0x7f06001c;
    public static final int whats_on_separator = 0x7f060008;
    public static final int white = 0x7f060020;
    public static final int yellow = 0x7f060028;
}
