/*
 * Shared integer codes: data array kinds, zoom modes, the gray level count and process result
 * codes. BitmapDraw and VectorDraw implement this interface so they can use the names unqualified.
 * GRAY_SHADES sets BitmapDraw's shade table size and its top gray index of 255.
 */
package viewer.csi.gui;

public interface csiConstants {

  // version and copyright
  public static final int version = 200001;
  public static final String copyright =
                      "Copyright 2000, Example Research Institute";

  // TYPE codes correspond to the types of data arrays
  // the data might look like: vector, bitmap (2-d), and
  // 3-d vector.
  public static final int TYPE_NODATA = 0;
  public static final int TYPE_VECTOR = 1;
  public static final int TYPE_BITMAP = 2;
  public static final int TYPE_VECT3D = 3;
  /**
   * ZOOM_RESTORE is negative, so it never matches the positive zoom modes.
   */
  public static final int ZOOM_RESTORE = -1;
  public static final int ZOOM_TOFIT = 1;
  public static final int ZOOM_KEEPSCALE = 2;
  public static final int ZOOM_RECTANGLE = 3;

  // number of gray levels used in drawing bitmap
  public static final int GRAY_SHADES = 256;

  // values for error return codes from process data
  public static final int PROCESS_OK = 0;
  /**
   * PROCESS_OK is 0, so any non-zero code means processing did not finish normally.
   */
  public static final int PROCESS_CANCELED = 1;
  public static final int PROCESS_ERROR = 2;

}
