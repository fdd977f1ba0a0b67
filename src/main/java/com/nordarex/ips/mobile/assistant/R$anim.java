/*
 * Holds int IDs for the app's animation resources. Every value shares the high bits 0x7f04, and
 * the low 16 bits count from 0 to 9, one per field in name order.
 */
package com.nordarex.ips.mobile.assistant;

public final class R$anim {
	public static final int activity_bottom_enter = 0x7f040000;
	public static final int activity_bottom_exit = 0x7f040001;
	public static final int dialog_bottom_enter = 0x7f040002;
	public static final int dialog_bottom_exit = 0x7f040003;
	public static final int sccore_board_down_in = 0x7f040004;
	public static final int sccore_board_down_out = 0x7f040005;
	public static final int sccore_board_up_in = 0x7f040006;
	public static final int sccore_board_up_out = 0x7f040007;
	public static final int toast_enter = 0x7f040008;
	public static final int toast_exit = 0x7f040009;
}
