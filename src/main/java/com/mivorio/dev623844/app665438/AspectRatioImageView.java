/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. It can set the height from the
 * width, set the width from the height, or fit the image inside both. The constructor reads the
 * adjust bits, an optional ancestor id and two ratio factors from XML attributes. onMeasure first
 * shrinks the padded content box to a fraction of that ancestor's size, then turns the drawable's
 * intrinsic size into EXACTLY measure specs for ImageView's own measure. With no drawable, or a
 * non-positive intrinsic size on the side being divided by, measurement falls back to ImageView's
 * default.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean adjustHeightFromWidth;
	private final boolean adjustWidthFromHeight;
	private final int parentId;
	/**
	 * Fractions of the ancestor's size, both defaulting to 1.0; the ancestor limit is applied only
	 * when at least one of them differs from 1.0.
	 */
	private final double heightRatio;
	private final double widthRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Bit 1 of adjust fits height to width, bit 2 fits width to height; both set fits the
		// image inside both bounds.
		adjustHeightFromWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
		adjustWidthFromHeight = ((a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2);

		// NO_ID means no ancestor limit, which the measure pass checks before walking parents.
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int paddingW = getPaddingLeft() + getPaddingRight();
		int paddingH = getPaddingTop() + getPaddingBottom();
		// Content box inside the padding; the ancestor limit below can only shrink it, never grow
		// it.
		double containerWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingW;
		double containerHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingH;

		// Walks up the parent chain and stops at the first ancestor whose id matches, so only the
		// nearest match limits the size.
		if (parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			ViewParent parent = getParent();
			while (parent != null) {
				View v = (View)parent;
				if (v.getId() == parentId) {
					ViewGroup.LayoutParams vParams = v.getLayoutParams();
					if (vParams != null) {
						// Uses the ancestor's fixed layout width when positive, otherwise its
						// measured width; for example, 1000 px wide with widthRatio 0.5 and 20 px
						// padding gives a maxWidth of 480.
						double maxWidth = (vParams.width > 0 ? vParams.width : v.getMeasuredWidth()) * widthRatio - paddingW;
						double maxHeight;
						if (vParams.height > 0) {
							maxHeight = vParams.height * heightRatio - paddingH;
						}
						else {
							maxHeight = v.getMeasuredHeight() * heightRatio - paddingH;
						}

						// A non-positive limit, such as a measured size of 0 before the ancestor
						// is laid out, is ignored rather than collapsing the content box.
						if (maxWidth > 0 && containerWidth > maxWidth) {
							containerWidth = maxWidth;
						}
						if (maxHeight > 0 && containerHeight > maxHeight) {
							containerHeight = maxHeight;
						}
					}
					break;
				}
				parent = v.getParent();
			}
		}

		Drawable d = getDrawable();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (adjustHeightFromWidth && adjustWidthFromHeight) {
			double intrinsicWidth = d.getIntrinsicWidth();
			double intrinsicHeight = d.getIntrinsicHeight();
			if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// Takes the smaller of the two fits so the image stays inside both bounds; for a
			// 400x300 box and a 200x100 drawable, scale = min(2, 3) = 2, giving 400x200 before
			// padding.
			double scale = Math.abs(containerWidth / intrinsicWidth);
			scale = Math.min(scale, Math.abs(containerHeight / intrinsicHeight));
			// Adding 0.5 before the int cast rounds to the nearest pixel, then the padding is
			// added back so the spec covers the whole view.
			int effectiveWidth = (int)(intrinsicWidth * scale + 0.5) + paddingW;
			int effectiveHeight = (int)(intrinsicHeight * scale + 0.5) + paddingH;
			super.onMeasure(MeasureSpec.makeMeasureSpec(effectiveWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(effectiveHeight, MeasureSpec.EXACTLY));
		}
		else if (adjustHeightFromWidth) {
			double intrinsicWidth = d.getIntrinsicWidth();
			if (intrinsicWidth > 0) {
				double intrinsicHeight = d.getIntrinsicHeight();
				// The width spec passes through unchanged; for a 300 px content width and a
				// 200x100 drawable, the height becomes 150 plus the vertical padding.
				int effectiveHeight = (int)(containerWidth * intrinsicHeight / intrinsicWidth + 0.5) + paddingH;
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(effectiveHeight, MeasureSpec.EXACTLY));
			}
			else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		else if (adjustWidthFromHeight) {
			double intrinsicHeight = d.getIntrinsicHeight();
			if (intrinsicHeight > 0) {
				double intrinsicWidth = d.getIntrinsicWidth();
				// Mirror of the height case: for a 300 px content height and a 200x100 drawable,
				// the width becomes 600 plus the horizontal padding.
				int effectiveWidth = (int)(containerHeight * intrinsicWidth / intrinsicHeight + 0.5) + paddingW;
				super.onMeasure(MeasureSpec.makeMeasureSpec(effectiveWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
			else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
