// Stand-in for android.databinding.ObservableBoolean (runtime 3.x, short name j).
package android.databinding;

public class j {
    private boolean value;

    public j(boolean value) {
        this.value = value;
    }
}
