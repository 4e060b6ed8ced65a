/*
 * Holds thirteen resource ids as int constants, named after the left, right, top and bottom
 * movements they are meant for.
 */
package com.zendanor.client.android.bookstore.reader;

/**
 * Every value is a compile-time literal that the compiler inlines into the classes that read it,
 * so those classes need recompiling when one changes.
 */
public final class TransitionResIds {
	public static final int left_to_right = 2130968576;

	public static final int push_from_bottom = 2130968577;

	public static final int push_from_right = 2130968578;

	public static final int push_from_top = 2130968579;

	public static final int push_left_in = 2130968580;

	public static final int push_to_bottom = 2130968581;

	public static final int push_to_right = 2130968582;

	public static final int push_to_top = 2130968583;

	public static final int right_to_left = 2130968584;

	public static final int slide_in_left = 2130968585;

	public static final int slide_in_right = 2130968586;

	public static final int slide_out_left = 2130968587;

	public static final int slide_out_right = 2130968588;
}
