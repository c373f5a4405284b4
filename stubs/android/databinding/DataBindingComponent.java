// Stand-in for android.databinding.DataBindingComponent (data binding runtime 3.x).
package android.databinding;

public interface DataBindingComponent {
}
