package androidx.databinding;

/**
 * The binding component the data-binding compiler writes for the app: empty, since no binding
 * adapter here is an instance method.
 */
public interface DataBindingComponent {
}
