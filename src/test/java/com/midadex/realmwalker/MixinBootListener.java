// Test hook: boots real Mixin when the JUnit launcher session opens, before any test class is loaded.
package com.midadex.realmwalker;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class MixinBootListener implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		// This must run before test classes load, or Mixin cannot transform them.
		standin.mixin.MixinBoot.boot();
	}
}
