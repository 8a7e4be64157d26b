/* Stand-in for the crash-reporting SDK that the app starts under this letter name; it accepts the call. */
package f.a.a.a;

import android.content.Context;

public class c_2 {
    public static void y(Context context, e.c.a.a_2 kit) {
    }
}
