package com.example.launch;

import android.content.Context;
import android.content.Intent;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap: Robolectric's package manager can't name the SDK sandbox that an ActivityGroup's child
 * start asks about (SlidingMenuLeftActivity's hosted screens); a phone has none to ask for.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
