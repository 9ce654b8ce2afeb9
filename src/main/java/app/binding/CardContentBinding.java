/*
 * Nests a news item binding inside a card view, so the card is the root that getRoot returns while
 * content gives typed access to the inner item's views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardContentBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final NewsItemBinding content;

  public CardContentBinding(@NonNull CardView root, @NonNull NewsItemBinding content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
