/*
 * Base RecyclerView holder that keeps its item view and offers a null check over views looked up
 * in it.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

	private static final String TAG = "__ui_viewholders_DSSViewHolder";

	public boolean viewsFound = false;
	public final View view;

	public BaseViewHolder(View view) {
		super(view);
		this.view = view;
	}

	public final boolean areViewsFound(View... views) {
		// Returns false at the first null view and logs once. An empty argument list yields true.
		for (View view : views) {
			if (view == null) {
				DssLog.error(TAG, "Error custom mapping view: view not found");
				return false;
			}
		}
		return true;
	}
}
