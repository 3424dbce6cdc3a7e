/*
 * A callback for a tap on a photo, given by its position.
 */
package com.mivorio.dev623844.app665438;

public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
