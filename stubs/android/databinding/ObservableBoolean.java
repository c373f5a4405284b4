// Stand-in for android.databinding.ObservableBoolean (runtime 3.x).
package android.databinding;

/**
 * Has no get or set, unlike the library class.
 */
public class ObservableBoolean {
    private boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }
}
