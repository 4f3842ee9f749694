/*
 * Builds a book list fragment whose argument bundle carries the given flag under the key "isMy".
 */
package com.zalnera.social.ui.book.fragment;

import android.os.Bundle;

import android.support.annotation.NonNull;

public final class BookListFragmentFactory {

  @NonNull
  public static final BookListFragment newInstance(boolean isMy) {
    BookListFragment fragment = new BookListFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isMy", isMy);
    fragment.setArguments(bundle);
    return fragment;
  }

}
