/*
 * A DnDListView with no behaviour of its own: its three constructors only chain to the matching
 * DnDListView constructors.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.util.AttributeSet;

public class FSListView extends DnDListView {

	public FSListView(Context context) {
		this(context, null);

	}

	public FSListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public FSListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

}
