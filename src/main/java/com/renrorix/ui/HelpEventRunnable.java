package com.renrorix.ui;

import com.common.AppUtils;
import com.renrorix.R;

/**
 * Runs one help event on the main thread.
 */
final class HelpEventRunnable implements Runnable {

    final HelpEventDispatcher owner;

    private final String typeId;
    private final String str1;
    private final String str2;

    HelpEventRunnable(HelpEventDispatcher owner, String typeId, String str1, String str2) {
        this.owner = owner;
        this.typeId = typeId;
        this.str1 = str1;
        this.str2 = str2;
    }

    @Override
    public final void run() {
        try {
            owner.activity.submitFeedback(typeId, str1, str2);
        } catch (Exception ex) {
            AppUtils.showMessage(owner.activity.getBaseContext(), "提示:",
                    owner.activity.getString(R.string.error_warning));
            ex.printStackTrace();
        }
    }

}
