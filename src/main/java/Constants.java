/**
 * Fixed tables read by PlayerController: the ramp frames that wrap an actor around a wedge, the
 * offset of a flipped ramp and the water depths.
 */
public interface Constants
{
  // Added to a ramp animation id when the ramp is flipped, at index 5 - size / 20.
  int[] flipOffsets = { 7, 7, 7, 7, 7, 7 };

  // depthLimits[1] is the water depth at which an actor floats.
  int[] depthLimits = { 1, 3 };

  // Rows of {ramp animation id, widthA, widthB}, in four blocks of seven: tiles 70 and 71, tile
  // 72, tiles 73 and 74, and tile 75. The widths of a row add up to the actor's size.
  int[][] rampFrames = {
    { 142, 20, 20 }, { 143, 40, 20 }, { 144, 40, 40 }, { 145, 60, 20 }, { 146, 50, 50 }, { 147, 60, 40 }, { 148, 80, 20 },
    { 156, 20, 20 }, { 157, 40, 20 }, { 158, 40, 40 }, { 159, 60, 20 }, { 160, 50, 50 }, { 161, 60, 40 }, { 162, 80, 20 },
    { 170, 20, 20 }, { 171, 40, 20 }, { 172, 40, 40 }, { 173, 60, 20 }, { 174, 50, 50 }, { 175, 60, 40 }, { 176, 80, 20 },
    { 184, 20, 20 }, { 185, 40, 20 }, { 186, 40, 40 }, { 187, 60, 20 }, { 188, 50, 50 }, { 189, 60, 40 }, { 190, 80, 20 }
  };
}
