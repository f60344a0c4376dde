/*
 * Runs one feedback submission from the web page on the handler thread, passing type, contact and
 * content on to submitFeedback.
 */
package com.renrorix.ui;

import com.common.AppUtils;
import com.renrorix.R;

final class HelpEventRunnable implements Runnable {

    final HelpEventDispatcher owner;

    private final String typeId;
    private final String contact;
    private final String content;

    HelpEventRunnable(HelpEventDispatcher owner, String typeId, String contact, String content) {
        this.owner = owner;
        this.typeId = typeId;
        this.contact = contact;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            owner.activity.submitFeedback(typeId, contact, content);
        } catch (Exception ex) {
            AppUtils.showMessage(owner.activity.getBaseContext(), "提示:",
                    owner.activity.getString(R.string.error_warning));
            ex.printStackTrace();
        }
    }

}
