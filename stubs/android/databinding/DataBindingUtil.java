// Stand-in for android.databinding.DataBindingUtil (runtime 3.x).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static List<DataBinderMapper> mappers;

    /** Inflates layoutId and returns its binding from the app's DataBinderMapperImpl and its dependencies. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        int index = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(index);
        }
        for (DataBinderMapper mapper : mappers(inflater.getContext().getPackageName())) {
            ViewDataBinding binding = mapper.getDataBinder(null, view, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers(String packageName) {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                mappers.add((DataBinderMapper) Class.forName(packageName + ".DataBinderMapperImpl").getConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No DataBinderMapperImpl in " + packageName, ex);
            }
            // Only the app mapper's direct dependencies are added, and only once, for the first
            // package asked. The library's merged mapper also follows each dependency's own
            // dependencies.
            mappers.addAll(mappers.get(0).collectDependencies());
        }
        return mappers;
    }
}
