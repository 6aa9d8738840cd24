// Stand-in for Minecraft's screen rectangle.
package net.minecraft.client.gui.navigation;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

import org.jetbrains.annotations.Nullable;

public record ScreenRectangle(int x, int y, int width, int height) {
    public int left() {
        return x;
    }

    public int top() {
        return y;
    }

    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }

    /** The overlap with another rectangle, or null when there is none. */
    @Nullable
    public ScreenRectangle intersection(ScreenRectangle o) {
        int l = Math.max(left(), o.left());
        int t = Math.max(top(), o.top());
        int r = Math.min(right(), o.right());
        int b = Math.min(bottom(), o.bottom());
        return l < r && t < b ? new ScreenRectangle(l, t, r - l, b - t) : null;
    }

    public ScreenRectangle transformAxisAligned(Matrix3x2fc pose) {
        return transformMaxBounds(pose);
    }

    /** The bounding box of the four transformed corners. */
    public ScreenRectangle transformMaxBounds(Matrix3x2fc pose) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            Vector2f p = pose.transformPosition((i & 1) == 0 ? left() : right(), (i & 2) == 0 ? top() : bottom(), new Vector2f());
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        int l = (int) Math.floor(minX);
        int t = (int) Math.floor(minY);
        return new ScreenRectangle(l, t, (int) Math.ceil(maxX) - l, (int) Math.ceil(maxY) - t);
    }
}
