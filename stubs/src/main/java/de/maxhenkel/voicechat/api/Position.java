package de.maxhenkel.voicechat.api;

/** Stand-in for Simple Voice Chat's Position: a point in a world. */
public class Position {

    private final double x;
    private final double y;
    private final double z;

    Position(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
