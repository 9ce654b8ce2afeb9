/*
 * Binds a row whose only view is a TextView: inflate creates it from the dss_group_item layout and
 * stores that same object as both root and itemsText.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;


public final class DssGroupBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView itemsText;

  public DssGroupBinding(TextView rootView, TextView itemsText) {
    this.rootView = rootView;
    this.itemsText = itemsText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

    /** The row layout is a single TextView, which is both the root and the itemsText. */
    public static DssGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed straight to LayoutInflater.inflate here, whereas
        // FilterChipBinding inflates detached and adds the view itself.
        TextView root = (TextView) inflater.inflate(ru.zalvitia.smartstaff.R.layout.dss_group_item, parent, attachToParent);
        return new DssGroupBinding(root, root);
    }
}
