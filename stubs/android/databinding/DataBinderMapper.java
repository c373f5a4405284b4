// Stand-in for android.databinding.DataBinderMapper (runtime 3.x): layout id to binding.
package android.databinding;

import android.view.View;

import java.util.List;

/**
 * Unlike the library class, it declares no getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The mappers of the libraries this one depends on. */
    public abstract List<DataBinderMapper> collectDependencies();
}
