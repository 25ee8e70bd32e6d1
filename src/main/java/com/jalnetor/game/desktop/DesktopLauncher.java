/*
 * Starts the desktop build by passing a GameMechanics instance and a default LWJGL configuration
 * to the libGDX backend.
 */
package com.jalnetor.game.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.jalnetor.game.GameMechanics;

public class DesktopLauncher {

	public static void main(String[] args) {   // Start o programul
		// Default settings are left unchanged; window size or title would be set here before the
		// application starts.
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		new LwjglApplication(new GameMechanics(), config);
	}

}
