package com.nordarex.ips.mobile.assistant;

/**
 * Type 0x0a shares the name map with a drawable, but the two ids differ: 0x7f0a0000 versus
 * 0x7f020096.
 */
public final class R$menu {
	public static final int map = 0x7f0a0000;
	public static final int map_choice_merchant = 0x7f0a0001;
	public static final int map_choice_merchant_bck = 0x7f0a0002;
}
