/*
 * A TextView subclass with no added behaviour. Its constructors pass straight to TextView's, so it
 * can be built in code or inflated from layouts.
 */
package cn.ixnora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Xian800TextView extends TextView {

	public Xian800TextView(Context context) {
		super(context);
	}

	public Xian800TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Xian800TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
