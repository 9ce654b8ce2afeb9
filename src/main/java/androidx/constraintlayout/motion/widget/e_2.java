/*
 * Abstract base that holds two int slots, a string and a map of named ConstraintAttribute values.
 * Subclasses supply the attribute-name collection, spline filling, cloning and loading from an
 * AttributeSet. The method c(src) copies the base fields from another instance, and g converts any
 * Number to float.
 */
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;

import motionutils.ValueSpline;

public abstract class e_2 {
    public String c;
    public HashMap<String, ConstraintAttribute> d;
    public int b;
    public int a;

    /**
     * Both ints start at -1 and c starts null. The map d stays null until it is assigned or
     * copied.
     */
    public e_2() {
        this.a = -1;
        this.b = -1;
        this.c = null;
    }

    public abstract void d(HashSet<String> attributeSet);

    public void f(HashMap<String, Integer> attributeMap) {
    }

    public abstract void a(HashMap<String, ValueSpline> splineSet);

    @Override
    public abstract e_2 clone();

    /**
     * A Float is returned directly. Other types are parsed from toString, so Integer 3 gives 3.0f,
     * a Double too large for float gives Infinity, and null throws NullPointerException.
     */
    public static float g(Number number) {
        if (number instanceof Float) {
            return ((Float) number).floatValue();
        }
        return Float.parseFloat(number.toString());
    }

    /**
     * The map is copied by reference, so later changes to it show in both objects. Returns this so
     * calls can be chained.
     */
    public e_2 c(e_2 src) {
        this.a = src.a;
        this.b = src.b;
        this.c = src.c;
        this.d = src.d;
        return this;
    }

    public abstract void e(Context context, AttributeSet attrs);
}
