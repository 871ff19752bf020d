// Stand-in for AndroidX AppCompat's AppCompatActivity: the real one is served only as an AAR whose
// resources Debian's aapt can't link. A plain Activity whose support fragment manager is the
// platform one.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
