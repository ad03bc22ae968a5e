/*
 * Maps dimension names to resource IDs of the form 0x7f07NNNN, where 0x07 is the type byte shared
 * by all 31 fields and the low bits are entry indexes 0x00 to 0x1e, each used once; such IDs are
 * the values taken by lookups like Resources.getDimensionPixelSize.
 */
package cn.evsavan;

public final class R$dimen {
    public static final int actionbar_height = 0x7f070009;
    public static final int actionbar_item_height = 0x7f07000a;
    public static final int actionbar_item_width = 0x7f07000b;
    public static final int activity_horizontal_margin = 0x7f07000f;
    public static final int activity_vertical_margin = 0x7f070010;
    public static final int alphabet_size = 0x7f07000c;
    public static final int body_padding_large = 0x7f070001;
    public static final int body_padding_medium = 0x7f070000;
    public static final int item_height = 0x7f07001a;
    public static final int letter = 0x7f07001c;
    public static final int list_pull_height = 0x7f07001d;
    public static final int minHeight = 0x7f070019;
    public static final int moveview = 0x7f070018;
    public static final int recombtn = 0x7f07001b;
    public static final int speaker_image_padding = 0x7f070007;
    public static final int speaker_image_size = 0x7f070006;
    /**
     * The text_size_ group climbs with size: small is index 2, medium 3, large 4 and xlarge 5.
     */
    public static final int text_size_large = 0x7f070004;
    public static final int text_size_medium = 0x7f070003;
    public static final int text_size_small = 0x7f070002;
    public static final int text_size_xlarge = 0x7f070005;
    /**
     * The numbered textsize entries run the other way: textsize20 has index 0x12 (18), and each
     * step down by two adds one, ending at textsize10 with 0x17 (23).
     */
    public static final int textsize10 = 0x7f070017;
    public static final int textsize12 = 0x7f070016;
    public static final int textsize14 = 0x7f070015;
    public static final int textsize16 = 0x7f070014;
    public static final int textsize18 = 0x7f070013;
    public static final int textsize20 = 0x7f070012;
    public static final int title_height = 0x7f070011;
    public static final int umeng_socialize_pad_window_height = 0x7f07000d;
    public static final int umeng_socialize_pad_window_width = 0x7f07000e;
    public static final int vendor_image_size = 0x7f070008;
    public static final int widget_pull_height = 0x7f07001e;
}
