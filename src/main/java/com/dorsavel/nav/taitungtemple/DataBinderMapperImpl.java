/*
 * Maps layout ids to generated binding classes for Android data binding. The only layout it knows
 * is user_login_fragment, stored under the internal key 1, and that layout's root view must carry
 * the tag layout/user_login_fragment_0 to get a UserLoginBindingImpl. The base adapters mapper is
 * reported as its single dependency.
 */
package com.dorsavel.nav.taitungtemple;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorsavel.nav.taitungtemple.databinding.UserLoginBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.user_login_fragment, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown layout id, so 0 means the layout is not handled
    // here and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A known layout with any other tag throws instead of returning null.
          if("layout/user_login_fragment_0".equals(tag)) {
            return new UserLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_login_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The array form only checks that the first view has a tag, and every path in it ends in null
    // or an exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    // The capacity of 1 matches the single dependency added.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
