// Stand-in for Material (served only as an AAR that aapt can't link): one size for all corners.
package com.google.android.material.shape;

public class ShapeAppearanceModel {
	final float cornerSize;

	public ShapeAppearanceModel() {
		this(0);
	}

	private ShapeAppearanceModel(float cornerSize) {
		this.cornerSize = cornerSize;
	}

	public Builder toBuilder() {
		return new Builder().setAllCorners(CornerFamily.ROUNDED, cornerSize);
	}

	public static final class Builder {
		private float cornerSize;

		public Builder setAllCorners(int cornerFamily, float cornerSize) {
			this.cornerSize = cornerSize;
			return this;
		}

		public ShapeAppearanceModel build() {
			return new ShapeAppearanceModel(cornerSize);
		}
	}
}
