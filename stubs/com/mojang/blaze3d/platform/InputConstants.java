// Stand-in for Blaze3D's InputConstants (the game can't be had here): key kinds and the key codes in use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_G = 71;

    public enum Type { KEYSYM }

    private InputConstants() {
    }
}
