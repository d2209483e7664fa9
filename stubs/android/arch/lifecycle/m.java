package android.arch.lifecycle;

/**
 * Bridge: the short name the shrunk build kept for MutableLiveData. a(v) sets the value, a() gets
 * it and a(owner, observer) observes.
 */
public class m<T> extends MutableLiveData<T> {

    public void a(T value) {
        setValue(value);
    }

    public T a() {
        return getValue();
    }

    public void a(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }
}
