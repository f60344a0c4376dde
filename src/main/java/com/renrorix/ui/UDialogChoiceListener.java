package com.renrorix.ui;

import android.content.DialogInterface;

final class UDialogChoiceListener implements DialogInterface.OnClickListener {
	final UActivity activity;
	
	UDialogChoiceListener(final UActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog index is zero-based and bindSex is given one more, so item 0 becomes 1.
		UActivity.bindSex(this.activity, which + 1);
		dialog.dismiss();		
	}
}
