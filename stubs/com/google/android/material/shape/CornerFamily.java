// Stand-in for Material (served only as an AAR that aapt can't link).
package com.google.android.material.shape;

public final class CornerFamily {
	public static final int ROUNDED = 0;
}
