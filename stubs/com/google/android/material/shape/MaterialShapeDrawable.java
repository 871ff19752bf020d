// Stand-in for Material Components' MaterialShapeDrawable (served only as an AAR): a rounded
// GradientDrawable does its work.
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
