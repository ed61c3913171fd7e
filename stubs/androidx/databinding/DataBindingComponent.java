// Stand-in for androidx.databinding:databinding-runtime (not served by any registry): the
// DataBindingComponent interface the generated bindings take. It holds no adapters here.
package androidx.databinding;

public interface DataBindingComponent {
}
