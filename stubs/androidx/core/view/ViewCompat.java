// Stand-in for AndroidX core's ViewCompat (served only as an AAR that aapt can't link).
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {
	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
