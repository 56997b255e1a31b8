package android.databinding;

/**
 * The app's binding component. Its only binding adapter is static, so it has no getters.
 */
public interface DataBindingComponent {
}
