// Stand-in for Blaze3D's PoseStack (the game can't be had here): a stack of 2D-plus-depth scale/translate poses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {1, 1, 1, 0, 0, 0};

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    public void translate(double x, double y, double z) {
        pose[3] += pose[0] * x;
        pose[4] += pose[1] * y;
        pose[5] += pose[2] * z;
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    /**
     * Real PoseStack has no such accessor, and its poses also rotate; here a pose holds only scale
     * and offset.
     */
    public double x(double x) {
        return pose[3] + pose[0] * x;
    }

    public double y(double y) {
        return pose[4] + pose[1] * y;
    }

    public double scaleX() {
        return pose[0];
    }
}
