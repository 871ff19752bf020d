// Stand-in for Material (served only as an AAR that aapt can't link): a rounded GradientDrawable.
package com.google.android.material.shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

public class MaterialShapeDrawable extends GradientDrawable {
	public MaterialShapeDrawable(ShapeAppearanceModel model) {
		setCornerRadius(model.cornerSize);
	}

	public void setFillColor(ColorStateList fillColor) {
		setColor(fillColor);
	}
}
