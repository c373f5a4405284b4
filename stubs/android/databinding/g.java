// Stand-in for android.databinding.DataBindingUtil (runtime 3.x, short name g).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class g {
    private static List<e> mappers;

    /** Inflates layoutId and returns its binding from the app's DataBinderMapperImpl and its dependencies. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        int index = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(index);
        }
        for (e mapper : mappers(inflater.getContext().getPackageName())) {
            ViewDataBinding binding = mapper.a(null, view, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<e> mappers(String packageName) {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                mappers.add((e) Class.forName(packageName + ".DataBinderMapperImpl").getConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No DataBinderMapperImpl in " + packageName, ex);
            }
            mappers.addAll(mappers.get(0).a());
        }
        return mappers;
    }
}
