package com.renrorix;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric 4.18.1 on SDK 35 throws inside this check when an ActivityGroup starts its tabs; no sandbox runs here. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Every intent is treated as an ordinary activity intent, so tab starts go the normal way.
		return false;
	}
}
