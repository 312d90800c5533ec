package app.util;

/**
 * Corners of the box around a point at a given distance: the north and south latitudes, the west
 * and east longitudes, and each pair ordered as lower and upper bound.
 */
public final class GeoCorners {
  /**
   * These are plain fields with no checks; whoever computes the box fills and orders them.
   */
  public double lat1;
  public double lat2;
  public double lat3;
  public double lat4;
  public double long1;
  public double long2;
  public double long3;
  public double long4;
}
