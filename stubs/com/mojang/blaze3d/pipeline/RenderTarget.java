// Stand-in for Blaze3D's RenderTarget (the game can't be had here): a frame buffer's size only, nothing is rendered.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int width, height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
