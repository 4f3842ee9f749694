package com.zalnera.social.ui.book.fragment;

import android.os.Bundle;

import unnamed.NonNull2;

public final class BookListFragmentFactory {

  @NonNull2
  public static final BookListFragment newInstance(boolean isMy) {
    BookListFragment fragment = new BookListFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isMy", isMy);
    fragment.setArguments(bundle);
    return fragment;
  }

}
