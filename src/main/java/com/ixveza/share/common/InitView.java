/*
 * Declares one callback that receives an Android View and a Dialog together.
 */
package com.ixveza.share.common;

import android.app.Dialog;
import android.view.View;

public interface InitView {
	void initView(View view, Dialog dialog);
}
