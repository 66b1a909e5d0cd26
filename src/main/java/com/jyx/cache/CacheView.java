/*
 * Public view slots only, so adapters fill and read them directly; which slots a row uses depends
 * on the layout it inflates.
 */
package com.jyx.cache;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list row (set as the row's tag).
 */
public class CacheView {
	public TextView TOne, TTwo, TThree, T1, T2, T3, T4, textview1;
	public LinearLayout L1, linear1;
	public ImageView Image1, Image2, imageOne;
	public RelativeLayout R1;
	public Button but1;
	public ProgressBar Pbar1;
}
