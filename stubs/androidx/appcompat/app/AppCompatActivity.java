// Stand-in for AppCompat's AppCompatActivity (served only as an AAR that aapt can't link).
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
