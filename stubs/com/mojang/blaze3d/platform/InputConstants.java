// Stand-in for Blaze3D's InputConstants (the game can't be had here): key kinds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }
}
