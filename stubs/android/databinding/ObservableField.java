// Stand-in for android.databinding.ObservableField (runtime 3.x).
package android.databinding;

public class ObservableField<T> {
    private T value;

    public void set(T value) {
        // Stores without notifying callbacks and has no get, unlike the library.
        this.value = value;
    }
}
