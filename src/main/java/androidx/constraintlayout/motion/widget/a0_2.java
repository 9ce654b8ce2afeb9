/*
 * Has no members of its own. It only declares the nested interface named in its header.
 */
package androidx.constraintlayout.motion.widget;

public final class a0_2
	implements androidx.constraintlayout.widget.f_2.a_2
{
}
