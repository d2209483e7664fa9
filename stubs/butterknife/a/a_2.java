package butterknife.a;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bridge: the short name the shrunk build kept for butterknife.internal.DebouncingOnClickListener;
 * a(View) is its doClick.
 */
public abstract class a_2 extends DebouncingOnClickListener {

    public abstract void a(View v);

    @Override
    public void doClick(View v) {
        a(v);
    }
}
