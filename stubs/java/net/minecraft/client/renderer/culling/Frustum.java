// Stand-in for Minecraft's frustum: a sphere around the camera out to the far plane.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 camera;
    private final double far;

    public Frustum(Vec3 camera, double far) {
        this.camera = camera;
        this.far = far;
    }

    public boolean isVisible(AABB box) {
        return box.getCenter().distanceTo(camera) <= far;
    }
}
