package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Bridge: the short name the shrunk build kept for butterknife.internal.Utils; each call forwards
 * to it (a: findRequiredView and findRequiredViewAsType, b: castView).
 */
public final class b_2 {
    private b_2() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
