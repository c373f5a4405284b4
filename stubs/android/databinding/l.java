// Stand-in for android.databinding.ObservableField (runtime 3.x, short name l).
package android.databinding;

public class l<T> {
    private T value;

    /** Sets the value (set). */
    public void a(T value) {
        this.value = value;
    }
}
